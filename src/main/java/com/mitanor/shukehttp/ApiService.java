/*
 * Wraps the app's server endpoints as static methods that each build an OkGo request, add query or
 * form parameters, usually set a tag, and call execute with a caller-supplied AbsCallback. No
 * method returns response data; results reach the caller only through that callback, after execute
 * has started the request asynchronously. Each URL starts from NetWorkConfig's current
 * environment, read at call time: the host server URL for most calls and the resource URL for the
 * three upload calls. Ranking methods choose a personal or department path from rankType.
 * commitBatchRecords flattens StudyRecord lists into indexed form keys through two private
 * helpers. The singleton instance holds only an interceptor list, which none of the static request
 * methods here read.
 */
package com.mitanor.shukehttp;

import android.content.Context;
import android.os.Build;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.shukebase.db.StudyRecord;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.callback.MitaNorHttpInterceptor;
import com.mitanor.shukehttp.config.NetWorkConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two kinds of state live here: one shared instance reached through getInstance, which carries the
 * interceptor list, and a set of static request builders that need no instance and can be called
 * in any order.
 */
public class ApiService {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking and
     * never returns null.
     */
    private static ApiService service = new ApiService();
    /**
     * Plain ArrayList with no synchronization. Callers reach it through getInterceptors and mutate
     * it directly, so any thread-safety has to come from the callers.
     */
    private List<MitaNorHttpInterceptor> interceptors = new ArrayList<>();
    /**
     * Fixed page size for the history, favourites, recently-learned and classroom list calls.
     * Methods that take their own pageSize argument ignore this value.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * Private so the eager static instance stays the only one.
     */
    private ApiService() {
    }

    /**
     * Returns the same object on every call, so anything added to its interceptor list is seen by
     * every caller.
     */
    public static ApiService getInstance() {
        return service;
    }

