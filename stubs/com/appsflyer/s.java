// Stand-in for AppsFlyer's internal class s (obfuscated name kept): only its callback interface b,
// which the deep-link resolver reports to: ॱ(String) with the error when resolving failed,
// ॱ(Map) with the resolved values when it succeeded. AppsFlyerLib$1 implements it.
package com.appsflyer;

import java.util.Map;

final class s {

    interface b {

        void ॱ(String s);

        void ॱ(Map<String, String> map);
    }
}
