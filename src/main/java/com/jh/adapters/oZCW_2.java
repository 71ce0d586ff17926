/*
 * Base for banner adapters. It drives a load or a bid and turns the results into reports and calls
 * on coreListener. handleBidder starts a bid. With preload bidding in C2S mode it arms
 * BidTimeDownRunnable on a main-thread Handler, which reports a zero price if none arrives in
 * time; in C2S mode without preload it starts loading straight away. handle and startLoadAd run
 * the load for waterfall or S2S use and start the timer around startRequestAd. Subclasses
 * implement startRequestAd and onFinishClearCache and call the notify methods, several of which
 * drop their reports once isTimeOut is set.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.utils.AdsBidType;

import java.util.HashMap;

public abstract  class oZCW_2 extends JToT_2 {
    protected ViewGroup rootView;
    protected e0.k_2 coreListener;
    private Handler mHandler;
    /**
     * Runs when the bid window ends without a price. It marks the bid as timed out so a late
     * notifyBidPrice is ignored, sets the price to zero, and still tells coreListener that a price
     * is in.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            com.jh.utils.AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run banner : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(oZCW_2.this);
            }
        }
    };
    public oZCW_2(ViewGroup viewGroup, Context context, d0.Yhxt_2 adzConfig, d0.Kd_2 adPlatConfig, e0.k_2 coreListener) {
        this.ctx = context;
        this.rootView = viewGroup;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;

        // Bound to the main looper, so the bid timeout runs on the UI thread whichever thread
        // started the bid.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void finish() {
        // Subclass cleanup runs first, while rootView and ctx are still set, because it removes
        // views from rootView.
        onFinishClearCache();
        this.coreListener = null;
        rootView = null;
        ctx = null;
    }

    private boolean startLoadAd() {
        // The timer starts before the request. If startRequestAd refuses, the timer stops at once,
        // and in C2S mode coreListener is still called so the bid round gets an answer.
        startTimer();
        if (startRequestAd()) {
            // 合并C2S & S2S模式
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) { // C2S
                notifyBidPriceRequest();
            } else {//S2S -waterfall
                if (isCacheRequest()) {
                    reportRequestAd();
                }
            }
            return  true;
        }else {
            stopTimer();
            if (getBiddingType() == AdsBidType.C2S) {
                if (coreListener != null) {
                    coreListener.onBidPrice(oZCW_2.this);
                }
            }
            return false;
        }
    }

    @Override
    public boolean handle(int timeOut) {
        // In plain C2S mode handleBidder has already started loading, so handle only reports the
        // request and a success.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        }else {
           return startLoadAd();
        }
    }

    @Override
    public c0.Kd_2 handleBidder() {

        // Resets the timeout flag and the price, so a previous round's result cannot carry over
        // into this one.
        isBidTimeOut = false;
        setBidAdPrice(0);
        c0.Kd_2 preLoadBid = preLoadBid();
        if(preLoadBid !=null){
            notifyBidPriceRequest();
        }

        if (getBiddingType() == AdsBidType.C2S) {
            if(isPreLoadBid()){
                // With a bid request the timeout waits getReqOutTime. Without one the delay is
                // zero, so the runnable reports a zero price on the next main-loop pass.
                int timeDelay = 0;
                if(preLoadBid!=null){
                    timeDelay = getReqOutTime();
                }
                mHandler.postDelayed(BidTimeDownRunnable, timeDelay);
            }else {
                startLoadAd();
            }

        }
        return  preLoadBid;
    }


    public void notifyBidPrice(double price) {
        // Ignored when not bidding or after either timeout, so a late price cannot replace the
        // zero already reported.
        if (!isBidding()||isBidTimeOut||isTimeOut) {
            return;
        }
        if(getBiddingType() == AdsBidType.C2S){
            // A price that arrives in time cancels the pending zero-price timeout.
            mHandler.removeCallbacks(BidTimeDownRunnable);
        }

        com.jh.utils.AdsLogger.LogDByDebug(" Bidding " + "返回价格: " + price + " 底价: " + floorPrice);
        setBidAdPrice(price);
        // Example with floor 1.0: a price of 1.5 reports success and keeps 1.5. A price of 0.8
        // reports success, then a loss at a price between 1.0 and 1.01, and resets the kept price
        // to 0. A price of 0 reports a failure.
        if (price > floorPrice) {
            notifyBidPriceRequestSuccess();
        } else {
            if(price > 0){
                // Waterfall
                notifyBidPriceRequestSuccess();
                receiveBidResult(false, floorPrice + Math.random()/100, "wtf", new HashMap<String, Object>());
            }else {
                notifyReportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0);
        }
        // coreListener hears about every price that reaches this point, including prices reset to
        // 0.
        if (coreListener != null) {
            coreListener.onBidPrice(this);
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public abstract void onFinishClearCache();

    /**
     * Shows the ad view in rootView in place of what rootView holds.
     */
    protected void addAdView(View view) {
        // Does nothing once finish has cleared rootView.
        if (rootView == null) {
            return;
        }
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public abstract boolean startRequestAd();


    @Override
    public void notifyRequestAdFail(String msg) {
        // After the timer has fired, only the failure with the message requestTimeOut is reported;
        // other failures are dropped.
        if(isTimeOut && !"requestTimeOut".equals(msg)){
            //超时后不在上报失败
            return;
        }
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);

        stopTimer();
        // In plain C2S mode a failure counts as a zero bid for coreListener; otherwise it is
        // reported as a failed request.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) { // C2S
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(oZCW_2.this);
            }
        }else {
            reportRequestAdFail(msg);
        }
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    protected c0.Kd_2 preLoadBid() {
        return null;
    }

    public void notifyPriceSuccess(double price) {
        if (isTimeOut) {
            return;
        }
        // Stops the load timer, then runs the same bid checks as notifyBidPrice.
        stopTimer();
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess price");
        notifyBidPrice(price);
    }

    @Override
    public void notifyRequestAdSuccess() {
        //超时后不在上报成功
        if(isTimeOut ){
            return;
        }
        if(AdsBidType.WTF  == getBiddingType()){
            setNumCount(1);
        }
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        // Cache and bidding loads are reported as request successes, and plain waterfall loads as
        // waterfall successes.
        if (isCacheRequest() || isBidding()) {//S2S cache
            reportRequestAdScucess();
        }else {
            reportWaterFallSuccess();
        }
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }


    @Override
    public void notifyShowAd() {
        if (isTimeOut ) {
            return;
        }
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(null,0);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int errorCode,String msg) {
        // Only reports the error, without checking the timeout or calling coreListener.
        reportShowAdError(errorCode,msg);
    }

    @Override
    public void notifyClickAd() {
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        com.jh.utils.AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }
}
