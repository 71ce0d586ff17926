/*
 * Keeps one eagerly created instance that wraps the SDK's init call and records success in isInit.
 * isInit only ever turns true, in the SDK's success callback; a failure logs the error and leaves
 * it false, so a later initSDK call tries again.
 */
package com.jh.adapters;

import android.content.Context;

import com.maticoo.sdk.core.MaticooAds;

/**
 * Initialises the bidding SDK of o2_2 once for the application.
 */
public class MaticooInitManager {
    private static final MaticooInitManager instance = new MaticooInitManager();
    /**
     * Starts false and is never reset once the SDK reports success.
     */
    private boolean isInit;

    public static MaticooInitManager getInstance() {
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * The listener, which may be null, hears the SDK's answer after isInit is set.
     */
    public void initSDK(Context context, String appId, final MaticooAds.InitListener listener) {
        // Every call starts a fresh SDK init, even after an earlier success; checking isInit first
        // is up to callers, and BannerExample polls it.
        MaticooAds.init(context, appId, new MaticooAds.InitListener() {
            @Override
            public void onSuccess() {
                // Set before the caller's listener runs, so that listener already sees isInit
                // true.
                isInit = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(com.maticoo.sdk.ad.utils.error.Error error) {
                // Logs, then hands the same error on; isInit stays false.
                com.jh.utils.AdsLogger.LogD("MaticooInitManager init failed " + error.getMessage());
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
    }
}
