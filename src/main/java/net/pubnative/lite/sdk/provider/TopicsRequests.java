/*
 * Hands out a new, unconfigured Android ad-services topics request builder on each call.
 */
package net.pubnative.lite.sdk.provider;

import android.adservices.topics.GetTopicsRequest;

public final class TopicsRequests {

    public static GetTopicsRequest.Builder createBuilder() {
        return new GetTopicsRequest.Builder();
    }
}
