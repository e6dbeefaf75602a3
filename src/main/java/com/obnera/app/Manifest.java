package com.obnera.app;

public final class Manifest {

	public static final class permission {
		/**
		 * The prefix joined to the suffix gives "com.obnera.app.permission.C2D_MESSAGE".
		 */
		private static final String PREFIX = "com.obnera.app";

		/**
		 * Permission necessary to receive GCM intents.
		 */
		public static final String C2D_MESSAGE = PREFIX + ".permission.C2D_MESSAGE";
	}
}
