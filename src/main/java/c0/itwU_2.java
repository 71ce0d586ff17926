/*
 * Holds one bid's outcome as plain mutable fields with no checks: an id, a price, the win and loss
 * notice URLs and the creative. Unset fields stay null and price stays 0.0, and the tests build
 * bids that leave the media or either notice URL null.
 */
package c0;

import com.facebook.biddingkit.bidbean.BidMediaBean;

/**
 * The result of a bid, which the caller hands to an adapter's onBidResult.
 */
public class itwU_2 {
    /**
     * Any string or null is kept; the tests use "bid1" and "bid-1".
     */
    private String bidId;
    private double price;
    private String nurl;
    private String lurl;
    private BidMediaBean bidMediaBean;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** The URL that is called when the bid wins. */
    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    /** The URL that is called when the bid loses. */
    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }

    public void setBidMediaBean(BidMediaBean bidMediaBean) {
        this.bidMediaBean = bidMediaBean;
    }
}
