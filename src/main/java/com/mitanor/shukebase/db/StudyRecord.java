/*
 * Holds one study record as StudyRecordDao stores it, with one field per STUDY_RECORD column. The
 * no-arg constructor stamps the current client id from AppInfoUtil. The full constructor, which
 * the DAO uses for stored rows, keeps whatever id the row carries. copy produces an unsaved
 * duplicate that inserts as a new row. Flags are held as ints or a boolean and time values as
 * strings; only the boolean changes form in storage, becoming 0 or 1.
 */
package com.mitanor.shukebase.db;

import com.mitanor.shukebase.util.AppInfoUtil;

/**
 * 学习（听读）记录：本地暂存，批量提交后删除。
 * Times and durations are kept as the strings the upload forms send: startTime/endTime are play
 * positions in seconds, readingTime/recordTime are wall-clock stamps, readingDuration is whole
 * seconds read.
 */
public class StudyRecord {
    /**
     * Null until inserted, after which the DAO writes the row id back. A null id is what makes the
     * result of copy insert as a new row.
     */
    private Long id;
    /**
     * Owner of the record. As an int it is never null and is stored in a NOT NULL column.
     */
    private int clientCustomId;
    /**
     * contentId and packId are nullable strings. The DAO leaves their columns NULL when they are
     * unset.
     */
    private String contentId;
    private String packId;
    /**
     * 1 视频/电子书, 2 音频
     */
    private int contentType;
    private String contentClass;
    /**
     * 是否是素材（课堂）记录
     */
    private boolean isMaterial;
    /**
     * 1 表示播放的是已下载的文件
     */
    private int isDownload;
    /**
     * 0 临时记录（企业版播放中），1 可提交的记录
     */
    private int tempRecord;
    private String trackId;
    private String startTime;
    private String endTime;
    private String recordTime;
    private String readingTime;
    private String readingDuration;
    private String contentTotalTime;
    /**
     * "1" 已读完, "0" 未读完
     */
    private String readingComplete;
    /**
     * Stored as given and may be null.
     */
    private String clientCustomerExtraData;

    /**
     * Argument order matches the column order the DAO reads in readEntity.
     */
    public StudyRecord(Long id, int clientCustomId, String contentId, String packId, int contentType,
            String contentClass, boolean isMaterial, int isDownload, int tempRecord, String trackId,
            String startTime, String endTime, String recordTime, String readingTime, String readingDuration,
            String contentTotalTime, String readingComplete, String clientCustomerExtraData) {
        // Values are taken as given. Unlike the no-arg constructor, this one does not look up the
        // current client id.
        this.id = id;
        this.clientCustomId = clientCustomId;
        this.contentId = contentId;
        this.packId = packId;
        this.contentType = contentType;
        this.contentClass = contentClass;
        this.isMaterial = isMaterial;
        this.isDownload = isDownload;
        this.tempRecord = tempRecord;
        this.trackId = trackId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.recordTime = recordTime;
        this.readingTime = readingTime;
        this.readingDuration = readingDuration;
        this.contentTotalTime = contentTotalTime;
        this.readingComplete = readingComplete;
        this.clientCustomerExtraData = clientCustomerExtraData;
    }

    /**
     * Every other field keeps its default: null strings, 0 for ints and false for isMaterial. The
     * DAO then writes these defaults as 0 into the NOT NULL columns.
     */
    public StudyRecord() {
        // Like PlayTempRecord, a new record belongs to the user who is signed in now; rows saved
        // while signed out (0) are moved to the user later by the helper's updateCustomerId.
        this.clientCustomId = AppInfoUtil.INSTANCE.getClientCustomId();
    }

    /**
     * A new, unsaved record with the same values. The id is left null, so saving the copy adds a
     * row and the record it was taken from stays as it is.
     */
    public StudyRecord copy() {
        // clientCustomId and tempRecord are copied as they are. The copy therefore keeps the
        // original's owner, not the user signed in now.
        return new StudyRecord(null, clientCustomId, contentId, packId, contentType, contentClass,
                isMaterial, isDownload, tempRecord, trackId, startTime, endTime, recordTime, readingTime,
                readingDuration, contentTotalTime, readingComplete, clientCustomerExtraData);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClientCustomId() {
        return clientCustomId;
    }

    public void setClientCustomId(int clientCustomId) {
        this.clientCustomId = clientCustomId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentClass() {
        return contentClass;
    }

    public void setContentClass(String contentClass) {
        this.contentClass = contentClass;
    }

    /**
     * Named getIsMaterial rather than isMaterial, and StudyRecordDao calls this name when binding
     * parameter 7.
     */
    public boolean getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(boolean isMaterial) {
        this.isMaterial = isMaterial;
    }

    /**
     * isDownload is an int flag, not a boolean, so any value other than 0 and 1 is stored as it
     * is.
     */
    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * tempRecord, like isDownload, is an int and is bound without any check of its value.
     */
    public int getTempRecord() {
        return tempRecord;
    }

    public void setTempRecord(int tempRecord) {
        this.tempRecord = tempRecord;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }

    public String getReadingDuration() {
        return readingDuration;
    }

    public void setReadingDuration(String readingDuration) {
        this.readingDuration = readingDuration;
    }

    public String getContentTotalTime() {
        return contentTotalTime;
    }

    public void setContentTotalTime(String contentTotalTime) {
        this.contentTotalTime = contentTotalTime;
    }

    /**
     * Kept as a string flag; the DAO stores and returns the exact text.
     */
    public String getReadingComplete() {
        return readingComplete;
    }

    public void setReadingComplete(String readingComplete) {
        this.readingComplete = readingComplete;
    }

    public String getClientCustomerExtraData() {
        return clientCustomerExtraData;
    }

    public void setClientCustomerExtraData(String clientCustomerExtraData) {
        this.clientCustomerExtraData = clientCustomerExtraData;
    }
}
