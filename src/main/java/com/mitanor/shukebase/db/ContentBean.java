/*
 * Carries one content item as a Serializable bean of plain fields with getters and setters and no
 * logic between them, where contentType marks audio (1) or video (2). Most fields are filled
 * through the 54-argument constructor. Some fields are reachable only through setters: the cached
 * assignment mode and url, the material fields, the author and publisher names, the bookshelf and
 * object-type values, the price label and model, the play percentages and the comment flag. Flags
 * are held as ints or strings rather than booleans, so a value such as 0 or an unexpected string
 * is stored without complaint. A few legacy members are marked @Deprecated but still read and
 * write their fields.
 */
package com.mitanor.shukebase.db;

import com.mitanor.shukebase.bean.BuyBottomBean;

import java.io.Serializable;

/**
 * Implements Serializable, so every non-transient field, including priceModel, is written when an
 * instance is serialized.
 */
public class ContentBean implements Serializable {

    /**
     * A fixed value keeps streams from earlier serializations readable after compatible field
     * changes; changing it makes Java reject older streams with InvalidClassException.
     */
    private static final long serialVersionUID = -682155921352001954L;

    /**
     * Nullable; stays null after the no-arg constructor until a caller sets it.
     */
    private Long id;
    private String pdfUrl;
    private String className;
    private String contentImage;
    private String packTitle;
    /**
     * Still set by the full constructor and by setVideoUrl, so it may hold a value even though it
     * is marked deprecated.
     */
    @Deprecated
    private String videoUrl;
    private String author;
    private String playerCover;
    private String publishDate;
    private String publisher;
    private String summary;
    private String contentTitle;
    private String description;
    private String contentCover;
    private String audioUrl;
    private String essentialContentHtml;
    private String essentialBreviaryDescription;
    private String essentialBreviaryHtml;
    private String essentialBreviaryImage;
    private String essentialBreviaryTitle;
    private String trialAudioUrl;
    private String trialVideoUrl;
    private String publishTime;
    private String lockStatus;
    private String contentHtml;
    private String assignmentStatus;
    /**
     * Kept as text rather than a boolean, so null, the empty string and any other string are all
     * possible values.
     */
    private String isTrial;
    /**
     * These enable switches are ints, and any int is stored without a range check.
     */
    private int enableAssignmentLookback;
    private int enableEssential;
    /**
     * Deprecated, but still assigned by the full constructor, which takes it as its 30th argument.
     */
    @Deprecated
    private int isComeFromType;
    private int catoryType;
    private int isPublished;
    /**
     * Counts such as readerTotal and commentTotal are plain ints with no guard against negative
     * values.
     */
    private int readerTotal;
    private int contentPrice;
    private int assignmentId;
    private int audioDuration;
    private int commentTotal;
    /**
     * An int content identifier, independent of the nullable database id above; changing one never
     * changes the other.
     */
    private int contentId;
    private int isAudioFavorite;
    private int isVideoFavorite;
    private int isContentFavorite;
    private int videoDuration;
    /**
     * The initializer gives 2 only on the no-arg path; the full constructor replaces it with
     * whatever is passed, including 0.
     */
    private int contentType = 2;//1:语音，2：视频
    private int listPlayTime;
    private int contentClass;
    private int readingComplete;
    private int isMaterial;
    private int isTop;
    private int favoriteNumber;
    /**
     * Held apart from contentType, so the two can differ; neither setter updates the other.
     */
    private int currentContentType;
    private boolean hasAssignment;
    private boolean hasAudio;
    private boolean hasVideo;
    private long packId;

    //缓存最近一次的主题作业模式 1:词语 2:文件
    private int tempAssignmentMode;
    private String tempAssignmentUrl;
    //资料包字段
    private long materialDuration;
    private String materialUrl;

    /**
     * Separate from author and publisher; the full constructor sets those two but leaves these
     * names null.
     */
    private String authorName;
    private String publisherName;
    private int bookshelfFlag;
    private int contentObjectType;

