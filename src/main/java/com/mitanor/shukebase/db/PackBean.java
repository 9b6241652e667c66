/*
 * Holds one course pack record for storage and transfer: server fields kept as nullable wrappers
 * and strings, plus a lazily loaded list of its ContentBean items. Its numeric and boolean wrapper
 * fields are read through getters that replace null with 0 or false and store that default back,
 * so reading a bean also changes it. Persistence actions and the content list depend on a
 * DaoSession handed in through __setDaoSession. Until that call, and after deserialization because
 * the session fields are transient, delete, refresh, update and a getContentList with no cached
 * list all throw DaoException. The list is cached after its first query, and resetContentList
 * drops it so the next read queries again.
 */
package com.mitanor.shukebase.db;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 课程组 书课系列
 */
public class PackBean implements Serializable {

    /**
     * Kept fixed so PackBean objects serialized earlier can still be read after compatible field
     * changes; changing it makes such data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4177324241001915337L;

    /**
     * packDisplayType 与 packType 的区别
     * 课程的展示类型 1:书课组-书课需要分 2个阶段展示
     * 0：非书课组-书课作为一个阶展示
     */
    private int packDisplayType;

    /**
     * The explicit 0 equals the int default; the full constructor never sets this field, so beans
     * built that way report 0 until setEnableCoupon is called.
     */
    private int enableCoupon = 0;

    private Long _id;                       // 数据在数据库的Id

    private Long packId;                    // 课程的 id
    /**
     * Nullable like the other Integer fields below; each of their getters substitutes 0 for null
     * and writes that 0 back into the field.
     */
    private Integer id;
    private Integer packAmount;             //  当前书课组下面设置的书课总数
    private Integer packType;               // 课程的类型 0: 书课 1: 语音课 2:视频课
    private Integer isPublished;            //  当前书课组下面已经上线的数量
    private Integer isAccelerated;          //  是否能加急
    private Integer isNewPack;              //  是否加急
    private Integer unPublishAmount;        //  当前书课组下面还未上线的数量
    private Integer packStatus;             //  书课组的状态 0: 未上线 1:上线状态
    private Integer currentContentId;
    private String packPreviewImage;
    private String updatedAt;
    private Integer currentContentType;

    private String packDescriptionHtml;     // 本页面简介富文本
    private String customerShareBg;         // 分享背景图
    private String packContentUpdateMessage;
    private String packCover;               // 课程图
    private String packImage;               // 课程封面
    private String packSpeaker;             // 课程的老师名字
    private String packSummary;             // 课程概述
    private String packTagsString;           //标签
    private String packTitle;               // 课程标题
    private String publishDate;             // 上架时间
    private String speakerTitle;            // 老师的头衔
    private String trailLockedContentSize;  // 试听课程数，当锁定数是0时，会显示全免费，那么 nextContentId是7001也是走正常流程
    private String isTrial;                 //  课程是否是试学
    private String unlockTime;              // 解锁时间
    private String trialVideoDuration;      // 试学时长 毫秒单位 86400000
    private String trialVideoUrl;           // 视频地址
    private String trialAudioUrl;                 // 音频地址
    private String lockStatus;              // 锁定的状态  0: 锁定  1：解锁状态
    /**
     * Kept as text while discountPrice is an int, so comparing the two needs parsing.
     */
    private String packPrice;             // 原价
    private String allLockedContentSize;    // 全部课程数
    private String discountPriceLabel;
    private String packPriceLabel;
    private int discountPrice;// 打折后加急价格
    private int discountType;
    private int limitTimeFree;//1:限时免费 0 是普通价格 购买跟普通一样
    private int readerTotal;//上书人次  如果有则显示

    /**
     * Wrapper Booleans, so a missing value stays null until getHasAudio or getHasVideo turns it
     * into false.
     */
    private Boolean hasAudio;               // 是否有音频
    private Boolean hasVideo;               // 是否有视频
    private int unlockMethod;

    /**
     * Filled on demand by getContentList; it is not transient, so a list already loaded is
     * serialized with the bean while the session fields below are not.
     */
    private List<ContentBean> contentList;

    private List<String> packTags;           //标签

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient PackBeanDao myDao;

