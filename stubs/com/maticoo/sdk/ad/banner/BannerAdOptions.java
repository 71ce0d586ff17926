/*
 * Options are built once, and the stub banner reads placementId but never autoRefresh.
 */
package com.maticoo.sdk.ad.banner;

/**
 * Stand-in for the bidding SDK's banner options: the placement id and whether it refreshes itself.
 */
public class BannerAdOptions {
    final String placementId;
    final boolean autoRefresh;

    private BannerAdOptions(Builder builder) {
        placementId = builder.placementId;
        autoRefresh = builder.autoRefresh;
    }

    public static class Builder {
        private final String placementId;
        private boolean autoRefresh;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
