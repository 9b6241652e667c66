/*
 * Holds one playable item (a book, a pack or a short video) and converts it to the stored
 * MusicBean and PackBean forms. contentType works out the item's effective type from
 * contentObjectType. When that value is 0, the app version and the bookshelf flag decide instead.
 * isPack, equals and both converters branch on the result. Lock status picks between full and
 * trial durations, and the comparison helpers test this item against the one PlayerDispatch
 * reports for a player.
 */
package com.mitanor.qiye.common.bean

import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.aliplayer.player.PlayerTypeEnum
import com.mitanor.shukebase.bean.BuyBottomBean
import com.mitanor.shukebase.bean.PlayUrlBean
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.db.PackBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.ShortPlayerBean
import java.io.Serializable

class PlayInfo : Serializable {
    var audioDuration = 0
    var videoDuration = 0
    var contentId: Int? = null
    var packId: Int? = null
    var packContentTitle: String? = null
        /**
         * Renaming the getter leaves the JVM name getPackContentTitle free for the explicit
         * accessor below. The same holds for title's getter and bookshelfFlag's setter.
         */
        @JvmName("packContentTitleValue") get
    var title: String? = null
        @JvmName("titleValue") get
    var summary: String? = null
    var descriptionHtml: String? = null
    var contentImage: String? = null
    var contentCover: String? = null
    var playerCover: String? = null
    var authorInfo: String? = null
    var favoriteFlag: Int? = null
    var playUrlBean: PlayUrlBean? = null
    var priceModel: BuyBottomBean? = null
    var hasAudio = false;
    var hasVideo = false;
    var assignmentId: Int? = null
    var assignmentStatus: String? = null
    var enableAssignmentLookback: Int? = null//课程作业，所有作业是否可以回看  1-可以，其余全部不可以

    var bookshelfFlag = 0//是否书架
        @JvmName("bookshelfFlagValue") set
    var lockStatus = 0;//解锁、试读
    var trialAudioDuration = 0//试读音频时长
    var trialVideoDuration = 0//试读视频时长
    /**
     * An unset value therefore equals CONTENT_TYPE_BOOKSHELF wherever contentType reads it.
     */
    var contentObjectType: Int? = null
        get() {
            return field ?: -1//为空时返回 -1
        }

    var packAmount: Int? = null//用于计算在听书包的书的上下册


    /**
     * 以下只限于shortBean
     */
    var shortBean: ShortPlayerBean? = null //短视频本尊
    var videoProgress: Long? = null
    var audioProgress: Long? = null
    var downloadState: Int = 0 //当前视频下载状态
    var list: List<Attachment>? = null

    /**
     * 播放类型，用于刷新内容类型
     */
    var tempQueueType = 0
    var tempProgress = -1

    /**
     * Two short videos match on shortBean videoKey alone. Any other pair matches when both
     * contentId and lockStatus are equal, so the same book locked and unlocked counts as two
     * items. Values that are not a PlayInfo fall back to identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is PlayInfo) {
            return if (other.contentType == CONTENT_TYPE_SHORT_VIDEO && contentType == other.contentType) {
                other.shortBean?.videoKey == shortBean?.videoKey
            } else {
                other.contentId == contentId && other.lockStatus == lockStatus
            }
        }
        return super.equals(other)
    }

    val isPack: Boolean
        get() = contentType == CONTENT_TYPE_PACK

    /** Accessor forms for callers written against the Java-style bean. */
    fun getPackContentTitle(): String? = packContentTitle

    fun getTitle(): String? = title

    fun setBookshelfFlag(flag: Int) {
        bookshelfFlag = flag
    }

