/*
 * Stand-in for IronSource's impression data: the ad unit and placement shown, an auction id of its
 * own, and the revenue in USD.
 */
package com.ironsource.mediationsdk.impressionData;

import java.util.UUID;

public class ImpressionData {
    private final String _adUnit;
    private final String _placement;
    private final String _auctionId = UUID.randomUUID().toString();

    public ImpressionData(String adUnit, String placement) {
        _adUnit = adUnit;
        _placement = placement;
    }

    public String getAdUnit() {
        return _adUnit;
    }

    public String getPlacement() {
        return _placement;
    }

    public String getAuctionId() {
        return _auctionId;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    /**
     * Revenue is always 0.0035 here, unlike IronSource, which reports each impression's own
     * revenue.
     */
    public Double getRevenue() {
        return 0.0035;
    }

    public String getPrecision() {
        return "BID";
    }
}
