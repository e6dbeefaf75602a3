// Stand-in for AppsFlyer's AppsFlyerConversionListener: the app's listener given to
// AppsFlyerLib.init, told the outcome of deep-link attribution.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String error);
}
