/*
 * Holds two pieces of state for one music item, a download state code and a collected flag, both
 * settable after construction.
 */
package com.mitanor.qiye.bean;

public class MusicBeanState {
    // 是否收藏
    private boolean isCollected;
    private int downloadState;
    /**
     * Takes the download state first and the collected flag second, which is the reverse of the
     * order the fields are declared in.
     */
    public MusicBeanState(int downloadState, boolean isCollected) {
        this.downloadState = downloadState;
        this.isCollected = isCollected;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }
}