    /**
     * 内容类型，为 0 时按版本和书架状态区分
     */
    val contentType: Int
        get() = contentObjectType.let {
            // contentObjectType never reads as null, so the assertion holds. Example: an unset
            // value reads as -1 and is returned as is. A value of 0 in a non-QiYe build gives -1
            // with bookshelfFlag 1 and -2 with any other flag.
            if (it != 0) it!!
            else {
                if (AppInfoUtil.isQiYeVersion()) {
                    0
                } else {
                    if (bookshelfFlag == 1) CONTENT_TYPE_BOOKSHELF else CONTENT_TYPE_NOBOOKSHELF
                }
            }
        }

    fun isSamePlayInfo(isAudio: Boolean, playType: PlayerTypeEnum): Boolean? {
        // Returns null when that player holds no item. Otherwise it is true only if that item
        // equals this one and the player's audio mode matches isAudio.
        return PlayerDispatch.getPlayInfo(playType)?.let {
            it == this && (isAudio == PlayerDispatch.isAudio(playType))
        }

    }

    /**
     * 是否是同一个听书包
     */
    fun isSamePack(): Boolean? {
        // Only the normal player is checked. A non-pack item there gives false, and an empty
        // player gives null.
        return PlayerDispatch.getPlayInfo(PlayerTypeEnum.PLAYER_NORMAL)?.let {
            if (it.isPack) it.packId == packId else false
        }

    }


    /**
     * 判断是不是同一本书
     */
    fun isSameContent(playInfo: PlayInfo): Boolean {
        // A null or non-positive contentId never matches, even against an equal id.
        return (contentId ?: 0) > 0 && contentId == playInfo.contentId
    }


    /**
     * 根据试听拿到当前时长
     */
    val lockStateAudioDuration: Int
        get() = if (lockStatus == 1) audioDuration else trialAudioDuration

    val lockStateVideoDuration: Int
        get() = if (lockStatus == 1) videoDuration else trialVideoDuration

    fun convertMusicBean(): MusicBean {
        val bean = MusicBean()
        bean.content_id = contentId?.toString()
        bean.setPackId(packId?.toLong())
        if (isPack) {
            bean.packTitle = title
            bean.contentTitle = packContentTitle
        } else {
            bean.contentTitle = title
        }
        bean.summary = summary
        bean.contentImage = contentImage
        bean.contentCover = contentCover
        // Durations are saved as strings of the lock-dependent lengths, so a locked item is stored
        // with its trial lengths.
        bean.videoDuration = lockStateVideoDuration.toString()
        bean.audioDuration = lockStateAudioDuration.toString()
        bean.authorName = authorInfo
        bean.author_name = authorInfo
        bean.isContentFavorite = favoriteFlag?.toString() ?: "0"
        bean.assignmentId = assignmentId ?: 0
        bean.assignmentStatus = assignmentStatus
        bean.setHasAudio(hasAudio)
        bean.setHasVideo(hasVideo)
        bean.bookshelfFlag = bookshelfFlag
        bean.setLockStatus(lockStatus)
        // The getter has already turned null into -1, so an unset type is written as -1, not 0.
        bean.contentObjectType = contentObjectType ?: 0
        bean.contentClass = if (isPack) "1" else "0"
        bean.playUrlBean = playUrlBean
        bean.authorName = authorInfo
        return bean
    }

    fun convertPackBean(): PackBean {
        val bean = PackBean()
        bean.setPackId((packId ?: 0).toLong())
        bean.packCover = contentCover
        bean.packTitle = title
        bean.packSummary = summary
        bean.packSpeaker = authorInfo
        bean.setPackAmount(packAmount)
        return bean
    }

    companion object {
        const val CONTENT_TYPE_BOOKSHELF = -1//仟博
        const val CONTENT_TYPE_NOBOOKSHELF = -2//仟博

        const val CONTENT_TYPE_ALL_BOOK = 0//全书籍列表：如收藏、历史
        const val CONTENT_TYPE_PACK = 1
        const val CONTENT_TYPE_CHANNEL_BOOK = 2
        const val CONTENT_TYPE_MATERIAL = 3
        const val CONTENT_TYPE_ZONE = 4
        const val CONTENT_TYPE_SHORT_VIDEO = -3
    }
}
