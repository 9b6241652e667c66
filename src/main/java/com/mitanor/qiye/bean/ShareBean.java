/*
 * Holds what is needed to share one item or pack: text fields, an image, a url, a speaker, pack
 * title, pack background url and pack id, plus a content class code. Each is read and written
 * through its own getter and setter, and nothing is checked or derived.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {


    /**
     * contentTitle:标题
     * contentDescription:描述
     * image:分享图
     */

    private String image;
    /**
     * contentTitle and contentDescription are separate from title; no method here copies one into
     * the other.
     */
    private String contentTitle;
    private String contentDescription;
    private String title;
    /**
     * The explicit 0 matches the int default, so an unset content class reads as 0.
     */
    private int contentClass = 0;
    private String url;
    private String speaker;
    private String packTitle;
    /**
     * packShareBgUrl and packTitle sit beside the plain url and title, so a pack share and a
     * content share can carry different text and links in one object.
     */
    private String packShareBgUrl;
    /**
     * packId defaults to 0 when no pack has been set.
     */
    private int packId;

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackShareBgUrl() {
        return packShareBgUrl;
    }

    public void setPackShareBgUrl(String packShareBgUrl) {
        this.packShareBgUrl = packShareBgUrl;
    }

    public String getPackTitle() {
        return packTitle;
    }

    public void setPackTitle(String packTitle) {
        this.packTitle = packTitle;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getContentClass() {
        return contentClass;
    }

    public void setContentClass(int contentClass) {
        this.contentClass = contentClass;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
