/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * the feel circle (community posts of the personal edition under /community/post and /post, the
 * organisation's posts under /client/post). Lists page by the lastCommentId cursor, filter by the
 * commented object (book, pack, material) and leave out blocked authors; publishing, deleting,
 * likes, reviews and blocks are kept in memory, and reviews and likes on someone's post become
 * circle messages for its author.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CircleRoutes {

    private CircleRoutes() {
    }

    static void register(Router r, Store s) {
        for (String prefix : new String[]{"/community/post", "/client/post"}) {
            boolean client = prefix.startsWith("/client");
            r.post(prefix, q -> publish(s, q, client));
            r.post(prefix + "/{commentId}", q -> {
                JsonObject c = q.customer();
                JsonObject p = post(s, c, q.id("commentId"));
                if (J.i(p, "clientCustomerId") != Store.ccid(c)) {
                    throw ApiError.bad("只能删除自己的帖子");
                }
                s.posts.remove(p);
                return new JsonObject();
            });
            r.post(prefix + "/{commentId}/likes", q -> like(s, q, true));
            r.post(prefix + "/{commentId}/likes/{likeId}", q -> like(s, q, false));
            r.post(prefix + "/{commentId}/reviews", q -> review(s, q));
            r.post(prefix + "/{commentId}/reviews/{reviewId}", q -> deleteReview(s, q));
            r.get(prefix + "/messages", q -> {
                JsonObject c = q.customer();
                return CatalogRoutes.beanList(q, J.map(q.page(messagesOf(s, c, false)), m -> messageView(s, m)));
            });
            r.get(prefix + "/messages/unread", q -> {
                JsonObject c = q.customer();
                return J.obj("pageNum", 1, "list", J.map(messagesOf(s, c, true), m -> messageView(s, m)));
            });
            r.post(prefix + "/messages/delete", q -> {
                deleteMessages(s, q.customer(), 0);
                return new JsonObject();
            });
            r.post(prefix + "/messages/{messageId}", q -> {
                deleteMessages(s, q.customer(), q.id("messageId"));
                return new JsonObject();
            });
            r.get(prefix + "/new", q -> {
                JsonObject c = q.customer();
                List<JsonObject> unread = unread(s, c);
                JsonObject from = unread.isEmpty() ? null : s.person(J.i(unread.get(0), "fromClientCustomerId"));
                return J.obj("customer", from == null ? null : J.obj("customerAvatar", J.str(from, "customerAvatar")),
                        "messageNumber", unread.size());
            });
            r.get(prefix + "/share/{postId}", q -> {
                JsonObject c = q.customer();
                JsonObject p = post(s, c, q.id("postId"));
                JsonObject author = s.person(J.i(p, "clientCustomerId"));
                boolean anonymous = q.intParam("isAnonymity", 0) == 1 || J.i(p, "isAnonymous") == 1;
                List<String> photos = photos(p);
                return J.obj("id", J.i(p, "commentId"),
                        "title", (anonymous ? "匿名用户" : J.str(author, "customerName")) + "的分享",
                        "description", J.str(p, "commentBody"), "shareUrl", s.base + "/h5/post/" + J.i(p, "commentId"),
                        "image", photos.isEmpty() ? J.str(author, "customerAvatar") : photos.get(0));
            });
            r.get(prefix + "/my", q -> homeCircle(s, q, q.customer()));
            r.get(prefix + "/customer/{clientCustomerId}", q -> {
                JsonObject who = s.person(q.id("clientCustomerId"));
                if (who == null) {
                    throw ApiError.notFound("用户");
                }
                return homeCircle(s, q, who);
            });
            r.get(prefix + "/content/search", q -> contentSearch(s, q, client));
            r.get(prefix + "/content/search/pack", q -> {
                JsonObject c = q.customer();
                String k = q.param("keywords", "");
                return CatalogRoutes.beanList(q, J.map(q.page(J.filter(s.visiblePacks(c),
                        p -> J.matches(p, k, "packTitle", "packSpeaker", "packSummary"))), p -> J.obj(
                        "keyword", k, "title", J.str(p, "packTitle"), "summary", J.str(p, "packSummary"),
                        "cover", J.str(p, "packCover"), "id", J.i(p, "packId"), "type", 4, "packAmount", s.itemsOf(p).size(),
                        "filterContent", false, "isOpen", false, "list", J.map(s.itemsOf(p), i -> J.obj("keyword", k,
                                "title", J.str(i, "contentTitle"), "summary", J.str(i, "summary"),
                                "cover", J.str(i, "contentCover"), "id", J.i(i, "contentId"))))));
            });
        }
        // lists and details
        r.get("/post/list", q -> circle(s, q));
        r.get("/client/post", q -> circle(s, q));
        r.get("/post/{postId}", q -> J.obj("post", postView(s, post(s, q.customer(), q.id("postId")), q.customer())));
        r.get("/client/post/{postId}", q -> J.obj("post", postView(s, post(s, q.customer(), q.id("postId")), q.customer())));
        // new-post hints of the main screens
        r.get("/community/post/discover/new", q -> discover(s, q));
        r.get("/client/post/discover/new", q -> discover(s, q));
        // blocks (personal edition)
        r.post("/community/post/block", q -> {
            JsonObject c = q.customer();
            int who = q.id("blockClientCustomerId");
            if (who == Store.ccid(c)) {
                throw ApiError.bad("不能屏蔽自己");
            }
            synchronized (s) {
                List<JsonObject> list = s.blocks.computeIfAbsent(Store.ccid(c), k -> new ArrayList<>());
                if (J.find(list, "blockedClientCustomerId", who) == null) {
                    list.add(0, J.obj("blockId", s.nextId(), "blockedClientCustomerId", who, "createdAt", Store.now()));
                }
            }
            return new JsonObject();
        });
        r.get("/community/post/block/list", q -> {
            JsonObject c = q.customer();
            List<JsonObject> list;
            synchronized (s) {
                list = new ArrayList<>(s.blocks.getOrDefault(Store.ccid(c), List.of()));
            }
            return CatalogRoutes.beanList(q, J.map(q.page(list), b -> {
                JsonObject o = b.deepCopy();
                JsonObject who = s.person(J.i(b, "blockedClientCustomerId"));
                o.addProperty("customerName", J.str(who, "customerName"));
                o.addProperty("customerAvatar", J.str(who, "customerAvatar"));
                return o;
            }));
        });
        r.post("/community/post/unblock", q -> {
            JsonObject c = q.customer();
            int id = q.id("blockId");
            synchronized (s) {
                s.blocks.getOrDefault(Store.ccid(c), new ArrayList<>()).removeIf(b -> J.i(b, "blockId") == id);
            }
            return new JsonObject();
        });
        // the older OkGo circle-message calls (ApiService)
        r.get("/post/messages", q -> {
            JsonObject c = q.customer();
            JsonArray page = J.map(q.page(messagesOf(s, c, false)), m -> messageView(s, m));
            return J.obj("messages", page, "pageNum", q.pageNum(), "list", page);
        });
        r.get("/post/messages/unread", q -> {
            JsonObject c = q.customer();
            JsonArray list = J.map(messagesOf(s, c, true), m -> messageView(s, m));
            return J.obj("messages", list, "pageNum", 1, "list", list);
        });
        r.any("/post/messages/all", q -> {
            deleteMessages(s, q.customer(), 0);
            return new JsonObject();
        });
        r.put("/post/messages/{postMessageId}", q -> {
            deleteMessages(s, q.customer(), q.id("postMessageId"));
            return new JsonObject();
        });
    }

    // ------------------------------------------------------------------ posts

    private static String edition(JsonObject c) {
        return Store.enterprise(c) ? "client" : "community";
    }

    private static boolean blocked(Store s, JsonObject viewer, int author) {
        synchronized (s) {
            return J.find(s.blocks.getOrDefault(Store.ccid(viewer), List.of()), "blockedClientCustomerId", author) != null;
        }
    }

    /** The posts of the viewer's circle (edition and organisation), newest first, without blocked authors. */
    static List<JsonObject> circlePosts(Store s, JsonObject c) {
        List<JsonObject> out = J.filter(new ArrayList<>(s.posts), p -> edition(c).equals(J.str(p, "edition"))
                && J.i(p, "clientId") == J.i(c, "clientId") && !blocked(s, c, J.i(p, "clientCustomerId")));
        out.sort(Comparator.comparingInt((JsonObject p) -> J.i(p, "commentId")).reversed());
        return out;
    }

    /** Posts about an object: 1 book, 2/4 pack, 3 classroom material or course. */
    static List<JsonObject> postsAbout(Store s, JsonObject c, int objectType, int objectId) {
        return J.filter(circlePosts(s, c), p -> J.i(p, "commentObjectId") == objectId
                && (J.i(p, "commentObjectType") == objectType
                || (objectType == 4 || objectType == 2) && (J.i(p, "commentObjectType") == 4 || J.i(p, "commentObjectType") == 2)));
    }

    static List<JsonObject> latestPosts(Store s, JsonObject c, int n) {
        List<JsonObject> all = circlePosts(s, c);
        return all.subList(0, Math.min(n, all.size()));
    }

    private static JsonObject post(Store s, JsonObject c, int id) {
        for (JsonObject p : s.posts) {
            if (J.i(p, "commentId") == id && edition(c).equals(J.str(p, "edition")) && J.i(p, "clientId") == J.i(c, "clientId")) {
                return p;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "帖子已删除");
    }

    private static List<String> photos(JsonObject p) {
        List<String> out = new ArrayList<>();
        if (p.has("photos")) {
            for (JsonElement e : p.getAsJsonArray("photos")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** Likes as {likeId, clientCustomerId}; the seed's plain ids are converted on first use. */
    private static List<JsonObject> likes(Store s, JsonObject p) {
        synchronized (s) {
            JsonArray raw = p.has("likes") ? p.getAsJsonArray("likes") : new JsonArray();
            JsonArray converted = new JsonArray();
            int n = 0;
            boolean changed = false;
            for (JsonElement e : raw) {
                if (e.isJsonPrimitive()) {
                    converted.add(J.obj("likeId", J.i(p, "commentId") * 100 + (++n), "clientCustomerId", e.getAsInt()));
                    changed = true;
                } else {
                    converted.add(e);
                }
            }
            if (changed || !p.has("likes")) {
                p.add("likes", converted);
            }
            return J.list(p.get("likes"));
        }
    }

    private static String objectTitle(Store s, JsonObject p, boolean pack) {
        int type = J.i(p, "commentObjectType");
        int id = J.i(p, "commentObjectId");
        if (type == 1) {
            JsonObject content = s.content(id);
            return pack ? null : J.str(content, "contentTitle");
        }
        if (type == 2) {
            JsonObject lesson = J.find(s.packItems, "contentId", id);
            return pack ? J.str(s.pack(J.i(lesson, "packId")), "packTitle") : J.str(lesson, "contentTitle");
        }
        if (type == 4) {
            JsonObject packRec = s.pack(id);
            return J.str(packRec, "packTitle");
        }
        if (type == 3) {
            JsonObject course = J.find(s.list("courses"), "clientCourseId", id);
            return pack ? null : J.str(course, "title");
        }
        return null;
    }

    /** The id the app opens the post's object by: a lesson's post (type 2, published with the lesson's id) opens its pack. */
    private static int openedId(Store s, JsonObject p) {
        int id = J.i(p, "commentObjectId");
        return J.i(p, "commentObjectType") == 2 ? J.i(J.find(s.packItems, "contentId", id), "packId") : id;
    }

    static JsonObject reviewView(Store s, JsonObject rv, JsonObject viewer) {
        JsonObject author = s.person(J.i(rv, "clientCustomerId"));
        JsonObject refer = J.i(rv, "referClientCustomerId") > 0 ? s.person(J.i(rv, "referClientCustomerId")) : null;
        return J.obj("commentId", J.i(rv, "commentId"), "reviewId", J.i(rv, "reviewId"), "reviewBody", J.str(rv, "reviewBody"),
                "customerId", J.i(author, "customerId"), "customerName", J.str(author, "customerName"),
                "customerAvatar", J.str(author, "customerAvatar"), "clientCustomerId", J.i(rv, "clientCustomerId"),
                "referClientCustomerId", J.i(rv, "referClientCustomerId"),
                "referCustomerName", refer == null ? null : J.str(refer, "customerName"),
                "myReview", J.i(rv, "clientCustomerId") == Store.ccid(viewer), "createdAt", J.str(rv, "createdAt"));
    }

    static JsonObject postView(Store s, JsonObject p, JsonObject viewer) {
        JsonObject author = s.person(J.i(p, "clientCustomerId"));
        boolean anonymous = J.i(p, "isAnonymous") == 1;
        List<JsonObject> likes = likes(s, p);
        int myLikeId = 0;
        JsonArray likeList = new JsonArray();
        for (JsonObject l : likes) {
            JsonObject who = s.person(J.i(l, "clientCustomerId"));
            likeList.add(J.obj("clientCustomerId", J.i(l, "clientCustomerId"), "customerName", J.str(who, "customerName")));
            if (J.i(l, "clientCustomerId") == Store.ccid(viewer)) {
                myLikeId = J.i(l, "likeId");
            }
        }
        List<JsonObject> reviews = J.list(p.get("reviews"));
        boolean myReview = false;
        for (JsonObject rv : reviews) {
            myReview |= J.i(rv, "clientCustomerId") == Store.ccid(viewer);
        }
        JsonArray photoList = new JsonArray();
        for (String url : photos(p)) {
            photoList.add(J.obj("photoUrl", url, "photoThumbUrl", url, "width", 64, "height", 64));
        }
        int type = J.i(p, "commentObjectType");
        JsonObject object = type == 1 || type == 2 ? s.content(J.i(p, "commentObjectId")) : type == 4 ? s.pack(J.i(p, "commentObjectId")) : null;
        return J.obj("commentId", J.i(p, "commentId"), "clientCustomerId", J.i(p, "clientCustomerId"),
                "customerId", J.i(author, "customerId"), "customerName", anonymous ? "匿名用户" : J.str(author, "customerName"),
                "customerAvatar", J.str(author, "customerAvatar"), "customerType", J.i(author, "customerType"),
                "commentBody", J.str(p, "commentBody"), "commentObjectId", openedId(s, p), "commentObjectType", type,
                "contentEnableFlag", 1, "contentTitle", objectTitle(s, p, false), "packTitle", objectTitle(s, p, true),
                "createdAt", J.str(p, "createdAt"), "isAnonymous", J.i(p, "isAnonymous"),
                "likeId", myLikeId, "likeList", likeList, "likesTotal", likes.size(),
                "lockStatus", object == null ? 1 : s.lockStatus(object, viewer), "photoList", photoList,
                "commentTypeTile", type == 0 ? "" : type == 1 ? "书籍" : type == 3 ? "课堂" : "课程",
                "reviewList", J.map(reviews, rv -> reviewView(s, rv, viewer)), "topFlag", J.i(p, "topFlag"),
                "myReview", myReview, "myLike", myLikeId != 0, "myPost", J.i(p, "clientCustomerId") == Store.ccid(viewer));
    }

    /** EnterpriseZoneFcBean of the zone screen. */
    static JsonObject zonePost(Store s, JsonObject p, JsonObject viewer) {
        JsonObject v = postView(s, p, viewer);
        List<String> photos = photos(p);
        return J.obj("commentBody", J.str(v, "commentBody"), "commentId", J.i(v, "commentId"),
                "commentObjectId", J.i(v, "commentObjectId"), "commentObjectType", J.i(v, "commentObjectType"),
                "contentTitle", J.str(v, "contentTitle"), "clientCustomerId", J.i(v, "clientCustomerId"),
                "customerAvatar", J.str(v, "customerAvatar"), "customerId", J.i(v, "customerId"),
                "customerName", J.str(v, "customerName"), "isRead", 1, "packTitle", J.str(v, "packTitle"),
                "photoUrl", photos.isEmpty() ? null : photos.get(0));
    }

    /** CircleBean: top and hot posts on the first page, then posts older than lastCommentId, offset at a time. */
    private static JsonElement circle(Store s, Request q) {
        JsonObject c = q.customer();
        int type = q.intParam("commentObjectType", 0);
        int objectId = q.intParam("commentObjectId", 0);
        int last = q.intParam("lastCommentId", 0);
        int limit = q.intParam("offset", 20);
        List<JsonObject> all = type == 0 && objectId == 0 ? circlePosts(s, c) : postsAbout(s, c, type, objectId);
        List<JsonObject> top = J.filter(all, p -> J.i(p, "topFlag") == 1);
        List<JsonObject> rest = J.filter(all, p -> J.i(p, "topFlag") != 1 && (last == 0 || J.i(p, "commentId") < last));
        List<JsonObject> page = rest.subList(0, Math.min(limit, rest.size()));
        List<JsonObject> hot = new ArrayList<>(all);
        hot.sort(Comparator.comparingInt((JsonObject p) -> likes(s, p).size() + J.list(p.get("reviews")).size()).reversed());
        hot = J.filter(hot.subList(0, Math.min(2, hot.size())), p -> likes(s, p).size() + J.list(p.get("reviews")).size() > 0);
        List<JsonObject> hotPosts = hot;
        return J.obj("total", all.size(), "firstCommentId", all.isEmpty() ? 0 : J.i(all.get(0), "commentId"),
                "topPosts", J.map(last == 0 ? top : List.of(), p -> postView(s, p, c)),
                "hotPosts", J.map(last == 0 ? hotPosts : List.<JsonObject>of(), p -> postView(s, p, c)),
                "updatePosts", new JsonArray(),
                "posts", J.map(page, p -> postView(s, p, c)));
    }

    private static JsonElement publish(Store s, Request q, boolean client) {
        JsonObject c = q.customer();
        if (client != Store.enterprise(c)) {
            throw ApiError.bad(client ? "当前账号未加入企业" : "请切换到个人身份后发布");
        }
        JsonObject json = q.jsonParam("post");
        String body = J.str(json, "commentBody", "").trim();
        JsonArray photos = new JsonArray();
        for (JsonObject f : J.list(json.get("photoFiles"))) {
            if (J.str(f, "fileUrl") != null) {
                photos.add(J.str(f, "fileUrl"));
            }
        }
        if (body.isEmpty() && photos.size() == 0) {
            throw ApiError.bad("请输入内容");
        }
        JsonObject p = J.obj("commentId", s.nextId(), "edition", edition(c), "clientId", J.i(c, "clientId"),
                "clientCustomerId", Store.ccid(c), "commentBody", body, "commentObjectType", J.i(json, "commentObjectType"),
                "commentObjectId", J.i(json, "commentObjectId"), "createdAt", Store.now(), "isAnonymous", 0, "topFlag", 0,
                "photos", photos, "likes", new JsonArray(), "reviews", new JsonArray());
        s.posts.add(p);
        return client ? J.obj("needCheck", false) : J.obj("commentId", J.i(p, "commentId"));
    }

    private static JsonElement like(Store s, Request q, boolean add) {
        JsonObject c = q.customer();
        JsonObject p = post(s, c, q.id("commentId"));
        likes(s, p);
        int likeId = 0;
        synchronized (s) {
            JsonArray likes = p.getAsJsonArray("likes");
            JsonObject mine = J.find(J.list(likes), "clientCustomerId", Store.ccid(c));
            if (add && mine == null) {
                likeId = s.nextId();
                likes.add(J.obj("likeId", likeId, "clientCustomerId", Store.ccid(c)));
                notify(s, p, c, 2, null);
            } else if (!add && mine != null) {
                likes.remove(mine);
            } else if (mine != null) {
                likeId = J.i(mine, "likeId");
            }
        }
        JsonObject v = postView(s, p, c);
        return J.obj("list", v.get("likeList"), "likeId", likeId, "likesTotal", J.i(v, "likesTotal"),
                "myLike", J.bool(v, "myLike"), "commentId", J.i(p, "commentId"));
    }

    private static JsonElement review(Store s, Request q) {
        JsonObject c = q.customer();
        JsonObject p = post(s, c, q.id("commentId"));
        String body = q.param("reviewBody", "").trim();
        if (body.isEmpty()) {
            throw ApiError.bad("请输入评论内容");
        }
        synchronized (s) {
            if (!p.has("reviews")) {
                p.add("reviews", new JsonArray());
            }
            p.getAsJsonArray("reviews").add(J.obj("reviewId", s.nextId(), "commentId", J.i(p, "commentId"),
                    "clientCustomerId", Store.ccid(c), "reviewBody", body,
                    "referClientCustomerId", q.intParam("referClientCustomerId", 0), "createdAt", Store.now()));
            notify(s, p, c, 1, body);
        }
        return J.obj("pageNum", 1, "list", J.map(J.list(p.get("reviews")), rv -> reviewView(s, rv, c)));
    }

    private static JsonElement deleteReview(Store s, Request q) {
        JsonObject c = q.customer();
        JsonObject p = post(s, c, q.id("commentId"));
        int id = q.id("reviewId");
        synchronized (s) {
            JsonObject rv = J.find(J.list(p.get("reviews")), "reviewId", id);
            if (rv == null) {
                throw ApiError.notFound("评论");
            }
            if (J.i(rv, "clientCustomerId") != Store.ccid(c) && J.i(p, "clientCustomerId") != Store.ccid(c)) {
                throw ApiError.bad("只能删除自己的评论");
            }
            p.getAsJsonArray("reviews").remove(rv);
        }
        return J.obj("pageNum", 1, "list", J.map(J.list(p.get("reviews")), rv -> reviewView(s, rv, c)));
    }

    private static JsonElement discover(Store s, Request q) {
        JsonObject c = q.customer();
        int since = q.intParam("commentId", 0);
        List<JsonObject> newer = J.filter(circlePosts(s, c), p -> J.i(p, "commentId") > since
                && J.i(p, "clientCustomerId") != Store.ccid(c));
        JsonObject last = null;
        if (since > 0 && !newer.isEmpty()) {
            JsonObject v = postView(s, newer.get(0), c);
            last = J.obj("commentId", J.i(v, "commentId"), "customerAvatar", J.str(v, "customerAvatar"),
                    "customerName", J.str(v, "customerName"), "commentBody", J.str(v, "commentBody"));
        }
        boolean hasMessages;
        synchronized (s) {
            hasMessages = false;
            for (JsonObject m : LearnRoutes.messages(s, c, null)) {
                String key = Store.ccid(c) + ":" + J.i(m, "id");
                hasMessages |= !s.readMessages.contains(key);
            }
        }
        return J.obj("messageNumber", unread(s, c).size(), "hasFeedback", false, "hasMaterial", false,
                "hasMessages", hasMessages, "hasLearnMessage", false, "lastComment", last);
    }

    private static JsonElement homeCircle(Store s, Request q, JsonObject who) {
        JsonObject viewer = q.customer();
        List<JsonObject> mine = J.filter(circlePosts(s, viewer), p -> J.i(p, "clientCustomerId") == Store.ccid(who)
                && (J.i(p, "isAnonymous") == 0 || Store.ccid(who) == Store.ccid(viewer)));
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        String today = Store.now().split(" ")[0];
        for (JsonObject p : q.page(mine)) {
            JsonObject object = J.i(p, "commentObjectType") == 1 || J.i(p, "commentObjectType") == 2 ? s.content(J.i(p, "commentObjectId"))
                    : s.pack(J.i(p, "commentObjectId"));
            JsonArray photos = new JsonArray();
            for (String url : photos(p)) {
                photos.add(J.obj("photoUrl", url, "photoThumbUrl", url, "width", 64, "height", 64));
            }
            String day = J.str(p, "createdAt", "").split(" ")[0];
            byDate.computeIfAbsent(day.equals(today) ? "今天" : day, k -> new JsonArray()).add(J.obj(
                    "postStatus", 1, "contentEnableFlag", 1, "lockStatus", object == null ? 1 : s.lockStatus(object, viewer),
                    "contentTitle", objectTitle(s, p, false), "packTitle", objectTitle(s, p, true), "photos", photos,
                    "showDefault", false, "commentId", J.i(p, "commentId"),
                    "commentBody", J.str(p, "commentBody"), "commentObjectType", J.i(p, "commentObjectType"),
                    "commentObjectId", openedId(s, p)));
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
            days.add(J.obj("date", e.getKey(), "list", e.getValue()));
        }
        return J.obj("customerName", J.str(who, "customerName"), "customerAvatar", J.str(who, "customerAvatar"), "list", days);
    }

    /** Books (or, with type 3, the organisation's classroom courses) to attach to a post, by keyword. */
    private static JsonElement contentSearch(Store s, Request q, boolean client) {
        JsonObject c = q.customer();
        String k = q.param("keywords", "");
        JsonArray items;
        if (q.intParam("type", 1) == 3 && Store.enterprise(c)) {
            items = J.map(q.page(J.filter(s.list("courses"), x -> J.matches(x, k, "title", "summary"))), x -> J.obj(
                    "keyword", k, "title", J.str(x, "title"), "summary", J.str(x, "summary"), "cover", J.str(x, "cover"),
                    "id", J.i(x, "clientCourseId")));
        } else {
            items = J.map(q.page(J.filter(s.visibleBooks(c), b -> J.matches(b, k, "contentTitle", "author", "summary"))), b -> J.obj(
                    "keyword", k, "title", J.str(b, "contentTitle"), "summary", J.str(b, "summary"),
                    "cover", J.str(b, "contentCover"), "id", J.i(b, "contentId")));
        }
        JsonObject o = CatalogRoutes.beanList(q, items);
        if (client) {
            o.addProperty("checkPortAmount", J.bool(s.client(c), "checkPortAmount"));
            o.addProperty("portAmountMsg", J.str(s.client(c), "portAmountMsg", ""));
        }
        return o;
    }

    // ------------------------------------------------------------------ circle messages

    /** A message to the post's author (type 1 review, 2 like), unless the author acts on their own post. */
    private static void notify(Store s, JsonObject p, JsonObject from, int type, String reviewBody) {
        if (J.i(p, "clientCustomerId") == Store.ccid(from)) {
            return;
        }
        List<String> photos = photos(p);
        s.circleMessages.add(J.obj("id", s.nextId(), "toClientCustomerId", J.i(p, "clientCustomerId"),
                "fromClientCustomerId", Store.ccid(from), "messageType", type, "commentId", J.i(p, "commentId"),
                "commentBody", J.str(p, "commentBody"), "commentImage", photos.isEmpty() ? null : photos.get(0),
                "reviewBody", reviewBody, "messageTime", Store.now(), "read", false));
    }

    private static List<JsonObject> messagesOf(Store s, JsonObject c, boolean onlyUnread) {
        synchronized (s) {
            List<JsonObject> out = new ArrayList<>();
            for (int i = s.circleMessages.size() - 1; i >= 0; i--) {
                JsonObject m = s.circleMessages.get(i);
                if (J.i(m, "toClientCustomerId") == Store.ccid(c) && (!onlyUnread || !J.bool(m, "read"))) {
                    out.add(m);
                    if (onlyUnread) {
                        m.addProperty("read", true);
                    }
                }
            }
            return out;
        }
    }

    private static List<JsonObject> unread(Store s, JsonObject c) {
        synchronized (s) {
            List<JsonObject> out = new ArrayList<>();
            for (int i = s.circleMessages.size() - 1; i >= 0; i--) {
                JsonObject m = s.circleMessages.get(i);
                if (J.i(m, "toClientCustomerId") == Store.ccid(c) && !J.bool(m, "read")) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    private static void deleteMessages(Store s, JsonObject c, int id) {
        synchronized (s) {
            s.circleMessages.removeIf(m -> J.i(m, "toClientCustomerId") == Store.ccid(c) && (id == 0 || J.i(m, "id") == id));
        }
    }

    private static JsonObject messageView(Store s, JsonObject m) {
        JsonObject from = s.person(J.i(m, "fromClientCustomerId"));
        return J.obj("id", J.i(m, "id"), "customerId", J.i(from, "customerId"), "customerName", J.str(from, "customerName"),
                "customerAvatar", J.str(from, "customerAvatar"), "messageType", J.i(m, "messageType"),
                "commentId", J.i(m, "commentId"), "commentBody", J.str(m, "commentBody"),
                "commentImage", J.str(m, "commentImage"), "reviewBody", J.str(m, "reviewBody"),
                "messageTime", J.str(m, "messageTime"));
    }
}
