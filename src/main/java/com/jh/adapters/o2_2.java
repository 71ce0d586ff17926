/*
 * Wraps a third-party SDK banner for server-to-server bidding. On first use preLoadBid only
 * initialises the SDK. Once the SDK is initialised, it returns a bid request that carries a fresh
 * bidding token. onBidResult keeps the bid id, and startRequestAd loads the banner for that id.
 * The listener caches the ready view, and startShowAd places it into rootView on the UI thread.
 * The SDK's ready, failure, show, show-failure and click callbacks are passed to the base class
 * notifications, and onFinishClearCache removes and destroys the banner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Map;

public class o2_2 extends oZCW_2 {
    private final static String TAG = "------ZMaticoo S2S Banner ";

    private BannerAd mBannerAd;
    private c0.itwU_2 resultBidder;

    // biddingId
    private String requestId;

    /**
     * Second entry of adIdVals. preLoadBid sets it and startRequestAd reuses it.
     */
    private String placementId;


    /**
     * View delivered by onBannerAdReady, held until startShowAd adds it to rootView.
     */
    private View cacheView = null;

    //渠道Id
    public static final int ADPLAT_S2S_ID = 256;

    public o2_2(ViewGroup viewGroup, Context context, d0.Yhxt_2 adzConfig, d0.Kd_2 adPlatConfig, e0.k_2 coreListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    protected c0.Kd_2 preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        final String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return null;
        }
        // No bid is returned while the SDK is uninitialised; this call only starts initialisation,
        // and a later call makes the request.
        if (!MaticooInitManager.getInstance().isInit()) {
            MaticooInitManager.getInstance().initSDK(ctx, split[0],null);
            return null;
        }
        placementId = split[1];
        // The token and the request both use this one timestamp.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, timestamp);
        return new c0.Kd_2()
                .setAppId(split[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + adPlatConfig.platId)
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(c0.itwU_2 tuiaBidder) {
        log(" onBidResult");
        this.resultBidder = tuiaBidder;
        // startRequestAd refuses to load without this id, and loadAd uses it to fetch the won
        // creative.
        requestId = tuiaBidder.getBidId();

        notifyBidPrice(tuiaBidder.getPrice());
    }


    @Override
    public void receiveBidResult(boolean success, double price, String reason, Map<String, Object> extra) {
        super.receiveBidResult(success, price, reason, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(success, this.resultBidder.getNurl(), this.resultBidder.getLurl(), price, reason);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");

        // The SDK view is detached from rootView before it is destroyed, and the reference is
        // dropped so the next load builds a new banner.
        if (mBannerAd != null) {
            if (rootView != null) {
                rootView.removeView(mBannerAd);
                mBannerAd.destroy();
                mBannerAd = null;
            }
        }
        if (cacheView != null) {
            cacheView = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        // An empty request id means no bid has been received, so nothing is loaded.
        if (this.ctx == null || ((Activity) this.ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadBanner(placementId);
        return true;
    }

    private void loadBanner(String placementId) {

        // Auto refresh is off, so the SDK does not replace the creative by itself.
        BannerAdOptions adOptions = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();

        mBannerAd = new BannerAd(ctx, adOptions);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd(requestId);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(String s, View view) {
            // A ready callback with a null view counts as a failure.
            if(view !=null){
                cacheView = view;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            }else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }

        }

        @Override
        public void onBannerAdFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
            String errcodeStr = "";
            if (error != null) {
                errcodeStr = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + errcodeStr);
            // The error code and message are only logged; the failure itself is reported with an
            // empty message.
            notifyRequestAdFail("");
        }

        @Override
        public void onBannerAdShow(String s) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdShowFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onBannerAdShowFailed ");
            notifyShowAdError(error.getCode(),error.getMessage());
        }

        @Override
        public void onBannerAdClosed(String s) {

        }

        @Override
        public void onBannerAdClicked(String s) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Nothing is shown if the banner never became ready.
                if (cacheView != null) {
                    showBannerView(cacheView);
                }
            }
        });

    }

    private void showBannerView(View adView) {
        // A view cannot be added to two parents, so any previous parent is detached first.
        // addAdView then clears rootView and adds the view.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addAdView(adView);
    }

    private void log(String msg) {
        com.jh.utils.AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