    /**
     * Parameter order differs from field order: currentContentType comes before packPreviewImage,
     * and trialAudioUrl and packTagsString come near the end, so positional callers must follow
     * this list. packDisplayType, enableCoupon, discountPrice, discountType, limitTimeFree,
     * readerTotal, the two price labels, unlockMethod and contentList are not parameters and keep
     * their defaults.
     */
    public PackBean(Long _id, Long packId, Integer id, Integer packAmount, Integer packType, Integer isPublished,
            Integer isAccelerated, Integer isNewPack, Integer unPublishAmount, Integer packStatus,
            Integer currentContentId, Integer currentContentType, String packPreviewImage, String updatedAt,
            String packDescriptionHtml, String customerShareBg, String packContentUpdateMessage, String packCover,
            String packImage, String packSpeaker, String packSummary, String packTitle, String publishDate,
            String speakerTitle, String trailLockedContentSize, String isTrial, String unlockTime,
            String trialVideoDuration, String trialVideoUrl, String lockStatus, String packPrice,
            String allLockedContentSize, String trialAudioUrl, String packTagsString, Boolean hasAudio,
            Boolean hasVideo, List<String> packTags) {
        this._id = _id;
        this.packId = packId;
        this.id = id;
        this.packAmount = packAmount;
        this.packType = packType;
        this.isPublished = isPublished;
        this.isAccelerated = isAccelerated;
        this.isNewPack = isNewPack;
        this.unPublishAmount = unPublishAmount;
        this.packStatus = packStatus;
        this.currentContentId = currentContentId;
        this.currentContentType = currentContentType;
        this.packPreviewImage = packPreviewImage;
        this.updatedAt = updatedAt;
        this.packDescriptionHtml = packDescriptionHtml;
        this.customerShareBg = customerShareBg;
        this.packContentUpdateMessage = packContentUpdateMessage;
        this.packCover = packCover;
        this.packImage = packImage;
        this.packSpeaker = packSpeaker;
        this.packSummary = packSummary;
        this.packTitle = packTitle;
        this.publishDate = publishDate;
        this.speakerTitle = speakerTitle;
        this.trailLockedContentSize = trailLockedContentSize;
        this.isTrial = isTrial;
        this.unlockTime = unlockTime;
        this.trialVideoDuration = trialVideoDuration;
        this.trialVideoUrl = trialVideoUrl;
        this.lockStatus = lockStatus;
        this.packPrice = packPrice;
        this.allLockedContentSize = allLockedContentSize;
        this.trialAudioUrl = trialAudioUrl;
        this.packTagsString = packTagsString;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.packTags = packTags;
    }

    /**
     * Leaves every field at its default; the wrapper fields start null, and the getters below turn
     * them into 0 or false on first read.
     */
    public PackBean(){

    }

    public int getPackDisplayType() {
        return packDisplayType;
    }

    public void setPackDisplayType(int packDisplayType) {
        this.packDisplayType = packDisplayType;
    }
    /**
     * Returned as it is, null included, unlike the numeric getters below, which default null to 0.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Unboxes to a primitive long after first replacing a null packId with 0L in the field, so the
     * unboxing cannot throw. getContentList reads the field directly, so after this call its query
     * uses 0 rather than null.
     */
    public long getPackId() {
        if (packId == null){
            packId = 0L;
        }
        return packId;
    }

