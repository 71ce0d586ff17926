/*
 * Declares the six banner callbacks the adapter receives.
 */
package com.maticoo.sdk.ad.banner;

import android.view.View;

import com.maticoo.sdk.ad.utils.error.Error;

/**
 * Stand-in for the bidding SDK's banner callbacks; each names the placement id.
 */
public interface BannerAdListener {
    void onBannerAdReady(String placementId, View view);

    void onBannerAdFailed(String placementId, Error error);

    void onBannerAdShow(String placementId);

    void onBannerAdShowFailed(String placementId, Error error);

    void onBannerAdClosed(String placementId);

    void onBannerAdClicked(String placementId);
}
