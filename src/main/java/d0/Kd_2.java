/*
 * Mutable per-platform config with public fields and only Java's defaults; the adapter base reads
 * bidType, preLoadBid, reqOutTime and platId from it.
 */
package d0;

import com.utils.AdsBidType;

/**
 * Config of one ad platform in a zone, filled by the caller.
 */
public class Kd_2 {
    public int platId;
    /** Comma-separated ids, for example "appId,placementId". */
    public String adIdVals;
    public AdsBidType bidType;
    public boolean preLoadBid;
    /** Request and bid timeout in milliseconds. */
    public int reqOutTime;
}