    /**
     * Hands out the live list rather than a copy. An add or remove here changes the list that
     * every other holder of the singleton sees.
     */
    public List<MitaNorHttpInterceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * 根据tag 获取book详细列表
     *
     * @param tag 请求标识
     */
    public static void getContentsByTagId(Object tag, int pageNum, int pageSize, int tagId, int sortType, int hideReadingComplete, AbsCallback absCallback) {
        // tagId is both embedded in the path and repeated as a query parameter.
        // hideReadingComplete and sortType are passed through as plain ints, and their meanings
        // are decided by the server.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/contents/tag/" + tagId)
                .params("pageSize", pageSize)
                .params("pageNum", pageNum)
                .params("tagId", tagId)
                .params("sortType", sortType)
                .params("hideReadingComplete", hideReadingComplete)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取陪读记录，听读记录
     * @param tag 请求标识
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getReadRecordList(Object tag, int pageNum, AbsCallback absCallback) {
        // Page size is fixed at PAGE_SIZE, so callers page through results only by changing
        // pageNum. The path ends in contents, while the listen variant below ends in packs.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/history/records/client/contents")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Same paging as the read-record call. Only the final path segment, packs instead of contents,
     * selects the other record kind.
     */
    public static void getListenRecordList(Object tag, int pageNum, AbsCallback absCallback) {
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/history/records/client/packs")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取课堂陪读听读历史记录
     * @param tag 请求标识
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getClassroomRecordList(Object tag, int pageNum, AbsCallback absCallback) {
        // Classroom history comes from a separate course path rather than the history/records
        // tree, but it uses the same PAGE_SIZE paging.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course/histories")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 清除历史记录（陪读听读）
     * @param recordIds 历史记录ID（不传清空所有）
     */
    public static void deleteRecordList(Object tag, String recordIds, AbsCallback absCallback) {
        // The ids go out as one string form field, so the caller must already have joined them in
        // the format the server expects. This method does no splitting or checking.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/history/records/delete")
                .params("historyRecordIds", recordIds)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取原书圈陪读记录
     * @param tag 请求标识
     * @param pageNum 页码数
     * @param absCallback
     */
    public static void getCommunityReadRecordList(Object tag, int pageNum, AbsCallback absCallback) {
        // Community variant of the read history. It differs from getReadRecordList only in the
        // community path segment.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/history/records/community/contents")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取原书圈听读记录
     * @param tag 请求标识
     * @param pageNum 页码数
     * @param absCallback
     */
    public static void getCommunityListenRecordList(Object tag, int pageNum, AbsCallback absCallback) {
        // Community listen history, paged with PAGE_SIZE in the same way as the other history
        // lists.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/history/records/community/packs")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取陪读收藏列表
     * @param tag 请求标记
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getReadCollect(Object tag, int pageNum, AbsCallback absCallback) {

        // Favourites use their own path tree under favorites/client, but the paging parameters
        // match the history calls.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/favorites/client/contents")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取课堂收藏列表
     * @param tag 请求标记
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getClassroomCollect(Object tag, int pageNum, AbsCallback absCallback) {
        // Classroom favourites sit under client/course instead of the favorites tree. Callers
        // parse them separately, even though the paging is identical.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course/favorites")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取听读收藏列表
     * @param tag 请求标识
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getListenCollect(Object tag, int pageNum, AbsCallback absCallback) {
        // Listen favourites. Only the trailing packs segment separates this from getReadCollect.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/favorites/client/packs")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取原书圈陪读收藏列表
     * @param tag 请求标识
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getCommunityReadCollect(Object tag, int pageNum, AbsCallback absCallback) {
        // Community content favourites, paged with the fixed PAGE_SIZE.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/favorites/community/contents")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取原书圈听读收藏列表
     * @param tag 请求标识
     * @param pageNum 页码
     * @param absCallback
     */
    public static void getCommunityListenCollect(Object tag, int pageNum, AbsCallback absCallback) {
        // Community listen favourites, the last of the six favourites list calls, which all share
        // the same parameter pair.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/favorites/community/packs")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 清除收藏记录（陪读听读）
     * @param favoriteIds 收藏ID(不传清空所有)
     */
    public static void deleteCollectList(Object tag, String favoriteIds, AbsCallback absCallback){
        // Removal is sent as PUT, not DELETE, with the ids as a single form field. Pack favourites
        // use the separate method below and a different key.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/favorites/del")
                .params("favoriteIds", favoriteIds)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 取消听读收藏列表
     * @param packIds 听读收藏ID (不传清空所有)
     * @param absCallback
     */
    public static void deleteListenCollectList(Object tag, String packIds, AbsCallback absCallback){
        // Like deleteCollectList, but it uses the del/pack path and sends its ids under the key
        // packIds.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/favorites/del/pack")
                .params("packIds", packIds)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取书包列表
     * @param tag 请求标识
     * @param absCallback
     */
    public static void getReadBag(Object tag, AbsCallback absCallback) {
        // Sends no parameters, so the server decides which contents to return, presumably from the
        // request's own identity.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/own/contents/client")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取消息列表
     * @param tag 请求标识
     * @param absCallback
     */
    public static void getMessageList(Object tag, AbsCallback absCallback) {
        // Fetches the category summary. Per-type messages are loaded with getOtherMessageList
        // using a type string.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/message/category")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取各类型消息列表
     * @param tag 请求标识
     * @param type 消息类型
     * @param lastMessageId 最后一条消息ID
     * @param absCallback
     */
    public static void getOtherMessageList(Object tag, String type, int lastMessageId, AbsCallback absCallback) {
        // type is inserted into the path as-is, so it must already be a valid path segment. The
        // batch size is fixed at 20 through offset, and lastMessageId marks where the next batch
        // starts.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/message/" + type)
                .params("lastMessageId", lastMessageId)
                .params("offset", 20)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Deletion is expressed as PUT to the message's own path with no body. deleteSystemMessageInfo
     * targets the same path shape with a String id.
     */
    public static void deleteMessage(Object tag, int messageId, AbsCallback absCallback) {
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/message/" + messageId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 删除消息列表中全部消息
     * @param tag 请求标识
     * @param type 消息类型
     * @param absCallback
     */
    public static void deleteMessageAll(Object tag, String type, AbsCallback absCallback) {
        // Clears a whole message type with PUT on the type path plus a trailing del segment. type
        // is not escaped, just as in getOtherMessageList.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/message/" + type + "/del")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 家长端 我的学习汇总信息
     * @param tag 请求标记
     * @param absCallback
     */
    public static void getSummary(Object tag, AbsCallback absCallback) {
        // Summary and detail are two separate GETs with no parameters, so a screen that needs both
        // has to issue both calls.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/learning/summary")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 家长端 我的学习详情
     * @param tag 请求标识
     * @param absCallback
     */
    public static void getSummaryDetail(Object tag, AbsCallback absCallback) {
        // Detail counterpart of getSummary, sent on the same host with no query parameters.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/learning/detail")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 查询作业报告
     * @param tag 请求标识
     * @param assignmentId 作业ID
     * @param absCallback
     */
    public static void getAssignmentsDetail(Object tag, int assignmentId, AbsCallback absCallback) {
        // The assignment id is sent only in the path, not repeated as a parameter.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/assignments/" + assignmentId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 个人排名
     * @param tag 请求标记
     * @param rankType 1个人 其他团队
     * @param pageSize
     * @param pageNum
     * @param absCallback
     */
    public static void getWeeklyRanking(Object tag, int rankType, int pageSize, int pageNum, AbsCallback absCallback) {
        // Only the value 1 selects the personal path. Any other value, for example 2 or 0, falls
        // through to the department path.
        String ranking = "";
        if (1 == rankType) {
            ranking = "/ranking/weekly";
        } else {
            ranking = "/ranking/department/weekly";
        }
        // The argument order is pageSize then pageNum, the reverse of getAllRanking, so swapped
        // arguments would compile without error.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("pageSize", pageSize)
                .params("pageNum", pageNum)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 个人排行周榜
     * @param tag 请求标记
     * @param departmentId 组织id
     * @param rankingId 排行id
     * @param absCallback
     */
    public static void rankingWeekLikes(Object tag, int rankType, int departmentId, int rankingId, AbsCallback absCallback) {
        // Example: with rankType 2, departmentId 7 and rankingId 15, the path becomes
        // /ranking/department/7/weekly/15/like. With rankType 1 it becomes
        // /ranking/weekly/15/likes, with a plural segment and no department id.
        String ranking = "";
        if (1 == rankType) {
            ranking = "/ranking/weekly/" + rankingId + "/likes";
        } else {
            ranking = "/ranking/department/" + departmentId + "/weekly/" + rankingId + "/like";
        }
        // A like is a POST. rankingId and departmentId are also sent as form fields in both
        // branches, even though the personal path ignores the department.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("rankingId", rankingId)
                .params("departmentId", departmentId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Cancelling reuses the like path, but with PUT instead of POST. The department branch has no
     * departmentId segment, and only rankingId is sent as a form field.
     */
    public static void cancelRankingWeekLikes(Object tag, int rankType, int rankingId, AbsCallback absCallback) {
        String ranking = "";
        if (1 == rankType) {
            ranking = "/ranking/weekly/" + rankingId + "/likes";
        } else {
            // Example: with rankingId 15 and a department rank, this gives
            // /ranking/department/weekly/15/like, without the department segment that the matching
            // like path contains.
            ranking = "/ranking/department/weekly/" + rankingId + "/like";
        }
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("rankingId", rankingId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 个人排行本月榜
     * @param tag 请求标记
     * @param rankType 1个人 2团队
     * @param departmentId 组织id
     * @param rankingId 排行id
     * @param absCallback
     */
    public static void rankingMonthLikes(Object tag, int rankType, int departmentId, int rankingId, AbsCallback absCallback) {
        // Monthly counterpart of rankingWeekLikes. The branches differ only in the monthly
        // segment, for example /ranking/department/7/monthly/15/like.
        String ranking = "";
        if (1 == rankType) {
            ranking = "/ranking/monthly/" + rankingId + "/likes";
        } else {
            ranking = "/ranking/department/" + departmentId + "/monthly/" + rankingId + "/like";
        }
        // Sent as POST with both ids also as form fields, matching the weekly like call.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("rankingId", rankingId)
                .params("departmentId", departmentId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Monthly cancel uses PUT, and its department path leaves out the department id, just as the
     * weekly cancel does.
     */
    public static void cancelRankingMonthLikes(Object tag, int rankType, int rankingId, AbsCallback absCallback) {
        String ranking = "";
        if (1 == rankType) {
            ranking = "/ranking/monthly/" + rankingId + "/likes";
        } else {
            ranking = "/ranking/department/monthly/" + rankingId + "/like";
        }
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("rankingId", rankingId)
                .tag(tag)
                .execute(absCallback);

    }

    /**
     * 个人排名
     * @param tag 请求标记
     * @param pageNum
     * @param absCallback
     */
    public static void getAllRanking(Object tag, int rankType, int pageNum, int pageSize, AbsCallback absCallback) {
        // All-time ranking list, chosen by the same rankType rule, where 1 means personal and
        // anything else means department.
        String ranking = "";
        if (1 == rankType) {
            ranking = "/ranking/all";
        } else {
            ranking = "/ranking/department/all";
        }
        // pageNum comes before pageSize in this method's signature, unlike getWeeklyRanking and
        // monthRankingList.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取个人学霸榜点赞
     *
     * @param tag
     * @param departmentId
     * @param rankingId
     * @param absCallback
     */
    public static void rankingAllLikes(Object tag, int rankType, int departmentId, int rankingId, AbsCallback absCallback) {
        String ranking = "";
        if (1 == rankType) {
            // Example: with rankingId 15 and rankType 1, this gives /ranking/all/15/likes. With a
            // department rank and departmentId 7, it gives /ranking/department/7/all/15/like.
            ranking = "/ranking/all/" + rankingId + "/likes";
        } else {
            ranking = "/ranking/department/" + departmentId + "/all/" + rankingId + "/like";
        }
        // rankingId is turned into a String here before it is added, while the other like methods
        // pass it as an int.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("rankingId", rankingId + "")
                .params("departmentId", departmentId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * The department cancel path here is "/ranking/department/all/{rankingId}/like", which has no
     * departmentId segment. This differs from the path used by rankingAllLikes.
     */
    public static void cancelRankingAllLikes(Object tag, int rankType, int rankingId, AbsCallback absCallback) {
        String ranking = "";
        if (1 == rankType) {
            // The personal cancel path is identical to the personal like path in rankingAllLikes.
            // Only the HTTP method, PUT here and POST there, tells the server which action is
            // meant.
            ranking = "/ranking/all/" + rankingId + "/likes";
        } else {
            ranking = "/ranking/department/all/" + rankingId + "/like";
        }
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("rankingId", rankingId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * A new feedback thread. The request is kept in a local variable so that a variable number of
     * image URLs can be added in a loop before the remaining fields and execute.
     */
    public static void commitFeedBack(Object tag, String content, List<String> urls, int issueType, AbsCallback absCallback) {
        // The raw PostRequest type is used, so the chained calls below are not checked against
        // OkGo's generic request type.
        PostRequest feedBack = OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/feedback")
                .params("feedbackBody", content);
        // A null list adds no image fields, and an empty list adds none either, because the loop
        // body never runs.
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                // Each URL gets an indexed key. For two images the keys are urls[0] and urls[1],
                // which the server reads as one array.
                feedBack.params("urls[" + i + "]", urls.get(i));
            }
        }
        // feedbackTitle is always sent empty. issueType is the only classification field sent, and
        // execute comes last, after every parameter has been added.
        feedBack.params("feedbackTitle", "")
                .params("issueType", issueType)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 回复反馈
     *
     * @param feedbackBody
     */
    public static void commitBackFeedBack(Object tag, int rootId, int feedbackId, String feedbackBody, List<String> urls, AbsCallback absCallback) {
        // A reply goes to the same feedback path as commitFeedBack. rootId names the thread and
        // parentId, taken from feedbackId, names the message being answered. issueType is not
        // sent.
        PostRequest backFeedBack = OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/feedback")
                .params("feedbackBody", feedbackBody)
                .params("feedbackTitle", "")
                .params("rootId", rootId)
                .params("parentId", feedbackId);

        // Image URLs are added with the same indexed urls[i] keys as in commitFeedBack, and a null
        // list adds none.
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                backFeedBack.params("urls[" + i + "]", urls.get(i));
            }
        }

        // tag and execute are applied only after the loop, so every image field is part of the
        // request that gets sent.
        backFeedBack.tag(tag)
                .execute(absCallback);
    }

    /**
     * 上传头像
     * @param tag 请求标记
     * @param file img file
     */
    public static void uploadAvatar(Object tag, File file, AbsCallback absCallback) {
        // Uses the resource URL, not the host URL, and appends a path with no leading slash. The
        // File is sent as a file field named customerAvatar.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getResourceURL() + "image/upload/customer/avatar")
                .params("customerAvatar", file)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Builds a numeric version from the version name and sends it with device details and a token
     * header. This is the only method in this class that sets a header explicitly.
     */
    public static void checkVersionUpdate(Object tag, AbsCallback absCallback) {
        String url = NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/version";
        // An empty string is sent as deviceUuid when no uuid is stored in preferences.
        String uuid = PrefUtils.getString("uuid", "");
        String appVersionName = AppInfoUtil.INSTANCE.getAppVersionName();
        // Anything from the first hyphen onward is dropped. For example, 2.3.1-beta splits into
        // 2.3.1 and beta, and only 2.3.1 is kept. A name made only of hyphens splits to an empty
        // array, which the length check skips.
        if (appVersionName.contains("-")) {
            String[] split = appVersionName.split("-");
            if (split.length > 0) {
                appVersionName = split[0];
            }
        }
        // The dots are removed and the remaining digits are parsed. For example, 2.3.1 becomes
        // 231. Any other non-digit character left in the name makes parseInt throw
        // NumberFormatException before a request is built.
        int curVersion = Integer.parseInt(appVersionName.replace(".", ""));
        // Sent as a POST form. The OS release string, device model, parsed version and raw version
        // code let the server decide on an update.
        OkGo.post(url)
                .headers("token", AppInfoUtil.INSTANCE.takeToken())
                .params("deviceUuid", uuid)
                .params("operateVersion", Build.VERSION.RELEASE)
                .params("appVersion", curVersion)
                .params("versionCode", AppInfoUtil.INSTANCE.getAppVersionCode())
                .params("deviceModel", Build.MODEL)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取我的勋章
     * @param absCallback
     */
    public static void getMedal(Object tag, AbsCallback absCallback) {
        // Returns the whole medal list. getWinMedal and getNoWinMedal below fetch the won and
        // not-yet-won subsets from their own paths.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/achievement/list")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取分享勋章图片
     * @param tag 请求标记
     * @param achievementId 勋章ID
     * @param absCallback
     */
    public static void getShareMedalPic(Object tag, int achievementId, AbsCallback absCallback) {
        // The medal id goes only in the path. The response content is decided by the server and
        // passed through to the callback untouched.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/achievement/" + achievementId + "/shareimage")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Ranking share image. It takes no ranking id or type, so the server chooses what to render.
     */
    public static void getShareRankPic(Object tag, AbsCallback absCallback) {
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/ranking/share")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 批量提交记录
     * @param tag 标记
     * @param materialId pdf材质ID
     * @param params pdf所有的记录
     *               materialId: material)id,
     *               clientCourseMaterialId: (课堂pdfid)
     *               contentType: (1电子书，3听读，5课堂)
     *               readingTime: 阅读时间,
     *               readingDuration: 阅读时长,
     *               isDownload: 是否下载(1-是，0-否)
     *               clientCustomerExtraData: 用户行为数据
     * @param absCallback
     */
    public static void commitMaterialPdfRecords(Object tag, int materialId, HttpParams params, AbsCallback absCallback) {
        // The caller builds every record field in the HttpParams. This method adds only the
        // material id to the path and passes the parameters through unchanged.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/material/" + materialId + "/record")
                .params(params)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取反馈列表
     * @param tag 标记
     * @param offset 页数
     * @param absCallback
     */
    public static void feedBackList(Object tag, int offset, int pageSize, AbsCallback absCallback) {
        // The offset argument is sent under the key page, not offset or pageNum, so callers must
        // pass a page number here.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/feedback/list")
                .params("page", offset)
                .params("pageSize", pageSize)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取反馈信息详情列表
     * @param tag 标记
     * @param feedbackId message id
     * @param absCallback
     */
    public static void feedBackDetailList(Object tag, int feedbackId, AbsCallback absCallback) {
        // Loads one thread's messages by feedback id in the path, with no paging parameters.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/feedback/" + feedbackId + "/list")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 问题解决
     * @param tag 标记
     * @param feedbackId message id
     * @param absCallback
     */
    public static void closeFeedBack(Object tag, int feedbackId, AbsCallback absCallback) {
        // Marks the thread as resolved with a bodyless PUT on its close path.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/feedback/" + feedbackId + "/close")
                .tag(tag)
                .execute(absCallback);
    }


    /**
     * 朋友圈上传图片
     * @param tag
     * @param files 图片列表
     * @param absCallback
     */
    public static void uploadCirclePic(Object tag, List<File> files, AbsCallback absCallback) {
        // Resource URL again. addFileParams sends every file in the list under the single repeated
        // key photos.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getResourceURL() + "image/upload/customer/post/photo")
                .addFileParams("photos", files)
                .tag(tag)
                .execute(absCallback);
    }

    public static void uploadFeedBackPic(Object tag, List<File> files, AbsCallback absCallback) {
        // Same upload pattern as uploadCirclePic, but the files go under the key files and to the
        // feedback image path.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getResourceURL() + "feedbackimage/upload/image/app")
                .addFileParams("files", files)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取朋友圈提醒信息
     * @param tag 标记
     * @param page 页码
     * @param pageSize 条数
     * @param absCallback
     */
    public static void getCircleMessage(Object tag, int page, int pageSize, AbsCallback absCallback) {
        // Uses page and pageSize as its paging keys. feelingCircleInfo sends the same request to
        // the same path.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/post/messages")
                .params("page", page)
                .params("pageSize", pageSize)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 删除全部朋友圈消息
     * @param tag
     * @param absCallback
     */

    public static void deleteAllCircleMessage(Object tag, AbsCallback absCallback) {
        // Clears all post messages with PUT. deleteFeelingMessageInfo issues the same request with
        // a Context tag.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/post/messages/all")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 删除一条朋友圈信息
     * @param tag
     * @param postMessageId
     * @param absCallback
     */
    public static void deleteCircleMessage(Object tag, int postMessageId, AbsCallback absCallback) {
        // The id is sent twice, in the path and as the form field postmessageId, with a lowercase
        // m in that key.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/post/messages/" + postMessageId)
                .params("postmessageId", postMessageId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * Asks for the unread post-message state with no parameters.
     */
    public static void getUnReadMessage(Object tag, AbsCallback absCallback) {
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/post/messages/unread")
                .tag(tag)
                .execute(absCallback);
    }


    /**
     * 绑定微信
     * @param tag
     * @param absCallback
     */
    public static void bindWeChat(Object tag, Map paramsMap, AbsCallback absCallback) {
        // The raw Map is passed through unchanged, so its keys and values must already match what
        // the binding endpoint expects.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/account/band/wechat")
                .params(paramsMap)
                .tag(tag)
                .execute(absCallback);
    }

    public static void withWxDraw(Object tag, String amount, String verifyCode, AbsCallback absCallback) {
        // amount is forwarded as a String without parsing. verifyCode is sent with it.
        // getVerifyCode below posts to the matching withdraw/verifycode path.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/account/withdraw/wxpay")
                .params("amount", amount)
                .params("verifyCode", verifyCode)
                .tag(tag)
                .execute(absCallback);
    }

    public static void getVerifyCode(Object tag, AbsCallback absCallback) {
        // A POST with no parameters. The server works out the recipient of the code itself.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/account/withdraw/verifycode")
                .tag(tag)
                .execute(absCallback);
    }


    /**
     * 获取布置的作业信息
     * @param tag
     */
    public static void getAssignmentProgress(Object tag, AbsCallback absCallback) {
        // Progress of assigned homework, with no parameters.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/assignments/progress")
                .tag(tag)
                .execute(absCallback);
    }


    /**
     * 作业回顾详情
     * @param tag
     * @param assignmentId
     * @param absCallback
     */
    public static void assignmentLookBack(Object tag, int assignmentId, AbsCallback absCallback) {
        // assignmentId is placed in the path and also sent as a query parameter.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/assignments/" + assignmentId + "/lookback")
                .params("assignmentId", assignmentId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取课程作业完成情况
     * @param tag
     * @param absCallback
     */
    public static void getCourseAssignmentProgress(Object tag, AbsCallback absCallback) {
        // Per-pack assignment completion. getCourseAndAssignment drills into a single pack by id.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/assignments/pack")
                .tag(tag)
                .execute(absCallback);
    }


    /**
     * 获取课程下的作业
     * @param tag
     * @param packId
     * @param absCallback
     */
    public static void getCourseAndAssignment(Object tag, int packId, AbsCallback absCallback) {
        // packId is duplicated in the path and the query string, in the same way as in
        // assignmentLookBack.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/assignments/pack/" + packId)
                .params("packId", packId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取已拥有的徽章
     * @param tag
     * @param absCallback
     */
    public static void getWinMedal(Object tag, AbsCallback absCallback) {
        // Won medals only. getNoWinMedal fetches the rest from a parallel path.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/achievement/win")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取未拥有的徽章
     * @param tag
     * @param absCallback
     */
    public static void getNoWinMedal(Object tag, AbsCallback absCallback) {
        // The not-yet-won counterpart, under achievement/not/win.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/achievement/not/win")
                .tag(tag)
                .execute(absCallback);
    }


    public static void customerShareCount(Object tag, int sharedType, AbsCallback absCallback) {
        // Reports or reads a share count. sharedType is passed through as an int whose meaning is
        // set by the server.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/share")
                .params("sharedType", sharedType)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取邀请有礼列表
     *
     * @param tag
     * @param absCallback
     */
    public static void getInvitationList(Object tag, int pageNum, int pageSize, AbsCallback absCallback) {
        // tag is set before the params here. The builder does not care about that order, because
        // execute still comes last.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/invitation")
                .tag(tag)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(absCallback);
    }

    /**
     * 查询系统消息
     * @param tag
     * @param lastMessageId
     * @param offSet
     * @param absCallback
     */
    public static void systemMessageInfo(Object tag, String lastMessageId, int offSet, AbsCallback absCallback) {
        // lastMessageId is a String here, while getOtherMessageList takes an int. The batch size
        // comes from the caller instead of a fixed 20.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/message")
                .tag(tag)
                .params("lastMessageId", lastMessageId)
                .params("offset", offSet)
                .execute(absCallback);
    }

    /**
     * 查看该资源在Pdf查看器里的数据详情
     *
     * @param tag
     * @param materialId
     * @param callback
     */
    public static void checkMaterialInfo(Context tag, int materialId, AbsCallback callback) {
        // tag is typed as Context, so only a Context can group this request for cancellation by
        // tag.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/material/" + materialId + "/look")
                .tag(tag)
                .execute(callback);
    }

    /**
     * Same PUT and path shape as deleteMessage, but with a String id and a Context tag.
     */
    public static void deleteSystemMessageInfo(Context tag, String messageId, AbsCallback callback) {
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/message/" + messageId)
                .tag(tag)
                .execute(callback);
    }

    /**
     * Takes a Context as tag, while deleteAllCircleMessage accepts any Object.
     */
    public static void deleteFeelingMessageInfo(Context tag, AbsCallback callback) {
        // This uses PUT on the same path that deleteAllCircleMessage calls with PUT.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/post/messages/all")
                .tag(tag)
                .execute(callback);
    }


    /**
     * 获取心情圈再智库消息列表
     *
     * @param tag
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void feelingCircleInfo(Object tag, int page, int pageSize, AbsCallback callback) {
        // Identical request to getCircleMessage: same path and the same page and pageSize keys.
        // Only the statement order differs.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/post/messages")
                .tag(tag)
                .params("page", page)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    public static void inviteOther(Object tag, int invitationId, AbsCallback callback) {
        // invitationId appears in both the path and the query string.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/invitation/" + invitationId)
                .tag(tag)
                .params("invitationId", invitationId)
                .execute(callback);
    }

    /**
     * 获取奖励金列表
     * @param tag
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public static void getGoldIncomes(Object tag, int pageNum, int pageSize, AbsCallback callback) {
        // Reward income list, paged by caller-supplied pageNum and pageSize rather than PAGE_SIZE.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/account/goldcoinincomes")
                .tag(tag)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * 获取提现列表
     * @param tag
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public static void getGoldOutLays(Object tag, int pageNum, int pageSize, AbsCallback callback) {
        // Withdrawal list, paged the same way as getGoldIncomes under the account path.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/account/goldcoinoutlays")
                .tag(tag)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * 获取城市编码
     * @param tag
     * @param callback
     */
    public static void getAddressCityList(Object tag, AbsCallback callback) {
        // Region codes for the address form. The response feeds provinceCode and cityCode in
        // createAddress and reviseAddress.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/app/address")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 获取收货人列表
     * @param tag
     * @param callback
     */
    public static void getAddressList(Object tag, AbsCallback callback) {
        // Lists the saved delivery addresses. The address itself is created and edited through
        // POST on the same path.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/address")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 新增收货人地址
     * @param tag
     * @param zipCode
     * @param receiver
     * @param provinceCode
     * @param cityCode
     * @param addressDetail
     * @param receiverPhone
     * @param callback
     */
    public static void createAddress(Object tag, String zipCode, String receiver, String provinceCode, String cityCode, String addressDetail, String receiverPhone, AbsCallback callback) {
        // Every field is sent as a String form value, and nothing is checked for empty or null
        // here.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/address")
                .params("zipCode", zipCode)
                .params("receiver", receiver)
                .params("provinceCode", provinceCode)
                .params("cityCode", cityCode)
                .params("addressDetail", addressDetail)
                .params("receiverPhone", receiverPhone)
                .tag(tag)
                .execute(callback);
    }

    /**
     * 修改收货人地址
     * @param tag
     * @param zipCode
     * @param receiver
     * @param addressId
     * @param provinceCode
     * @param cityCode
     * @param addressDetail
     * @param receiverPhone
     * @param callback
     */
    public static void reviseAddress(Object tag, int addressId, String zipCode, String receiver, String provinceCode, String cityCode, String addressDetail, String receiverPhone, AbsCallback callback) {
        // Same path and method as createAddress. The extra addressId field is the only thing that
        // makes this an edit rather than a new address.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/address")
                .params("addressId", addressId)
                .params("zipCode", zipCode)
                .params("receiver", receiver)
                .params("provinceCode", provinceCode)
                .params("cityCode", cityCode)
                .params("addressDetail", addressDetail)
                .params("receiverPhone", receiverPhone)
                .tag(tag)
                .execute(callback);
    }

    /**
     * 设置个人信息姓名
     * @param tag
     * @param customerName
     * @param callback
     */
    public static void setCustomerName(Object tag, String customerName, AbsCallback callback) {
        // A single-field PUT that sends customerName without trimming or checking.
        OkGo.put(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/name")
                .params("customerName", customerName)
                .tag(tag)
                .execute(callback);
    }

    /**
     * 获取本月排行列表
     * @param tag
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public static void monthRankingList(Object tag, int rankType, int pageSize, int pageNum, AbsCallback callback) {
        // Same rankType rule as the other ranking calls: only 1 selects the personal monthly path.
        String ranking = "";
        if (rankType == 1) {
            ranking = "/ranking/monthly";
        } else {
            ranking = "/ranking/department/monthly";
        }
        // The signature order is pageSize then pageNum, but the params are added as pageNum then
        // pageSize. The keys make the order of adding irrelevant.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + ranking)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .tag(tag)
                .execute(callback);
    }

    /**
     * 验证兑换码
     *
     * @param tag
     * @param redeemCodeTitle
     * @param flag              1 表示客户输入的是通用型兑换码
     * @param callback
     */
    public static void redeemCodeValidateCode(Object tag, String redeemCodeTitle, String flag, AbsCallback callback) {
        // flag is passed through as a String form field beside the code text.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/redeemcode")
                .params("redeemCodeTitle", redeemCodeTitle)
                .params("flag", flag)
                .tag(tag)
                .execute(callback);
    }

    /**
     * 获取兑换记录
     *
     * @param tag
     * @param callback
     */
    public static void redeemcodeRecord(Object tag, AbsCallback callback) {
        // Redemption history, fetched with no paging parameters.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/redeemcode/record")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 全部数量（电子书包+听读+课堂）
     *
     * @param tag
     * @param callback
     */
    public static void schoolBag(Object tag, AbsCallback callback) {
        // Unlike getReadBag, this path has no trailing client segment. Per its doc comment, it
        // serves the combined count.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/own/contents")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 获取书包上架成功时展示的Hint
     */
    public static void getShelfSuccessHint(Object tag, int shelfProductId, AbsCallback callback) {
        // shelfProductId is sent only as a query parameter.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/shelf/product/success/hint")
                .tag(tag)
                .params("shelfProductId", shelfProductId)
                .execute(callback);
    }

    /**
     * 根据id获取详情
     *
     * @param id
     * @param type 3 为课堂资料
     * @param callback
     */
    public static void getContentDetail(int id, int type, AbsCallback callback) {
        // Only type 3 selects the course material path. Any other type uses the contents path.
        // Example: id 42 with type 3 gives /client/course/material/42, and with type 1 it gives
        // /contents/42.
        String url = "";
        if (type == 3) {
            url = NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course/material/" + id;
        } else {
            url = NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/contents/" + id;
        }
        // No tag is set, so this request cannot be cancelled by tag along with a screen's other
        // requests.
        OkGo.get(url)
                .execute(callback);
    }

    /**
     * 批量提交阅读记录（陪听读）
     *
     * @param isClassroom 是否为课堂记录
     * @param absCallback 请求回调
     * @return true：无记录可提交回调处理 false：有记录提交并已添加回调
     */
    public static boolean commitBatchRecords(List<StudyRecord> list, boolean isClassroom, AbsCallback absCallback) {
        // A null or empty list sends nothing and never calls absCallback. The true return value is
        // the caller's only signal that it must finish its own work.
        if (list == null || list.isEmpty()) {
            return true;
        }
        Map<String, String> map;
        String url;
        // isClassroom decides the URL and also which key layout the records are flattened into, so
        // the two always stay paired.
        if (isClassroom) {
            url = NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/material/records";
            map = commitMaterialRecords(list);
        } else {
            url = NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/contents/records";
            map = commitNormalRecords(list);
        }
        // The flattened map becomes POST form fields. No tag is set, so this upload is not
        // cancelled with screen requests.
        OkGo.post(url).params(map).execute(absCallback);
        // false means a request was sent and absCallback will report how it ended.
        return false;
    }

    //课堂pdf记录
    private static Map<String, String> commitMaterialRecords(List<StudyRecord> list) {
        // A HashMap loses insertion order, but that does no harm because each key carries its
        // record's index. For two records, the keys include records[0].materialId and
        // records[1].materialId.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            StudyRecord record = list.get(i);
            // The same contentId is sent as both materialId and clientCourseMaterialId.
            map.put("records[" + i + "].materialId", record.getContentId());
            map.put("records[" + i + "].clientCourseMaterialId", record.getContentId());
            // readingDuration is sent twice, under materialDuration here and again under
            // readingDuration further down.
            map.put("records[" + i + "].materialDuration", record.getReadingDuration());
            // readingDate is filled from the record time, while readingTime below comes from the
            // separate reading-time getter.
            map.put("records[" + i + "].readingDate", record.getRecordTime());
            // contentType is joined to an empty String because the map only holds Strings.
            // isDownload is converted the same way.
            map.put("records[" + i + "].contentType", record.getContentType() + "");
            map.put("records[" + i + "].readingTime", record.getReadingTime());
            map.put("records[" + i + "].trackId", record.getTrackId());
            map.put("records[" + i + "].startTime", record.getStartTime());
            map.put("records[" + i + "].endTime", record.getEndTime());
            map.put("records[" + i + "].readingDuration", record.getReadingDuration());
            map.put("records[" + i + "].readingComplete", record.getReadingComplete());
            map.put("records[" + i + "].isDownload", record.getIsDownload() + "");
            map.put("records[" + i + "].clientCustomerExtraData", record.getClientCustomerExtraData());
        }
        return map;
    }

    //电子书，听读记录
    private static Map<String, String> commitNormalRecords(List<StudyRecord> list) {
        // Same indexed-key approach as commitMaterialRecords, with the prefix
        // contentReadingRecordForms. For two records, the keys start with
        // contentReadingRecordForms[0] and contentReadingRecordForms[1].
        Map<String, String> map = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            StudyRecord record = list.get(i);
            map.put("contentReadingRecordForms[" + i + "].contentId", record.getContentId());
            map.put("contentReadingRecordForms[" + i + "].contentType", record.getContentType() + "");
            map.put("contentReadingRecordForms[" + i + "].trackId", record.getTrackId());
            map.put("contentReadingRecordForms[" + i + "].readingComplete", record.getReadingComplete());
            map.put("contentReadingRecordForms[" + i + "].startTime", record.getStartTime());
            map.put("contentReadingRecordForms[" + i + "].endTime", record.getEndTime());
            map.put("contentReadingRecordForms[" + i + "].readingDuration", record.getReadingDuration());
            // contentTotalTime appears only in this layout. Just below, readingStartTime takes the
            // record's reading time and readingEndTime takes its record time.
            map.put("contentReadingRecordForms[" + i + "].contentTotalTime", record.getContentTotalTime());
            //记录时间
            map.put("contentReadingRecordForms[" + i + "].readingStartTime", record.getReadingTime());
            //记录时间
            map.put("contentReadingRecordForms[" + i + "].readingEndTime", record.getRecordTime());
            map.put("contentReadingRecordForms[" + i + "].clientCustomerExtraData", record.getClientCustomerExtraData());
        }
        return map;
    }

    /**
     * 获取booklist资源列表
     *
     * @param tag        请求标识
     * @param bookListId booklistID
     * @param isClient   是否是其他标签7
     */
    public static void bookList(Object tag, int bookListId, boolean isClient, AbsCallback absCallback) {
        // isClient only changes the path prefix. Example: bookListId 9 gives /client/booklist/9
        // when true and /booklist/9 when false.
        String url = "";
        if (isClient) {
            url = "/client/booklist/";
        } else {
            url = "/booklist/";
        }
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + url + bookListId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 查询BookList自助购买解锁数据
     *
     * @param bookListId
     */
    public static void checkListUnlock(Object tag, int bookListId, int unlockType, AbsCallback absCallback) {
        // unlockType comes before the list id in the path. Example: unlockType 2 and bookListId 9
        // give /customer/order/check/unlock/2/9.
        String url = "/customer/order/check/unlock/" + unlockType + "/" + bookListId;
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + url)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取最近学习列表
     * @param tag
     * @param pageNum 页码
     * @param contentType 内容类型 3 听读  0 全部
     * @param absCallback
     */
    public static void getRecentlyLearn(Object tag, int pageNum, int contentType, AbsCallback absCallback) {
        // contentType is a path segment, not a query parameter. Example: contentType 3 gives
        // /customer/contents/3/records, paged with PAGE_SIZE.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/contents/" + contentType + "/records")
                .params("pageSize", PAGE_SIZE)
                .params("pageNum", pageNum)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取书架列表
     * @param tag
     * @param absCallback
     */
    public static void getBookShelves(Object tag, AbsCallback absCallback) {
        // Lists the shelves. addBookToBookshelf and editBookshelf use the same bookshelves path
        // with POST.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/contents/bookshelves")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 点击收藏加入书架
     * @param tag
     * @param bookshelfId
     * @param absCallback
     */
    public static void addBookToBookshelf(Object tag, int bookshelfId, AbsCallback absCallback) {
        // The shelf id goes only in the path, and the POST has no body fields.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/contents/bookshelves/" + bookshelfId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 编辑书架
     * @param contentIds
     */
    public static void editBookshelf(Object tag, String contentIds, AbsCallback absCallback) {
        // POST to the bare bookshelves path, with the content ids joined by the caller into one
        // String field.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/contents/bookshelves")
                .tag(tag)
                .params("contentIds", contentIds)
                .execute(absCallback);
    }

    /**
     * 获取已有的标签
     */
    public static void getContentTag(Object tag, AbsCallback absCallback) {
        // Fetches the available content tags. Their ids are what getContentsByTagId expects.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/contents/tags")
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取课堂列表
     * @param tag
     * @param pageNum 页码数
     * @param absCallback
     */
    public static void getClassroom(Object tag, int pageNum, AbsCallback absCallback) {
        // Classroom list paged with PAGE_SIZE. searchClassroom uses the same path with a title
        // filter.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course")
                .params("pageNum", pageNum)
                .params("pageSize", PAGE_SIZE)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 搜索课堂列表
     *
     * @param tag
     * @param title 课堂标题
     * @param absCallback
     */
    public static void searchClassroom(Object tag, String title, AbsCallback absCallback) {
        // Always asks for page 1 with up to 100 items. Matches beyond the first 100 are never
        // fetched by this method.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course")
                .params("pageNum", 1)
                .params("pageSize", 100)
                .params("title", title)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 根据客户端课堂ID获取详情
     * @param tag
     * @param clientCourseId 课堂ID
     * @param absCallback
     */
    public static void getClassroomDetail(Object tag, int clientCourseId, AbsCallback absCallback) {
        // Classroom detail by id in the path, with no other parameters.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course/" + clientCourseId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 收藏课堂
     * @param tag
     * @param clientCourseId 课堂ID
     * @param absCallback
     */
    public static void collectClassroom(Object tag, int clientCourseId, AbsCallback absCallback) {
        // Favouriting takes one id as an int form field. Removal below takes a String that can
        // hold several ids.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course/favorite/create")
                .params("clientCourseId", clientCourseId)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 取消收藏课堂
     * @param tag
     * @param clientCourseIds 课堂ID，多个逗号隔开
     * @param absCallback
     */
    public static void cancelCollectClassroom(Object tag, String clientCourseIds, AbsCallback absCallback) {
        // Removal is a POST to its own remove path, not a PUT or DELETE. The ids go in one
        // comma-separated String field.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/client/course/favorite/remove")
                .params("clientCourseIds", clientCourseIds)
                .tag(tag)
                .execute(absCallback);
    }

    /**
     * 获取邀请模板数据
     *
     * @param tag
     * @param callback
     */
    public static void getInviteTemplateData(Object tag, AbsCallback callback) {
        // Template list for the sharing image, with no parameters.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/sharingimage/template/list")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 客户生成分享图片信息
     *
     * @param tag
     * @param params
     * @param callback
     */
    public static void createShareImageData(Object tag, Map<String, String> params, AbsCallback callback) {
        // Sent as a GET, so the caller's map becomes query parameters. updateShareImageData sends
        // to the same path with POST.
        OkGo.get(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/sharingimage")
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * 更新分享状态
     *
     * @param tag
     * @param params
     * @param callback
     */
    public static void updateShareImageData(Object tag, Map<String, String> params, AbsCallback callback) {
        // Same path as createShareImageData. Only the POST method and the form body separate this
        // status update from the create call.
        OkGo.post(NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + "/customer/sharingimage")
                .tag(tag)
                .params(params)
                .execute(callback);
    }
}
