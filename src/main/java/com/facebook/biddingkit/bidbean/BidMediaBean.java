/*
 * Holds a bid's creative as plain mutable fields with no checks; mediaType decides which of the
 * other fields matter, and the two tracker lists hold URLs. Each setter stores the list reference
 * it is given, so a caller that changes its list afterwards changes the bean's content too.
 */
package com.facebook.biddingkit.bidbean;

import java.util.List;

/**
 * The creative of a won bid. Media type 1 carries HTML markup in mediaContent, type 2 an image at
 * imgUrl that opens ctaUrl when clicked.
 */
public class BidMediaBean {
    /**
     * Any int is accepted; the tests also use 3, which is neither of the two kinds named in the
     * class comment.
     */
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    /**
     * Either tracker list is null until set; the tests pass empty lists, filled lists or null.
     */
    private List<String> impressiontrackers;
    private List<String> clicktrackers;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }
}
