/* Stand-in for Fyber's ad manager, a mediation partner's SDK: it keeps the consent. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static boolean gdprConsent;
    public static String gdprConsentString;

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consent) {
        gdprConsentString = consent;
    }
}
