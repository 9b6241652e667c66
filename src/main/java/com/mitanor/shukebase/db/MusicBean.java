/*
 * Holds one content item's metadata as a serializable bean, with fields for identity, titles,
 * trial and price flags, download state, durations, assignment settings and a play URL object.
 * Most numeric and boolean fields use wrapper types that may be null. Their getters replace a null
 * with 0, 0L or false, store it back, and return it, so reading a value also writes the field. The
 * text durations and comment count get the same treatment with "0". Identity for equals and
 * hashCode is the pair content_id and lockStatus. An instance is built either empty and filled
 * through setters, or all at once through the positional all-arguments constructor.
 */
package com.mitanor.shukebase.db;

import android.text.TextUtils;

import com.mitanor.shukebase.bean.PlayUrlBean;

import java.io.Serializable;

public class MusicBean implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -8632362687801520677L;
	private Long id;
	private String content_id;
	private String name;
	@Deprecated
	private String last_play_time;
	private String song_uri;
	/**
	 * Nullable on purpose: equals compares this raw field, not getLockStatus, so a null here and
	 * an explicit 0 elsewhere are treated as different.
	 */
	private Integer lockStatus;
	private String album_uri;
	private String duration;
	@Deprecated
	private Integer isDownload;
	private Long fileSize;
	private Integer downLoadStatus;
	private Integer is_courese_trial;
	private Integer isContentTrial;
	private String content_type;
	private String courseSummary;
	private String isAudio_favorite;
	private String isContentFavorite;
	private String comment_count;
	private String author_name;
	@Deprecated
	private String comeFromType;// 播放列表来源
	private String packTitle;
	private Long packId;
	private String contentClass;
	private String contentImage;
	private String contentTitle;
	private String summary;
	private Integer isTrial;
	private Integer contentPrice;
	private String idAndIsMaterial;
	private Integer isMaterial;
	private String publishTime;
	private Integer readerTotal;
	private Integer readingComplete;
	private String contentCover;
	private Integer catoryType;
	private String essentialContentHtml;
	private Integer enableEssential;
	private String audioDuration;
	private String videoDuration;
	private Integer clientCustomId;
	/**
	 * Starts at -1 rather than 0, and the all-arguments constructor never assigns it, so every
	 * instance keeps -1 until setBackupPosition is called.
	 */
	private int backupPosition = -1;
	private boolean hasAssignment = false;
	private String url;
	private Boolean hasAudio;
	private Boolean hasVideo;
	@Deprecated
	private String audioUrl;
	@Deprecated
	private String trialAudioUrl;
	private String videoPlayPercent;
	private String audioPlayPercent;
	private String authorName;
	private String publisherName;
	private int allowComment;// 是否允许评论
	private String assignmentStatus;
	private int enableAssignmentLookback;
	private int assignmentId;// 作业模式id
	/**
	 * Explicitly 0, which matches Java's default for int; the setter is the only place it changes.
	 */
	private int packHideFlag = 0;
	private int tempAssignmentMode;
	private String tempAssignmentUrl;		//临时模式的url
	private PlayUrlBean playUrlBean;
	private int bookshelfFlag;
	private String essentialBreviaryTitle;
	private String essentialBreviaryDescription;
	private String essentialBreviaryImage;
	private String contentHtml;		//干货的 htmlurl
	private int contentObjectType;
	private int from;

	/**
	 * Returns the raw Long with no null default, unlike getPackId and getFileSize, so callers must
	 * handle null.
	 */
	public Long getId() {
		return id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Deprecated
	public String getLast_play_time() {
		return last_play_time;
	}

	@Deprecated
	public void setLast_play_time(String last_play_time) {
		this.last_play_time = last_play_time;
	}

	public int getTempAssignmentMode() {
		return tempAssignmentMode;
	}

	public void setTempAssignmentMode(int tempAssignmentMode) {
		this.tempAssignmentMode = tempAssignmentMode;
	}

	public String getTempAssignmentUrl() {
		return tempAssignmentUrl;
	}

	public void setTempAssignmentUrl(String tempAssignmentUrl) {
		this.tempAssignmentUrl = tempAssignmentUrl;
	}

	public String getSong_uri() {
		return song_uri;
	}

	public void setSong_uri(String song_uri) {
		this.song_uri = song_uri;
	}

	/**
	 * Lazy default: a null lockStatus becomes 0 and is kept, and the int return unboxes it.
	 * Because equals reads the field, calling this on a bean with a null lockStatus changes which
	 * beans it equals.
	 */
	public int getLockStatus() {
		if (lockStatus == null) {
			lockStatus = 0;
		}
		return lockStatus;
	}

	public String getAlbum_uri() {
		return album_uri;
	}

	public void setAlbum_uri(String album_uri) {
		this.album_uri = album_uri;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	@Deprecated
	public int getIsDownload() {
		if (isDownload == null) {
			isDownload = 0;
		}
		return isDownload;
	}

	/**
	 * Defaults to 0L so that the long return can unbox without failing on a null field.
	 */
	public long getFileSize() {
		if (fileSize == null) {
			fileSize = 0l;
		}
		return fileSize;
	}

	public int getDownLoadStatus() {
		if (downLoadStatus == null) {
			downLoadStatus = 0;
		}
		return downLoadStatus;
	}

	public int getIs_courese_trial() {
		if (is_courese_trial == null) {
			is_courese_trial = 0;
		}
		return is_courese_trial;
	}

	public void setIs_courese_trial(int is_courese_trial) {
		this.is_courese_trial = is_courese_trial;
	}

	/**
	 * Turns a null hasAudio into false and stores it. After this call, getHasAudio can read the
	 * field without a null check.
	 */
	public boolean isHasAudio() {
		if (hasAudio == null) {
			hasAudio = false;
		}
		return hasAudio;
	}

	public boolean isHasVideo() {
		if (hasVideo == null) {
			hasVideo = false;
		}
		return hasVideo;
	}

	public int getIsContentTrial() {
		if (isContentTrial == null) {
			isContentTrial = 0;
		}
		return isContentTrial;
	}

	public void setIsContentTrial(int isContentTrial) {
		this.isContentTrial = isContentTrial;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getCourseSummary() {
		return courseSummary;
	}

	public void setCourseSummary(String courseSummary) {
		this.courseSummary = courseSummary;
	}

	public String getIsAudio_favorite() {
		return isAudio_favorite;
	}

	public void setIsAudio_favorite(String isAudio_favorite) {
		this.isAudio_favorite = isAudio_favorite;
	}

	public String getVideoPlayPercent() {
		return videoPlayPercent;
	}

	public void setVideoPlayPercent(String videoPlayPercent) {
		this.videoPlayPercent = videoPlayPercent;
	}

	public String getAudioPlayPercent() {
		return audioPlayPercent;
	}

	public void setAudioPlayPercent(String audioPlayPercent) {
		this.audioPlayPercent = audioPlayPercent;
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

	public String getIsContentFavorite() {
		return isContentFavorite;
	}

	public void setIsContentFavorite(String isContentFavorite) {
		this.isContentFavorite = isContentFavorite;
	}

	/**
	 * Both an empty value and the literal text "null" become "0". For example, a stored "null" is
	 * replaced by "0" and returned; a stored "12" is returned unchanged.
	 */
	public String getComment_count() {
		if (TextUtils.isEmpty(comment_count) || "null".equals(comment_count)) {
			comment_count = "0";
		}
		return comment_count;
	}

	public int getAllowComment() {
		return allowComment;
	}

	public void setAllowComment(int allowComment) {
		this.allowComment = allowComment;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	@Deprecated
	public String getComeFromType() {
		return comeFromType;
	}

	@Deprecated
	public void setComeFromType(String comeFromType) {
		this.comeFromType = comeFromType;
	}

	public String getPackTitle() {
		return packTitle;
	}

	public void setPackTitle(String packTitle) {
		this.packTitle = packTitle;
	}

	/**
	 * A null packId is replaced by 0L and kept, so 0 also stands for "no pack" to callers.
	 */
	public long getPackId() {
		if (packId == null) {
			packId = 0l;
		}
		return packId;
	}

	public String getContentClass() {
		return contentClass;
	}

	public void setContentClass(String contentClass) {
		this.contentClass = contentClass;
	}

	public String getContentImage() {
		return contentImage;
	}

	public void setContentImage(String contentImage) {
		this.contentImage = contentImage;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Null becomes 0 and is stored; the int and Integer setters both write the same field.
	 */
	public int getIsTrial() {
		if (isTrial == null) {
			isTrial = 0;
		}
		return isTrial;
	}

	public void setIsTrial(int isTrial) {
		this.isTrial = isTrial;
	}

	/**
	 * The price reads as 0 when unset, so a missing price and a price of zero look the same to
	 * callers.
	 */
	public int getContentPrice() {
		if (contentPrice == null) {
			contentPrice = 0;
		}
		return contentPrice;
	}

	public void setContentPrice(int contentPrice) {
		this.contentPrice = contentPrice;
	}

	public String getIdAndIsMaterial() {
		return idAndIsMaterial;
	}

	public void setIdAndIsMaterial(String idAndIsMaterial) {
		this.idAndIsMaterial = idAndIsMaterial;
	}

	public int getIsMaterial() {
		if (isMaterial == null) {
			isMaterial = 0;
		}
		return isMaterial;
	}

	public void setIsMaterial(int isMaterial) {
		this.isMaterial = isMaterial;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * Null is stored as 0 so the count can be unboxed; getReadingComplete below follows the same
	 * pattern.
	 */
	public int getReaderTotal() {
		if (readerTotal == null) {
			readerTotal = 0;
		}
		return readerTotal;
	}

	public void setReaderTotal(int readerTotal) {
		this.readerTotal = readerTotal;
	}

	public int getReadingComplete() {
		if (readingComplete == null) {
			readingComplete = 0;
		}
		return readingComplete;
	}

	public void setReadingComplete(int readingComplete) {
		this.readingComplete = readingComplete;
	}

	public String getContentCover() {
		return contentCover;
	}

	public void setContentCover(String contentCover) {
		this.contentCover = contentCover;
	}

	/**
	 * Null is stored as 0; the value is returned as is, without any range check.
	 */
	public int getCatoryType() {
		if (catoryType == null) {
			catoryType = 0;
		}
		return catoryType;
	}

	public void setCatoryType(int catoryType) {
		this.catoryType = catoryType;
	}

	public String getEssentialContentHtml() {
		return essentialContentHtml;
	}

	public void setEssentialContentHtml(String essentialContentHtml) {
		this.essentialContentHtml = essentialContentHtml;
	}

	public int getEnableEssential() {
		if (enableEssential == null) {
			enableEssential = 0;
		}
		return enableEssential;
	}

	public void setEnableEssential(int enableEssential) {
		this.enableEssential = enableEssential;
	}

	/**
	 * Only an empty or null value is replaced with "0". Unlike getComment_count, the literal text
	 * "null" is returned unchanged.
	 */
	public String getAudioDuration() {
		if (TextUtils.isEmpty(audioDuration)) {
			audioDuration = "0";
		}
		return audioDuration;
	}

	public void setAudioDuration(String audioDuration) {
		this.audioDuration = audioDuration;
	}

	/**
	 * Mirrors getAudioDuration: an empty or null value becomes "0" and is stored back into the
	 * field.
	 */
	public String getVideoDuration() {
		if (TextUtils.isEmpty(videoDuration)) {
			videoDuration = "0";
		}
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	/**
	 * Lazily stores 0 for a null value, like the other wrapper getters, so the int return never
	 * has to unbox null.
	 */
	public int getClientCustomId() {
		if (clientCustomId == null) {
			clientCustomId = 0;
		}
		return clientCustomId;
	}

	@Deprecated
	public int getBackupPosition() {
		return backupPosition;
	}

	@Deprecated
	public void setBackupPosition(int backupPosition) {
		this.backupPosition = backupPosition;
	}

	public boolean isHasAssignment() {
		return hasAssignment;
	}

	public void setHasAssignment(boolean hasAssignment) {
		this.hasAssignment = hasAssignment;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Two beans are equal only when both content_id values are non-empty and equal and their raw
	 * lockStatus values match. For example, content_id "42" with lockStatus 1 on both sides gives
	 * true. "42" with null on one side and 0 on the other gives false. Any empty content_id gives
	 * false, even when the other bean is the same object.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof MusicBean)) {
			return false;
		} else {
			MusicBean musicBean = (MusicBean) o;
			// TextUtils.isEmpty covers both null and "", so content_id is known to be non-null in
			// the branches below.
			if (TextUtils.isEmpty(content_id)
					|| TextUtils.isEmpty(musicBean.content_id)) {
				return false;
			} else if (content_id.equals(musicBean.content_id)) {
				// Null-aware comparison of the boxed lockStatus fields, so a bean whose lockStatus
				// was never set or defaulted does not throw here.
				return lockStatus == null ? musicBean.lockStatus == null : lockStatus.equals(musicBean.lockStatus);
			} else {
				return false;
			}
		}
	}

	/**
	 * Combines the same two fields as equals, so equal beans always hash alike. A null lockStatus
	 * and a lockStatus of 0 both add 0, so getLockStatus's write-back leaves the hash unchanged.
	 * For example, content_id "42" with lockStatus 1 gives 31 * "42".hashCode() + 1.
	 */
	@Override
	public int hashCode() {
		int result = content_id == null ? 0 : content_id.hashCode();
		return 31 * result + (lockStatus == null ? 0 : lockStatus.hashCode());
	}

	public int getBookshelfFlag() {
		return bookshelfFlag;
	}

	public void setBookshelfFlag(int bookshelfFlag) {
		this.bookshelfFlag = bookshelfFlag;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * Unboxes hasAudio directly, with no null default. It relies on the field having been set by a
	 * setter, by the constructor, or by an earlier isHasAudio call.
	 */
	public boolean getHasAudio() {
		return this.hasAudio.booleanValue();
	}

	/**
	 * Same direct unboxing as getHasAudio; a null hasVideo must already have been replaced, for
	 * example by isHasVideo.
	 */
	public boolean getHasVideo() {
		return this.hasVideo.booleanValue();
	}

	/*
	 * id, lockStatus, isDownload, fileSize, downLoadStatus, hasAudio, hasVideo, packId and
	 * clientCustomId have only the wrapper-type setter: with a second, primitive overload Kotlin
	 * would read them as val-only properties (`bean.packId = ...` would not compile).
	 */

	public void setId(Long id) {
		this.id = id;
	}

	public void setLockStatus(Integer lockStatus) {
		this.lockStatus = lockStatus;
	}

	public void setIsDownload(Integer isDownload) {
		this.isDownload = isDownload;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public void setDownLoadStatus(Integer downLoadStatus) {
		this.downLoadStatus = downLoadStatus;
	}

	/**
	 * Boxed overload beside the int version above. An Integer argument selects this one and may
	 * store null, which getIs_courese_trial later turns into 0. setIsContentTrial, setIsTrial,
	 * setContentPrice, setIsMaterial, setReaderTotal, setReadingComplete, setCatoryType and
	 * setEnableEssential follow the same pair pattern.
	 */
	public void setIs_courese_trial(Integer is_courese_trial) {
		this.is_courese_trial = is_courese_trial;
	}

	public void setIsContentTrial(Integer isContentTrial) {
		this.isContentTrial = isContentTrial;
	}

	public void setPackId(Long packId) {
		this.packId = packId;
	}

	public void setIsTrial(Integer isTrial) {
		this.isTrial = isTrial;
	}

	public void setContentPrice(Integer contentPrice) {
		this.contentPrice = contentPrice;
	}

	public void setIsMaterial(Integer isMaterial) {
		this.isMaterial = isMaterial;
	}

	public void setReaderTotal(Integer readerTotal) {
		this.readerTotal = readerTotal;
	}

	public void setReadingComplete(Integer readingComplete) {
		this.readingComplete = readingComplete;
	}

	public void setCatoryType(Integer catoryType) {
		this.catoryType = catoryType;
	}

	public void setEnableEssential(Integer enableEssential) {
		this.enableEssential = enableEssential;
	}

	/**
	 * Accepts null. isHasAudio then reads it as false, while getHasAudio needs it replaced first.
	 */
	public void setHasAudio(Boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	public void setHasVideo(Boolean hasVideo) {
		this.hasVideo = hasVideo;
	}

	public void setClientCustomId(Integer clientCustomId) {
		this.clientCustomId = clientCustomId;
	}

	@Deprecated
	public String getAudioUrl() {
		return audioUrl;
	}

	@Deprecated
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	@Deprecated
	public String getTrialAudioUrl() {
		return trialAudioUrl;
	}

	@Deprecated
	public void setTrialAudioUrl(String trialAudioUrl) {
		this.trialAudioUrl = trialAudioUrl;
	}

	public String getAssignmentStatus() {
		return assignmentStatus;
	}

	public void setAssignmentStatus(String assignmentStatus) {
		this.assignmentStatus = assignmentStatus;
	}

	public int getEnableAssignmentLookback() {
		return enableAssignmentLookback;
	}

	public void setEnableAssignmentLookback(int enableAssignmentLookback) {
		this.enableAssignmentLookback = enableAssignmentLookback;
	}

	public int getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(int assignmentId) {
		this.assignmentId = assignmentId;
	}

	public int getPackHideFlag() {
		return packHideFlag;
	}

	public void setPackHideFlag(int packHideFlag) {
		this.packHideFlag = packHideFlag;
	}

	/**
	 * Returns the stored reference itself; neither the constructors nor any other method here
	 * assigns it, so it is null until setPlayUrlBean is called.
	 */
	public PlayUrlBean getPlayUrlBean() {
		return playUrlBean;
	}

	public void setPlayUrlBean(PlayUrlBean playUrlBean) {
		this.playUrlBean = playUrlBean;
	}

	public String getEssentialBreviaryTitle() {
		return essentialBreviaryTitle;
	}

	public void setEssentialBreviaryTitle(String essentialBreviaryTitle) {
		this.essentialBreviaryTitle = essentialBreviaryTitle;
	}

	public String getEssentialBreviaryDescription() {
		return essentialBreviaryDescription;
	}

	public void setEssentialBreviaryDescription(String essentialBreviaryDescription) {
		this.essentialBreviaryDescription = essentialBreviaryDescription;
	}

	public String getEssentialBreviaryImage() {
		return essentialBreviaryImage;
	}

	public void setEssentialBreviaryImage(String essentialBreviaryImage) {
		this.essentialBreviaryImage = essentialBreviaryImage;
	}

	public String getContentHtml() {
		return contentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public int getContentObjectType() {
		return contentObjectType;
	}

	public void setContentObjectType(int contentObjectType) {
		this.contentObjectType = contentObjectType;
	}

	/**
	 * Leaves every field at its declared default: wrappers and strings null, backupPosition -1,
	 * hasAssignment false, and other primitives 0.
	 */
	public MusicBean() {
	}

	/**
	 * Positional constructor whose parameter order must match the callers exactly, since many
	 * neighbouring parameters share a type and a swap still compiles. It copies each argument as
	 * given, without applying the null defaults the getters use. Fields it does not take, such as
	 * playUrlBean, the assignment settings, bookshelfFlag, the essential breviary fields and from,
	 * keep their declared defaults.
	 */
	public MusicBean(Long id, String content_id, String name, String last_play_time, String song_uri,
			Integer lockStatus, String album_uri, String duration, Integer isDownload, Long fileSize,
			Integer downLoadStatus, Integer is_courese_trial, Integer isContentTrial, String content_type,
			String courseSummary, String isAudio_favorite, String isContentFavorite, String comment_count,
			String author_name, String comeFromType, String packTitle, Long packId, String contentClass,
			String contentImage, String contentTitle, String summary, Integer isTrial, Integer contentPrice,
			String idAndIsMaterial, Integer isMaterial, String publishTime, Integer readerTotal, Integer readingComplete,
			String contentCover, Integer catoryType, String essentialContentHtml, Integer enableEssential,
			String audioDuration, String videoDuration, String url, Boolean hasAudio, Boolean hasVideo, String audioUrl, String trialAudioUrl, Integer clientCustomId) {
		this.id = id;
		this.content_id = content_id;
		this.name = name;
		this.last_play_time = last_play_time;
		this.song_uri = song_uri;
		this.lockStatus = lockStatus;
		this.album_uri = album_uri;
		this.duration = duration;
		this.isDownload = isDownload;
		this.fileSize = fileSize;
		this.downLoadStatus = downLoadStatus;
		this.is_courese_trial = is_courese_trial;
		this.isContentTrial = isContentTrial;
		this.content_type = content_type;
		this.courseSummary = courseSummary;
		this.isAudio_favorite = isAudio_favorite;
		this.isContentFavorite = isContentFavorite;
		this.comment_count = comment_count;
		this.author_name = author_name;
		this.comeFromType = comeFromType;
		this.packTitle = packTitle;
		this.packId = packId;
		this.contentClass = contentClass;
		this.contentImage = contentImage;
		this.contentTitle = contentTitle;
		this.summary = summary;
		this.isTrial = isTrial;
		this.contentPrice = contentPrice;
		this.idAndIsMaterial = idAndIsMaterial;
		this.isMaterial = isMaterial;
		this.publishTime = publishTime;
		this.readerTotal = readerTotal;
		this.readingComplete = readingComplete;
		this.contentCover = contentCover;
		this.catoryType = catoryType;
		this.essentialContentHtml = essentialContentHtml;
		this.enableEssential = enableEssential;
		this.audioDuration = audioDuration;
		this.videoDuration = videoDuration;
		// url, hasAudio and hasVideo come late in the parameter list, after the durations, not
		// next to the other fields they sit beside in the declarations.
		this.url = url;
		this.hasAudio = hasAudio;
		this.hasVideo = hasVideo;
		this.audioUrl = audioUrl;
		this.trialAudioUrl = trialAudioUrl;
		// clientCustomId is the last parameter; a null here is stored and only becomes 0 when
		// getClientCustomId is first called.
		this.clientCustomId = clientCustomId;
	}
}
