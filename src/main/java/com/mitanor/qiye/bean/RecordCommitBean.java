/*
 * Holds the fields of one reading or playback record: which content was read, its class, type,
 * pack and rank, plus start and end times, duration and a completion value. Every field has a
 * plain getter and setter, and the class can be serialized with a fixed version id.
 */
package com.mitanor.qiye.bean;

import java.io.Serializable;

public class RecordCommitBean implements Serializable {


    /**
     * Pinning the id keeps Java serialization from deriving a new one when members change, so
     * stored or sent instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -7819810065887707474L;

    /**
     * url, readingTime and trackId are the only String fields and stay null until set; every int
     * field defaults to 0.
     */
    private String url;
    private String readingTime;
    private String trackId;
    private int contentClass;
    private int contentType;
    private int contentId;
    private int readingDuration;
    private int readingComplete;
    /**
     * startTime and endTime are ints while readingTime is a String, so the three time values use
     * different forms and none is computed from the others.
     */
    private int startTime;
    private int endTime;

    /**
     * catoryType, isMaterial and packId have the same plain accessors as the fields above; nothing
     * here checks them against contentClass or contentType.
     */
    private int catoryType;
    private int isMaterial;
    private int packId;

    /**
     * contentAmount, contentRank and contentTotalTime are stored as given, with no check that the
     * rank lies within the amount or that any duration fits the total time.
     */
    private int contentAmount;
    private int contentRank;
    private int contentTotalTime;


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCatoryType(int catoryType) {
        this.catoryType = catoryType;
    }

    public int getCatoryType() {
        return catoryType;
    }

    public void setIsMaterial(int isMaterial) {
        this.isMaterial = isMaterial;
    }

    public int getIsMaterial() {
        return isMaterial;
    }

    public void setContentClass(int contentClass) {
        this.contentClass = contentClass;
    }

    public int getContentClass() {
        return contentClass;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getPackId() {
        return packId;
    }

    public void setContentAmount(int contentAmount) {
        this.contentAmount = contentAmount;
    }

    public int getContentAmount() {
        return contentAmount;
    }

    public void setContentRank(int contentRank) {
        this.contentRank = contentRank;
    }

    public int getContentRank() {
        return contentRank;
    }

    public void setContentTotalTime(int contentTotalTime) {
        this.contentTotalTime = contentTotalTime;
    }

    public int getContentTotalTime() {
        return contentTotalTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setReadingComplete(int readingComplete) {
        this.readingComplete = readingComplete;
    }

    public void setReadingDuration(int readingDuration) {
        this.readingDuration = readingDuration;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getReadingComplete() {
        return readingComplete;
    }

    public int getReadingDuration() {
        return readingDuration;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getReadingTime() {
        return readingTime;
    }

}