    /**
     * Display text for the price, kept alongside the int contentPrice; nothing here keeps the two
     * consistent.
     */
    private String contentPriceLabel;
    /**
     * Serialization writes this object too, so when it is non-null its class must be Serializable
     * or writeObject throws NotSerializableException.
     */
    private BuyBottomBean priceModel;
    /**
     * Percentages are stored as strings, and this class does no parsing or range check on them.
     */
    private String audioPlayPercent;
    private String videoPlayPercent;


    /**
     * Not set by either constructor, so it defaults to 0 until setAllowComment is called.
     */
    private int allowComment;//是否允许评论 （0不允许 1允许）

    /**
     * Leaves every field at its Java default, except contentType, which starts at 2.
     */
    public ContentBean() {
    }

    /**
     * Arguments are assigned strictly by position, and many neighbours share a type, so swapping
     * two ints such as audioDuration and commentTotal still compiles but stores each in the
     * other's field; the fields declared after packId are not parameters and keep their defaults.
     */
    public ContentBean(Long id, String pdfUrl, String className, String contentImage,
                       String packTitle, String videoUrl, String author, String playerCover,
                       String publishDate, String publisher, String summary, String contentTitle,
                       String description, String contentCover, String audioUrl, String essentialContentHtml,
                       String essentialBreviaryDescription, String essentialBreviaryHtml,
                       String essentialBreviaryImage, String essentialBreviaryTitle, String trialAudioUrl,
                       String trialVideoUrl, String publishTime, String lockStatus, String contentHtml,
                       String assignmentStatus, String isTrial, int enableAssignmentLookback,
                       int enableEssential, int isComeFromType, int catoryType, int isPublished,
                       int readerTotal, int contentPrice, int assignmentId, int audioDuration,
                       int commentTotal, int contentId, int isAudioFavorite, int isVideoFavorite,
                       int isContentFavorite, int videoDuration, int contentType, int listPlayTime,
                       int contentClass, int readingComplete, int isMaterial, int isTop,
                       int favoriteNumber, int currentContentType, boolean hasAssignment,
                       boolean hasAudio, boolean hasVideo, long packId) {
        this.id = id;
        this.pdfUrl = pdfUrl;
        this.className = className;
        this.contentImage = contentImage;
        this.packTitle = packTitle;
        this.videoUrl = videoUrl;
        this.author = author;
        this.playerCover = playerCover;
        this.publishDate = publishDate;
        this.publisher = publisher;
        this.summary = summary;
        this.contentTitle = contentTitle;
        this.description = description;
        this.contentCover = contentCover;
        this.audioUrl = audioUrl;
        this.essentialContentHtml = essentialContentHtml;
        this.essentialBreviaryDescription = essentialBreviaryDescription;
        this.essentialBreviaryHtml = essentialBreviaryHtml;
        this.essentialBreviaryImage = essentialBreviaryImage;
        this.essentialBreviaryTitle = essentialBreviaryTitle;
        this.trialAudioUrl = trialAudioUrl;
        this.trialVideoUrl = trialVideoUrl;
        this.publishTime = publishTime;
        this.lockStatus = lockStatus;
        this.contentHtml = contentHtml;
        this.assignmentStatus = assignmentStatus;
        this.isTrial = isTrial;
        this.enableAssignmentLookback = enableAssignmentLookback;
        this.enableEssential = enableEssential;
        this.isComeFromType = isComeFromType;
        this.catoryType = catoryType;
        this.isPublished = isPublished;
        this.readerTotal = readerTotal;
        this.contentPrice = contentPrice;
        this.assignmentId = assignmentId;
        this.audioDuration = audioDuration;
        this.commentTotal = commentTotal;
        this.contentId = contentId;
        this.isAudioFavorite = isAudioFavorite;
        this.isVideoFavorite = isVideoFavorite;
        this.isContentFavorite = isContentFavorite;
        this.videoDuration = videoDuration;
        this.contentType = contentType;
        this.listPlayTime = listPlayTime;
        this.contentClass = contentClass;
        this.readingComplete = readingComplete;
        this.isMaterial = isMaterial;
        this.isTop = isTop;
        this.favoriteNumber = favoriteNumber;
        this.currentContentType = currentContentType;
        this.hasAssignment = hasAssignment;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.packId = packId;
    }


    public int getTempAssignmentMode() {
        return tempAssignmentMode;
    }

