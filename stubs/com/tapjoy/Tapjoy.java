/* Stand-in for Tapjoy, a mediation partner's SDK: it keeps the consent. */
package com.tapjoy;

public class Tapjoy {
    public static String userConsent;
    public static boolean subjectToGDPR;

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void subjectToGDPR(boolean subject) {
        subjectToGDPR = subject;
    }
}
