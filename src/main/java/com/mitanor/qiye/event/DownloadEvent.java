/*
 * Event describing a download's state. With the one-argument constructor, packId stays 0,
 * contentId stays null and isMaterial stays false, so receivers must read state before trusting
 * the other fields.
 */
package com.mitanor.qiye.event;

public class DownloadEvent {

    private int state;

    private int packId;

    private String contentId;
    private boolean isMaterial = false;

    public DownloadEvent(int state) {
        this.state = state;
    }

    public DownloadEvent(int state, int packId, String contentId,boolean isMaterial) {
        this.state = state;
        this.packId = packId;
        this.contentId = contentId;
        this.isMaterial = isMaterial;
    }

    public int getState() {
        return state;
    }

    public int getPackId() {
        return packId;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean isMaterial() {
        return isMaterial;
    }
}
