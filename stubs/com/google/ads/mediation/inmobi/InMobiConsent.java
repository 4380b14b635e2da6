/* Stand-in for the InMobi adapter's consent of Google Mobile Ads' mediation: it keeps the consent. */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    public static JSONObject consent;

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }
}
