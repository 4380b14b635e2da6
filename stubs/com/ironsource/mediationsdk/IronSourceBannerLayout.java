/*
 * Stand-in for IronSource's banner layout: it reports loaded when IronSource loads it, and its
 * impression data comes, posted, when a loaded banner is first made VISIBLE.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener _bannerListener;
    private boolean _loaded;
    private boolean _seen;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        _bannerListener = listener;
    }

    void loaded() {
        _loaded = true;
        _bannerListener.onBannerAdLoaded();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && _loaded && !_seen) {
            _seen = true;
            new Handler(Looper.getMainLooper()).post(() -> IronSource.impression("Banner", "DefaultBanner"));
        }
    }
}
