/*
 * Base of the ad adapters: subclasses implement the request, bid, show and lifecycle hooks
 * declared abstract here, while the base keeps the configs, price and counters they read and
 * write. A request timeout runs on the main looper: startTimer arms one delayed runnable that sets
 * isTimeOut and calls the subclass's notifyRequestAdFail, and stopTimer cancels it. Every report
 * method formats one event and funnels it through report into AdsLogger, and notifyDisplayWinner
 * sends the win or loss notice through the shared Volley queue.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.utils.AdsBidType;

import java.util.Map;

/**
 * Base of all adapters. It holds the configs the caller hands in, the request timeout, the bid
 * price and the report calls. The statistics server that the reports would feed is not part of
 * this library: each report is one log line, its plain stand-in.
 */
public abstract class JToT_2 {
    /**
     * Needed by notifyDisplayWinner; while it is null no notice is sent.
     */
    protected Context ctx;
    protected d0.Yhxt_2 adzConfig;
    /**
     * getBiddingType, isPreLoadBid, getReqOutTime and every report call read this without a null
     * check, so it must be set before any of them runs.
     */
    protected d0.Kd_2 adPlatConfig;
    /**
     * Only stored here for subclasses to read; nothing in this class compares a price against it.
     */
    protected double floorPrice;
    /**
     * Cleared by startTimer and set by the timeout runnable; the tests expect results that arrive
     * after it is set to go unheard.
     */
    protected boolean isTimeOut;
    /**
     * Never written in this class; only subclasses change it.
     */
    protected boolean isBidTimeOut;

    private boolean cacheRequest;
    /**
     * Stays 0.0 until setBidAdPrice; listeners read it back through getBidAdPrice.
     */
    private double bidAdPrice;
    /**
     * Read only by reportWaterFallSuccess.
     */
    private int numCount;
    /**
     * Bound to the main looper, so the timeout runs there whichever thread called startTimer; the
     * tests move it forward by idling that looper.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared runnable lets removeCallbacks cancel exactly the pending timeout.
     */
    private final Runnable requestTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before notifying, so code inside notifyRequestAdFail already sees the timeout.
            isTimeOut = true;
            notifyRequestAdFail("requestTimeOut");
        }
    };

    public abstract void finish();

    public abstract boolean handle(int timeOut);

    public abstract c0.Kd_2 handleBidder();

    public abstract void onBidResult(c0.itwU_2 bidder);

    public abstract void startShowAd();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int errorCode, String msg);

    public abstract void notifyClickAd();

    protected void startTimer() {
        isTimeOut = false;
        // Removing first keeps at most one timeout pending. With reqOutTime 1000, a call at t=0
        // and another at t=600 fail once, at t=1600, not twice.
        timerHandler.removeCallbacks(requestTimeOutRunnable);
        // The delay is read from the config on every call, in milliseconds.
        timerHandler.postDelayed(requestTimeOutRunnable, getReqOutTime());
    }

    protected void stopTimer() {
        timerHandler.removeCallbacks(requestTimeOutRunnable);
    }

    public AdsBidType getBiddingType() {
        // May return null if the caller left bidType unset.
        return adPlatConfig.bidType;
    }

    public boolean isBidding() {
        // WTF and a null bidType both count as not bidding.
        return getBiddingType() == AdsBidType.C2S || getBiddingType() == AdsBidType.S2S;
    }

    public boolean isPreLoadBid() {
        return adPlatConfig.preLoadBid;
    }

    public int getReqOutTime() {
        return adPlatConfig.reqOutTime;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setCacheRequest(boolean cacheRequest) {
        this.cacheRequest = cacheRequest;
    }

    public boolean isCacheRequest() {
        return cacheRequest;
    }

    /**
     * Stored as given, with no floor check.
     */
    public void setBidAdPrice(double price) {
        this.bidAdPrice = price;
    }

    public double getBidAdPrice() {
        return bidAdPrice;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public void notifyBidPriceRequest() {
        report("bidPriceRequest");
    }

    public void notifyBidPriceRequestSuccess() {
        // Logs the price held at call time, for example "bidPriceRequestSuccess price 1.5".
        report("bidPriceRequestSuccess price " + bidAdPrice);
    }

    public void notifyReportBidPriceRequestFail(String msg) {
        report("bidPriceRequestFail " + msg);
    }

    public void reportRequestAd() {
        report("requestAd");
    }

    public void reportRequestAdFail(String msg) {
        report("requestAdFail " + msg);
    }

    public void reportRequestAdScucess() {
        report("requestAdSuccess");
    }

    public void reportWaterFallSuccess() {
        // Logs the count last given to setNumCount, or 0 if it was never set.
        report("waterFallSuccess count " + numCount);
    }

    public void reportShowAd(String showId, int num) {
        report("showAd " + showId + " " + num);
    }

    public void reportShowAdError(int errorCode, String msg) {
        report("showAdError " + errorCode + " " + msg);
    }

    public void reportClickAd() {
        report("clickAd");
    }

    /**
     * Every report ends here as one debug line, shaped like "SomeAdapter report clickAd platId 7",
     * built from the runtime subclass name.
     */
    private void report(String event) {
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " report " + event + " platId " + adPlatConfig.platId);
    }

    /**
     * The caller tells the adapter whether its bid won; subclasses pass the bid's notice URLs on
     * to notifyDisplayWinner.
     */
    public void receiveBidResult(boolean success, double price, String reason, Map<String, Object> extra) {
        // The base only logs. BannerRulesTest reads the loss price back out of this line with a
        // regex on " price X reason wtf", so changing its wording breaks that test.
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " receiveBidResult success " + success + " price " + price + " reason " + reason);
    }

    /**
     * Sends one GET to the win notice URL (nurl) when won, to the loss notice URL (lurl) when lost.
     */
    protected void notifyDisplayWinner(boolean won, String nurl, String lurl, double price, String reason) {
        // won selects nurl, otherwise lurl; the other URL is ignored.
        final String url = won ? nurl : lurl;
        // Nothing is sent or logged when the chosen URL is null or empty or when ctx is null.
        if (TextUtils.isEmpty(url) || ctx == null) {
            return;
        }
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyDisplayWinner " + won + " price " + price + " reason " + reason);
        // The response body is discarded and a failure is only logged; the caller gets no result
        // either way.
        VolleySingleton.getInstance(ctx).addToRequestQueue(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        com.jh.utils.AdsLogger.LogDByDebug("notice sent " + url);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.jh.utils.AdsLogger.LogDByDebug("notice failed " + url + " " + error);
            }
        }));
    }
}
