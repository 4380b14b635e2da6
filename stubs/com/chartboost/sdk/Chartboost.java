/* Stand-in for Chartboost, a mediation partner's SDK: it keeps the consent and logs the back key. */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Privacy.model.GDPR;

public class Chartboost {
    public static GDPR dataUseConsent;

    public static void addDataUseConsent(Context context, GDPR consent) {
        dataUseConsent = consent;
    }

    public static boolean onBackPressed() {
        Log.i("Chartboost", "onBackPressed");
        // Always false here, unlike Chartboost when it closes a showing ad.
        return false;
    }
}
