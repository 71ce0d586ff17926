/*
 * init calls its listener before returning, so initialisation finishes within the call.
 */
package com.maticoo.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.maticoo.sdk.ad.utils.error.Error;

/**
 * Stand-in for the entry point of the banner bidding SDK that o2_2 uses (an ad service, not
 * rebuilt): init succeeds for any app id, and the bidding token is built from the placement id
 * and the timestamp.
 */
public class MaticooAds {

    public interface InitListener {
        void onSuccess();

        void onFailed(Error error);
    }

    public static void init(Context context, String appId, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(new Error(1, "no app id"));
        } else {
            listener.onSuccess();
        }
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        return placementId + ":" + timestamp;
    }
}