    public void setTempAssignmentMode(int tempAssignmentMode) {
        this.tempAssignmentMode = tempAssignmentMode;
    }

    /**
     * Null until setTempAssignmentUrl is called, since no constructor takes it.
     */
    public String getTempAssignmentUrl() {
        return tempAssignmentUrl;
    }

    public void setTempAssignmentUrl(String tempAssignmentUrl) {
        this.tempAssignmentUrl = tempAssignmentUrl;
    }

    public String getVideoPlayPercent() {
        return videoPlayPercent;
    }

    /**
     * Stores the string as given, with no check that it looks like a percentage.
     */
    public void setVideoPlayPercent(String videoPlayPercent) {
        this.videoPlayPercent = videoPlayPercent;
    }

    public String getAudioPlayPercent() {
        return audioPlayPercent;
    }

    public void setAudioPlayPercent(String audioPlayPercent) {
        this.audioPlayPercent = audioPlayPercent;
    }

    /**
     * Returns null when the id was never assigned, so unboxing the result into a long would throw
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getPackTitle() {
        return packTitle;
    }

    public void setPackTitle(String packTitle) {
        this.packTitle = packTitle;
    }

    /**
     * Deprecated for callers, yet the field is still filled by the constructor and written out
     * when the bean is serialized.
     */
    @Deprecated
    public String getVideoUrl() {
        return videoUrl;
    }

