/*
 * Turns a server ContentBean into a MusicBean for the player, finds the local file for a network
 * audio URL through MusicBeanDaoHelper, and keeps the last-played item as JSON in preferences.
 * saveLastPlay, getLastPlay and removeLastPlay all use the single "last_play_bean" preference
 * entry. A save overwrites any earlier record. A record that can't be parsed is deleted when it is
 * read, so later reads see an empty entry and return null.
 */
package com.mitanor.qiye.utils;

import android.text.TextUtils;

import com.mitanor.base.utils.BaseExtKt;
import com.mitanor.base.utils.JsonUtil;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.bean.LastPlayBean;
import com.mitanor.qiye.db.MusicBeanDaoHelper;
import com.mitanor.shukebase.db.ContentBean;
import com.mitanor.shukebase.db.MusicBean;

public class MusicDataUtil {
    /**
     * Returns null for a null bean and otherwise copies the fields one by one, storing
     * downLoadFlag as the bean's "from" value. Numeric fields such as content id, comment count,
     * content type and video duration become strings by concatenation with "", so an id of 42 is
     * stored as "42".
     */
    public static MusicBean contentConvertMusic(ContentBean bean, int downLoadFlag) {
        if (bean == null) {
            return null;
        }

        MusicBean musicBean = new MusicBean();
        musicBean.setFrom(downLoadFlag);
        musicBean.setHasAudio(bean.getHasAudio());
        musicBean.setHasVideo(bean.getHasVideo());
        // 内容ID 字符串
        musicBean.setContent_id(bean.getContentId() + "");
        // 内容名称
        musicBean.setName(bean.getContentTitle());
        // 音频专辑图
        musicBean.setAlbum_uri(bean.getPlayerCover());
        // 内容类型
        musicBean.setContentObjectType(bean.getContentObjectType());
        // 是否锁定 字符串
        try {
            // Lock status arrives as a string. Null or empty gives 0, "1" parses to 1, and a
            // non-numeric value such as "x" reaches the catch and also gives 0, so the field is
            // always set.
            if (!TextUtils.isEmpty(bean.getLockStatus())) {
                musicBean.setLockStatus(Integer.parseInt(bean.getLockStatus()));
            } else {
                musicBean.setLockStatus(0);
            }

        } catch (NumberFormatException e) {
            musicBean.setLockStatus(0);
            e.printStackTrace();
        }
        // 音频时长
        musicBean.setAudioDuration(String.valueOf(bean.getAudioDuration()));
        // 内容包ID
        musicBean.setPackId(bean.getPackId());
        // 内容包名称
        if (bean.getPackTitle() != null) {
            // The class name is used only when the pack title is null; an empty pack title is kept
            // as it is.
            musicBean.setPackTitle(bean.getPackTitle());
        } else {
            musicBean.setPackTitle(bean.getClassName());//班级名称
        }
        // Every bean built here is marked with material flag 0.
        musicBean.setIsMaterial(0);
        // 播放列表必要知识点
        musicBean.setEssentialContentHtml(bean.getEssentialContentHtml());
        musicBean.setEnableEssential(bean.getEnableEssential());
        // 必要知识点简略模块
        musicBean.setEssentialBreviaryTitle(bean.getEssentialBreviaryTitle());
        musicBean.setEssentialBreviaryDescription(bean.getEssentialBreviaryDescription());
        musicBean.setEssentialBreviaryImage(bean.getEssentialBreviaryImage());
        // 教授点评
        musicBean.setContentHtml(bean.getContentHtml());
        // 音频更多中的是否收藏
        musicBean.setIsAudio_favorite(bean.getIsAudioFavorite() + "");
        // 是否收藏
        musicBean.setIsContentFavorite(bean.getIsContentFavorite() + "");
        // 评论数
        musicBean.setComment_count(bean.getCommentTotal() + "");
        // 作者名字?
        musicBean.setAuthor_name(bean.getAuthor());
        // 是否可以评论
        musicBean.setAllowComment(bean.getAllowComment());
        // 课程内容摘要
        musicBean.setSummary(bean.getSummary());
        musicBean.setContentTitle(bean.getContentTitle());
        musicBean.setContentCover(bean.getContentCover());
        musicBean.setContentImage(bean.getContentImage());
        musicBean.setVideoPlayPercent(bean.getVideoPlayPercent());
        musicBean.setAudioPlayPercent(bean.getAudioPlayPercent());
        //作者，发布者
        musicBean.setAuthorName(bean.getAuthorName());
        musicBean.setPublisherName(bean.getPublisherName());
        musicBean.setContent_type(bean.getContentType()+"");
        musicBean.setVideoDuration(bean.getVideoDuration() + "");//video时长
        // The summary is written both to summary and to courseSummary, so readers of either field
        // get the same text.
        musicBean.setCourseSummary(bean.getSummary());//课程摘要
        musicBean.setContentClass(String.valueOf(bean.getContentClass()));
        musicBean.setHasAssignment(bean.getHasAssignment());
        musicBean.setBookshelfFlag(bean.getBookshelfFlag());
        musicBean.setAssignmentStatus(bean.getAssignmentStatus());//作业状态
        musicBean.setEnableAssignmentLookback(bean.getEnableAssignmentLookback());//作业是否可回顾
        musicBean.setAssignmentId(bean.getAssignmentId());
        musicBean.setTempAssignmentMode(bean.getTempAssignmentMode());
        musicBean.setTempAssignmentUrl(bean.getTempAssignmentUrl());
        return musicBean;
    }

