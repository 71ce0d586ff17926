/*
 * Answers loadAd at once, through the listener set beforehand. Without a listener loadAd does
 * nothing, and destroy only drops the listener.
 */
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.maticoo.sdk.ad.utils.error.Error;

/**
 * Stand-in for the bidding SDK's banner view (an ad service, not rebuilt): a plain coloured view.
 * loadAd reports it ready for a bid id and fails without a bid id or placement id; it reports its
 * show when attached to a window and a click when clicked.
 */
public class BannerAd extends View {
    private final BannerAdOptions options;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBannerAdClicked(BannerAd.this.options.placementId);
                }
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String bidId) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(bidId) || TextUtils.isEmpty(options.placementId)) {
            listener.onBannerAdFailed(options.placementId, new Error(2, "no bid id or placement id"));
        } else {
            listener.onBannerAdReady(options.placementId, this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onBannerAdShow(options.placementId);
        }
    }

    public void destroy() {
        listener = null;
    }
}
