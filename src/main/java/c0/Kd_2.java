/*
 * Carries the eight fields of one outgoing bid request as mutable state with no validation. Each
 * setter stores its value and returns this, so a request is built in one chained expression; any
 * field never set stays null, or 0 for adzType and timestamp.
 */
package c0;

/**
 * A bid request that an adapter hands to the caller from handleBidder.
 */
public class Kd_2 {
    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private String zKey;
    private int adzType;
    private String token;
    private long timestamp;

    public Kd_2 setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Kd_2 setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public Kd_2 setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public Kd_2 setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    /**
     * The lowercase z after set and get forms the accessor pair that callers and tests use, so
     * renaming either breaks them.
     */
    public Kd_2 setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public Kd_2 setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public Kd_2 setToken(String token) {
        this.token = token;
        return this;
    }

    public Kd_2 setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatId() {
        return platId;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public String getzKey() {
        return zKey;
    }

    public int getAdzType() {
        return adzType;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Unset strings print as null, so a request with only appId "a" set renders as appId=a
        // placementId=null platId=null ... adzType=0 token=null timestamp=0.
        return "appId=" + appId + " placementId=" + placementId + " platId=" + platId + " adzTag=" + adzTag
                + " zKey=" + zKey + " adzType=" + adzType + " token=" + token + " timestamp=" + timestamp;
    }
}