    public int getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(int allowComment) {
        this.allowComment = allowComment;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlayerCover() {
        return playerCover;
    }

    public void setPlayerCover(String playerCover) {
        this.playerCover = playerCover;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentCover() {
        return contentCover;
    }

    public void setContentCover(String contentCover) {
        this.contentCover = contentCover;
    }

    @Deprecated
    public String getAudioUrl() {
        return audioUrl;
    }

    @Deprecated
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getEssentialContentHtml() {
        return essentialContentHtml;
    }

    public void setEssentialContentHtml(String essentialContentHtml) {
        this.essentialContentHtml = essentialContentHtml;
    }

    public String getEssentialBreviaryDescription() {
        return essentialBreviaryDescription;
    }

    public void setEssentialBreviaryDescription(String essentialBreviaryDescription) {
        this.essentialBreviaryDescription = essentialBreviaryDescription;
    }

    public String getEssentialBreviaryHtml() {
        return essentialBreviaryHtml;
    }

    public void setEssentialBreviaryHtml(String essentialBreviaryHtml) {
        this.essentialBreviaryHtml = essentialBreviaryHtml;
    }

    public String getEssentialBreviaryImage() {
        return essentialBreviaryImage;
    }

    public void setEssentialBreviaryImage(String essentialBreviaryImage) {
        this.essentialBreviaryImage = essentialBreviaryImage;
    }

    public String getEssentialBreviaryTitle() {
        return essentialBreviaryTitle;
    }

    public void setEssentialBreviaryTitle(String essentialBreviaryTitle) {
        this.essentialBreviaryTitle = essentialBreviaryTitle;
    }

    public String getTrialAudioUrl() {
        return trialAudioUrl;
    }

    public void setTrialAudioUrl(String trialAudioUrl) {
        this.trialAudioUrl = trialAudioUrl;
    }

    public String getTrialVideoUrl() {
        return trialVideoUrl;
    }

    public void setTrialVideoUrl(String trialVideoUrl) {
        this.trialVideoUrl = trialVideoUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getAssignmentStatus() {
        return assignmentStatus;
    }

    public void setAssignmentStatus(String assignmentStatus) {
        this.assignmentStatus = assignmentStatus;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public int getEnableAssignmentLookback() {
        return enableAssignmentLookback;
    }

    public void setEnableAssignmentLookback(int enableAssignmentLookback) {
        this.enableAssignmentLookback = enableAssignmentLookback;
    }

    public int getEnableEssential() {
        return enableEssential;
    }

    public void setEnableEssential(int enableEssential) {
        this.enableEssential = enableEssential;
    }

    @Deprecated
    public int getIsComeFromType() {
        return isComeFromType;
    }

    @Deprecated
    public void setIsComeFromType(int isComeFromType) {
        this.isComeFromType = isComeFromType;
    }

    public int getCatoryType() {
        return catoryType;
    }

    public void setCatoryType(int catoryType) {
        this.catoryType = catoryType;
    }

    public int getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(int isPublished) {
        this.isPublished = isPublished;
    }

    public int getReaderTotal() {
        return readerTotal;
    }

    public void setReaderTotal(int readerTotal) {
        this.readerTotal = readerTotal;
    }

    public int getContentPrice() {
        return contentPrice;
    }

    /**
     * Accepts any int, including negative values; nothing here checks it against
     * contentPriceLabel.
     */
    public void setContentPrice(int contentPrice) {
        this.contentPrice = contentPrice;
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(int assignmentId) {
        this.assignmentId = assignmentId;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    /**
     * Returns an int; passing it where a long is expected, such as
     * BookMarkBeanDao._queryPdfBean_BooMarks, widens it with no loss.
     */
    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getIsAudioFavorite() {
        return isAudioFavorite;
    }

    public void setIsAudioFavorite(int isAudioFavorite) {
        this.isAudioFavorite = isAudioFavorite;
    }

    public int getIsVideoFavorite() {
        return isVideoFavorite;
    }

    public void setIsVideoFavorite(int isVideoFavorite) {
        this.isVideoFavorite = isVideoFavorite;
    }

    public int getIsContentFavorite() {
        return isContentFavorite;
    }

    public void setIsContentFavorite(int isContentFavorite) {
        this.isContentFavorite = isContentFavorite;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Gives 2 for a bean made with the no-arg constructor and never changed; otherwise it returns
     * whatever value was last stored.
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * Accepts any int; no check limits it to 1 or 2.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getListPlayTime() {
        return listPlayTime;
    }

    public void setListPlayTime(int listPlayTime) {
        this.listPlayTime = listPlayTime;
    }

    public int getContentClass() {
        return contentClass;
    }

    public void setContentClass(int contentClass) {
        this.contentClass = contentClass;
    }

    public int getReadingComplete() {
        return readingComplete;
    }

    public void setReadingComplete(int readingComplete) {
        this.readingComplete = readingComplete;
    }

    public int getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(int isMaterial) {
        this.isMaterial = isMaterial;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getFavoriteNumber() {
        return favoriteNumber;
    }

    public void setFavoriteNumber(int favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }

    public int getCurrentContentType() {
        return currentContentType;
    }

    public void setCurrentContentType(int currentContentType) {
        this.currentContentType = currentContentType;
    }

    /**
     * Boolean accessors here use the get prefix rather than is; the value is false on the no-arg
     * path.
     */
    public boolean getHasAssignment() {
        return hasAssignment;
    }

    public void setHasAssignment(boolean hasAssignment) {
        this.hasAssignment = hasAssignment;
    }

    public boolean getHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * A long, unlike contentId and assignmentId, which are ints.
     */
    public long getPackId() {
        return packId;
    }

    public void setPackId(long packId) {
        this.packId = packId;
    }

    public long getMaterialDuration() {
        return materialDuration;
    }

    /**
     * Stores a long, so durations beyond the int range of audioDuration fit here.
     */
    public void setMaterialDuration(long materialDuration) {
        this.materialDuration = materialDuration;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    /**
     * Returns 0 unless set, because neither constructor assigns the bookshelf flag.
     */
    public int getBookshelfFlag() {
        return bookshelfFlag;
    }

    public void setBookshelfFlag(int bookshelfFlag) {
        this.bookshelfFlag = bookshelfFlag;
    }

    public int getContentObjectType() {
        return contentObjectType;
    }

    public void setContentObjectType(int contentObjectType) {
        this.contentObjectType = contentObjectType;
    }

    public String getContentPriceLabel() {
        return contentPriceLabel;
    }

    public void setContentPriceLabel(String contentPriceLabel) {
        this.contentPriceLabel = contentPriceLabel;
    }


    /**
     * Returns the held object itself, not a copy, so changes made through it show in this bean.
     */
    public BuyBottomBean getPriceModel() {
        return priceModel;
    }

    /**
     * Stores the reference as given; passing null is accepted and clears the model.
     */
    public void setPriceModel(BuyBottomBean priceModel) {
        this.priceModel = priceModel;
    }
}
