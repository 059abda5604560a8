/*
 * Builds the map of service base URLs the SDK uses, keyed by service name. getUrls asks the GRS
 * client for the URLs registered under the package name, with country CN. If that call throws or
 * yields nothing, each of the eleven services is read from the bundled route config file instead.
 * Each entry then gets its own fixed path suffix, except HAURL and PRIVACY, which are copied as
 * plain text.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

import java.util.HashMap;
import java.util.Map;

public class GrsUrlProvider {
    private String lastUrl = "";

    String getPackageName() {
        String gdpPkgName = "com.huawei.game.dev.gdp.android.sdk";
        return gdpPkgName;
    }

    /**
     * Reads one service URL from the bundled config file and also stores it in lastUrl.
     */
    String fetchServiceUrl(final Context context, final String serviceName) {
        return lastUrl = GrsConfigReader.getUrl(context, "grs_sdk_global_route_config_gamedevplayersdk.json", serviceName);
    }

    public Map<String, String> getUrls(final Context context) {
        return queryUrls(context, "CN");
    }

    private Map<String, String> queryUrls(final Context context, String country) {
        Map<String, String> urlMap = new HashMap<>();
        Map<String, String> ret = new HashMap<>();
        // Any Throwable from the GRS client is caught so lookup falls through to the config file.
        // In that case urlMap remains the empty map created above.
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(country);
            GrsClient grsClient = new GrsClient(context, grsBaseInfo);
            urlMap = grsClient.synGetGrsUrls(getPackageName());
        } catch (Throwable e) {
            Log2.debug("GdpGrsClient", "GameMomentSDK Get url from GRS_SDK error: " + e.toString());
        }

        // fall back to the bundled route config when GRS returns nothing
        if (CollectionUtil.isEmpty(urlMap)) {
            Log2.warn("GdpGrsClient", "GameMomentSDK Get url is default url");
            urlMap.put("CARDSERVER", fetchServiceUrl(context, "CARDSERVER"));
            urlMap.put("AGCAUTH", fetchServiceUrl(context, "AGCAUTH"));
            urlMap.put("GXES", fetchServiceUrl(context, "GXES"));
            urlMap.put("JFAS", fetchServiceUrl(context, "JFAS"));
            urlMap.put("LAYOUTSERVICE", fetchServiceUrl(context, "LAYOUTSERVICE"));
            urlMap.put("HAURL", fetchServiceUrl(context, "HAURL"));
            urlMap.put("GOPENUSER", fetchServiceUrl(context, "GOPENUSER"));
            urlMap.put("GOPENTOKEN", fetchServiceUrl(context, "GOPENTOKEN"));
            urlMap.put("USERINFO", fetchServiceUrl(context, "USERINFO"));
            urlMap.put("WEB", fetchServiceUrl(context, "WEB"));
            urlMap.put("PRIVACY", fetchServiceUrl(context, "PRIVACY"));
        }
        // The result holds the same eleven keys whichever source supplied the bases, and each
        // value is the base followed by that service's fixed path.
        ret.put("CARDSERVER", urlMap.get("CARDSERVER") + "/hwmarket/api/");
        ret.put("AGCAUTH", urlMap.get("AGCAUTH") + "/agc/apigw/oauth2/v1/token");
        ret.put("GXES", urlMap.get("GXES") + "/gamex-edge-service/v1/gameXClientApi");
        ret.put("JFAS", urlMap.get("JFAS") + "/apigateway/client-appgallery");
        ret.put("LAYOUTSERVICE", urlMap.get("LAYOUTSERVICE") + "/gameserver/api/gbClientApi");
        // Prefixing with the empty string converts the value to text, so these two keys carry the
        // base with no path added.
        ret.put("HAURL", "" + urlMap.get("HAURL"));
        ret.put("GOPENUSER", urlMap.get("GOPENUSER") + "/rest.php");
        ret.put("GOPENTOKEN", urlMap.get("GOPENTOKEN") + "/rest.php");
        ret.put("USERINFO", urlMap.get("USERINFO") + "/userCenter/wap_userinfo.html");
        ret.put("WEB", urlMap.get("WEB") + "/#/app/YOUR_APP_ID");
        ret.put("PRIVACY", "" + urlMap.get("PRIVACY"));
        Log2.warn("GdpGrsClient", "GameMomentSDK Get url from GRS_SDK Success!" + ret);
        return ret;
    }
}
