/*
 * Callback for s.b that keeps a parameter map and a weak Context reference. The second ॱ method
 * copies every entry of its argument into the kept map, hands the map as JSON under
 * "deeplinkAttribution" to AppsFlyerLib.access$5200, then passes it to AppsFlyerLib.access$6800;
 * the first does the JSON step and calls onAttributionFailure only while AppsFlyerLib.ˏॱ is
 * non-null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
    implements s.b {
    private AppsFlyerLib appsFlyerLib;
    /**
     * The constructor keeps the caller's map itself, so the merge below changes that same object.
     */
    private Map params;
    private WeakReference contextRef;

    AppsFlyerLib$1(AppsFlyerLib appsflyerlib, Map map, WeakReference weakreference) {
        appsFlyerLib = appsflyerlib;
        params = map;
        contextRef = weakreference;
    }

    private void saveDeeplinkAttribution(Map<String, String> map) {
        if (contextRef.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLib.access$5200((Context)contextRef.get(), "deeplinkAttribution", json);
        }
    }

    // Attribution failed: persist what is known and notify the listener
    @Override
    public final void ॱ(String s) {
        if (AppsFlyerLib.ˏॱ != null) {
            saveDeeplinkAttribution(params);
            AppsFlyerLib.ˏॱ.onAttributionFailure(s);
        }
    }

    // Attribution succeeded: merge the resolved values into the stored parameters
    @Override
    public final void ॱ(Map<String, String> map) {
        // Incoming keys overwrite kept ones: {a=1} merged with {a=2, b=3} gives {a=2, b=3}.
        for (String s : map.keySet()) {
            params.put(s, map.get(s));
        }

        saveDeeplinkAttribution(params);
        AppsFlyerLib.access$6800(params);
    }
}
