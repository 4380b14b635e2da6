/* Stand-in for Google Mobile Ads' paid-event value: micros, precision and currency code. */
package com.google.android.gms.ads;

public class AdValue {
    private final long _valueMicros;
    private final int _precisionType;
    private final String _currencyCode;

    public AdValue(long valueMicros, int precisionType, String currencyCode) {
        _valueMicros = valueMicros;
        _precisionType = precisionType;
        _currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return _valueMicros;
    }

    public int getPrecisionType() {
        return _precisionType;
    }

    public String getCurrencyCode() {
        return _currencyCode;
    }
}
