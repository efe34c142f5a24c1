package com.cysara.feike.domain;

/**
 * Read-only holder for the share text, share link and QR code URL; it has no setters.
 */
public class ShareInfoParseBean extends BaseParserBean {

    private String shareContent, shareUrl, qrCodeUrl;

    /**
     * @return the shareContent
     */
    public String getShareContent() {
        return shareContent;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @return the qrCodeUrl
     */
    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
