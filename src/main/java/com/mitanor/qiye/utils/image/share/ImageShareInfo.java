/*
 * Plain mutable holder for the content of one merged share image: a picture address, the link for
 * the QR code and two text lines. It does no checking, and every field stays null until its setter
 * is called, so readers must cope with missing values.
 */
package com.mitanor.qiye.utils.image.share;

/**
 * What a merged share image shows: the picture, the QR code target and the two lines of text
 * (read by CommonImageShareMerge).
 */
public class ImageShareInfo {
    /** Picture at the top of the share image. */
    private String imgUrl;
    /** Link encoded into the QR code. */
    private String qrCodeUrl;
    /** First (large) text line. */
    private String primaryText;
    /** Second (small) text line. */
    private String secondaryText;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