    /**
     * Same null-to-0 write-back as getPackId. setId(int) and setId(Integer) both write this field;
     * Java picks the Integer overload only for a boxed or null argument.
     */
    public int getId() {
        if (id == null){
            id = 0;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * For example, after setPackAmount(null) this returns 0 and also stores 0, so the field is no
     * longer null.
     */
    public int getPackAmount() {
        if (packAmount == null){
            packAmount = 0;
        }
        return packAmount;
    }

    /**
     * A null packType reads as 0, the same as a stored 0, so this getter cannot tell the two
     * apart.
     */
    public int getPackType() {
        if (packType == null){
            packType = 0;
        }
        return packType;
    }

    /**
     * Boxes the int into the Integer field; the Integer overload further down writes the same
     * field and also accepts null.
     */
    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getIsPublished() {
        if (isPublished == null){
            isPublished = 0;
        }
        return isPublished;
    }

    public void setIsPublished(int isPublished) {
        this.isPublished = isPublished;
    }

    public int getIsAccelerated() {
        if (isAccelerated == null){
            isAccelerated = 0;
        }
        return isAccelerated;
    }

    public void setIsAccelerated(int isAccelerated) {
        this.isAccelerated = isAccelerated;
    }

    public int getIsNewPack() {
        if (isNewPack == null){
            isNewPack = 0;
        }
        return isNewPack;
    }

    public void setIsNewPack(int isNewPack) {
        this.isNewPack = isNewPack;
    }

    /**
     * unPublishAmount, isPublished and packAmount are each set on their own; no code in this class
     * keeps them consistent with one another.
     */
    public int getUnPublishAmount() {
        if (unPublishAmount == null){
            unPublishAmount = 0;
        }
        return unPublishAmount;
    }

    public void setUnPublishAmount(int unPublishAmount) {
        this.unPublishAmount = unPublishAmount;
    }

    public int getPackStatus() {
        if (packStatus == null){
            packStatus = 0;
        }
        return packStatus;
    }

    public void setPackStatus(int packStatus) {
        this.packStatus = packStatus;
    }

    /**
     * A null and a stored 0 read the same here, and the first read replaces the null.
     */
    public int getCurrentContentId() {
        if (currentContentId == null){
            currentContentId = 0;
        }
        return currentContentId;
    }

    public void setCurrentContentId(int currentContentId) {
        this.currentContentId = currentContentId;
    }

    public int getCurrentContentType() {
        if (currentContentType == null){
            currentContentType = 0;
        }
        return currentContentType;
    }

    public void setCurrentContentType(int currentContentType) {
        this.currentContentType = currentContentType;
    }

    public String getPackPreviewImage() {
        return packPreviewImage;
    }

    public void setPackPreviewImage(String packPreviewImage) {
        this.packPreviewImage = packPreviewImage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPackDescriptionHtml() {
        return packDescriptionHtml;
    }

    public void setPackDescriptionHtml(String packDescriptionHtml) {
        this.packDescriptionHtml = packDescriptionHtml;
    }

    public String getCustomerShareBg() {
        return customerShareBg;
    }

    public void setCustomerShareBg(String customerShareBg) {
        this.customerShareBg = customerShareBg;
    }

    public String getPackContentUpdateMessage() {
        return packContentUpdateMessage;
    }

    public void setPackContentUpdateMessage(String packContentUpdateMessage) {
        this.packContentUpdateMessage = packContentUpdateMessage;
    }

    public String getPackCover() {
        return packCover;
    }

    public void setPackCover(String packCover) {
        this.packCover = packCover;
    }

    public String getPackImage() {
        return packImage;
    }

    public void setPackImage(String packImage) {
        this.packImage = packImage;
    }

    public String getPackSpeaker() {
        return packSpeaker;
    }

    public void setPackSpeaker(String packSpeaker) {
        this.packSpeaker = packSpeaker;
    }

    public String getPackSummary() {
        return packSummary;
    }

    public void setPackSummary(String packSummary) {
        this.packSummary = packSummary;
    }

    public String getPackTitle() {
        return packTitle;
    }

    public void setPackTitle(String packTitle) {
        this.packTitle = packTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public void setSpeakerTitle(String speakerTitle) {
        this.speakerTitle = speakerTitle;
    }

    public String getTrailLockedContentSize() {
        return trailLockedContentSize;
    }

    public void setTrailLockedContentSize(String trailLockedContentSize) {
        this.trailLockedContentSize = trailLockedContentSize;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public String getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(String unlockTime) {
        this.unlockTime = unlockTime;
    }

    public String getTrialVideoDuration() {
        return trialVideoDuration;
    }

    public void setTrialVideoDuration(String trialVideoDuration) {
        this.trialVideoDuration = trialVideoDuration;
    }

    public String getTrialVideoUrl() {
        return trialVideoUrl;
    }

    public void setTrialVideoUrl(String trialVideoUrl) {
        this.trialVideoUrl = trialVideoUrl;
    }

    /**
     * Held as a String, so checks against the 0 and 1 states in the field comment need string
     * comparison.
     */
    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getAllLockedContentSize() {
        return allLockedContentSize;
    }

    public void setAllLockedContentSize(String allLockedContentSize) {
        this.allLockedContentSize = allLockedContentSize;
    }

    public String getTrialAudioUrl() {
        return trialAudioUrl;
    }

    public void setTrialAudioUrl(String trialAudioUrl) {
        this.trialAudioUrl = trialAudioUrl;
    }

    public String getPackTagsString() {
        return packTagsString;
    }

    public void setPackTagsString(String packTagsString) {
        this.packTagsString = packTagsString;
    }

    /**
     * Returns a primitive and writes false back when the field is null; the boolean and Boolean
     * setters both target this same field.
     */
    public boolean getHasAudio() {
        if (hasAudio == null){
            hasAudio = false;
        }
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean getHasVideo() {
        if (hasVideo == null){
            hasVideo = false;
        }
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Returns the stored list itself, so caller changes to it show up in this bean; packTagsString
     * is a separate field and is not updated alongside it.
     */
    public List<String> getPackTags() {
        return packTags;
    }

    public void setPackTags(List<String> packTags) {
        this.packTags = packTags;
    }

    /**
     * discountPrice and the other primitive int fields have no null state and read 0 when never
     * set.
     */
    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getReaderTotal() {
        return readerTotal;
    }

    public void setReaderTotal(int readerTotal) {
        this.readerTotal = readerTotal;
    }

    public int getLimitTimeFree() {
        return limitTimeFree;
    }

    public void setLimitTimeFree(int limitTimeFree) {
        this.limitTimeFree = limitTimeFree;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ContentBean> getContentList() {
        // The fast path skips locking when a list is cached; only the first load needs an attached
        // session.
        if (contentList == null) {
            // Copied to a local so that a concurrent __setDaoSession call cannot swap it between
            // the null check and the use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentBeanDao targetDao = daoSession.getContentBeanDao();
            // The query runs outside the lock and is keyed on the raw packId field, so two threads
            // may both run it.
            List<ContentBean> contentListNew = targetDao
                    ._queryPackBean_ContentList(packId);
            // Re-checks inside the lock so that when two loads race, only the first result is
            // stored and both callers return that same list.
            synchronized (this) {
                if (contentList == null) {
                    contentList = contentListNew;
                }
            }
        }
        return contentList;
    }

    /**
     * Not synchronized. A non-null list makes getContentList return it without querying; null
     * makes the next read query again.
     */
    public void setContentList(List<ContentBean> contentList) {
        this.contentList = contentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetContentList() {
        // Clearing under the same lock as the re-check in getContentList; the next read needs an
        // attached session, or it throws.
        contentList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a bean made with new or read back from
        // serialization must be attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this bean's fields from its stored row, overwriting changes made in memory since
        // the last write.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row with the same key; the setters alone change
        // only the object.
        myDao.update(this);
    }

    public int getEnableCoupon() {
        return enableCoupon;
    }

    public void setEnableCoupon(int enableCoupon) {
        this.enableCoupon = enableCoupon;
    }

    /*
     * packId and packAmount have only the wrapper-type setter, so Kotlin callers can assign them
     * as properties (a primitive overload beside it would make them val-only in Kotlin).
     */

    /**
     * Accepts null; getPackId() then reads it as 0 and writes 0 back into the field.
     */
    public void setPackId(Long packId) {
        this.packId = packId;
    }

    /**
     * Boxed overload. Passing null leaves id null until getId() stores 0.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setPackAmount(Integer packAmount) {
        this.packAmount = packAmount;
    }

    public void setPackType(Integer packType) {
        this.packType = packType;
    }

    public void setIsPublished(Integer isPublished) {
        this.isPublished = isPublished;
    }

    public void setIsAccelerated(Integer isAccelerated) {
        this.isAccelerated = isAccelerated;
    }

    public void setIsNewPack(Integer isNewPack) {
        this.isNewPack = isNewPack;
    }

    public void setUnPublishAmount(Integer unPublishAmount) {
        this.unPublishAmount = unPublishAmount;
    }

    public void setPackStatus(Integer packStatus) {
        this.packStatus = packStatus;
    }

    public void setCurrentContentId(Integer currentContentId) {
        this.currentContentId = currentContentId;
    }

    public void setCurrentContentType(Integer currentContentType) {
        this.currentContentType = currentContentType;
    }

    /**
     * Accepts null, which getHasAudio() later turns into false.
     */
    public void setHasAudio(Boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(Boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getUnlockMethod() {
        return unlockMethod;
    }

    public void setUnlockMethod(int unlockMethod) {
        this.unlockMethod = unlockMethod;
    }

    public String getPackPriceLabel() {
        return packPriceLabel;
    }

    public String getDiscountPriceLabel() {
        return discountPriceLabel;
    }

    public void setDiscountPriceLabel(String discountPriceLabel) {
        this.discountPriceLabel = discountPriceLabel;
    }

    public void setPackPriceLabel(String packPriceLabel) {
        this.packPriceLabel = packPriceLabel;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets both transient fields together; passing null also clears myDao, so delete, refresh,
        // update and an uncached getContentList throw afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPackBeanDao() : null;
    }



}
