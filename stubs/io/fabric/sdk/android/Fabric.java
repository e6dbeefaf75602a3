// Stand-in for Fabric (io.fabric.sdk.android): starts its kits once and hands them out by class.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Only the first call starts Fabric; later calls return it as it is.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }

    /**
     * Null until Fabric is started with a kit of this class.
     */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        if (singleton == null) return null;
        for (Kit kit : singleton.kits) {
            if (kitClass.isInstance(kit)) return kitClass.cast(kit);
        }
        return null;
    }
}