    /**
     * 根据网络获取本地路径
     */
    public static String getFileByMusicNet(String audio_uri) {
        // A null or empty URL returns "" without a database query.
        if (TextUtils.isEmpty(audio_uri)) {
            return "";
        }
        // Looks up a stored bean that matches the URL, passing flag 1. Its song URI is the local
        // path, and "" is returned when nothing matches.
        MusicBean musicBean = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(audio_uri, 1);
        return musicBean != null ? musicBean.getSong_uri() : "";
    }

    /**
     * 是否存在
     */
    private static boolean isExist(MusicBean musicBean, boolean isAudio) {
        // True only when the bean exists and has the requested media kind: hasAudio is checked for
        // audio and hasVideo for video.
        return musicBean != null && ((isAudio && musicBean.isHasAudio()) || (!isAudio && musicBean.isHasVideo()));
    }

    /**
     * 获取音频播放url
     */
    public static String getAudioUrl(MusicBean musicBean, int downLoadFlag) {
        // Reads the audio URL from the bean's play-url object and returns "" when that object is
        // null.
        return musicBean.getPlayUrlBean() != null ? musicBean.getPlayUrlBean().getAudioUrl() : "";
    }

    /**
     * 最后一次播放信息
     *
     * @param lastPlayBean 内容
     * @param key          日志附加信息
     */
    public static void saveLastPlay(LastPlayBean lastPlayBean, String key) {
        if (lastPlayBean != null) {
            // Only queue type 0 is logged, but every non-null bean is serialized and stored.
            if (lastPlayBean.getQueueType() == 0) {
                BaseExtKt.log("saveLastPlay", "LastPlayBean !=null" + key + " queueType= " + lastPlayBean.getQueueType());
            }
            // Overwrites the previous record, so only the most recent play is kept.
            PrefUtils.setString("last_play_bean", JsonUtil.INSTANCE.toJson(lastPlayBean));
        } else {
            // A null bean is only logged and the stored record stays unchanged; clearing it needs
            // removeLastPlay.
            BaseExtKt.log("saveLastPlay", "LastPlayBean =null" + key);
        }
    }


    public static LastPlayBean getLastPlay() {
        String str = PrefUtils.getString("last_play_bean");
        // A missing or empty preference means nothing has been saved.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            LastPlayBean lastPlayBean = JsonUtil.INSTANCE.fromJson(str, LastPlayBean.class);
            return lastPlayBean;
        } catch (Exception e) {
            // The unreadable JSON is removed so that the next call returns null at the empty check
            // instead of failing to parse again.
            removeLastPlay();
        }

        return null;
    }

    public static void removeLastPlay() {
        PrefUtils.removeKey("last_play_bean");
    }
}
