/*
 * Stand-in for Google Mobile Ads' response info: each load gets a response id of its own, and the
 * name of the adapter that served it.
 */
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    private final String _responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return _responseId;
    }

    public String getMediationAdapterClassName() {
        // Always the AdMob adapter here, whatever served the ad.
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}
