/* Stand-in for Google Mobile Ads' initialization status: nothing of it is read. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
