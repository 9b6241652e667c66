/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * the catalogue. Home modules of the personal edition, the enterprise home, academies and tags,
 * pack and book lists with their filters and paging, search, pack and book details, book lists,
 * pack lists, short videos, zones, the player's play info / URLs / queues, notes, mind maps,
 * slides and certificates. Each customer sees the records of their edition (seed "edition":
 * "both", "community" or "client") with lock states computed from prices and unlocks.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(Router r, Store s) {
        // ---- personal edition home (CommonApi.getMainModuleList, PersonalApi.getSlideList) ----
        r.get("/module/{moduleDisplayType}", q -> mainModules(s, q.customer(), q.id("moduleDisplayType")));
        r.get("/app/pack/slides", q -> J.obj("isErrorFlag", false, "slides", J.map(s.list("slides"), x -> {
            JsonObject o = x.deepCopy();
            o.addProperty("isAdvert", false);
            o.addProperty("isAdFlag", false);
            return o;
        })));

        // ---- academies and tags ----
        r.get("/academy/list", q -> J.obj("academies", J.map(s.list("academies"),
                a -> J.pick(a, "academyCategoryId", "academyCategoryTitle", "academyCategoryIconUrl", "detail", "introIcon"))));
        Router.Handler tags = q -> {
            int academy = q.intParam("academyCategoryId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject a : s.list("academies")) {
                if (academy == 0 || J.i(a, "academyCategoryId") == academy) {
                    for (JsonObject t : J.list(a.get("tags"))) {
                        out.add(J.obj("tagId", J.i(t, "tagId"), "tagTitle", J.str(t, "tagTitle"), "isSelect", false));
                    }
                }
            }
            return J.obj("tags", out);
        };
        r.get("/community/pack/academy/tags", tags);
        r.get("/client/pack/academy/tags", tags);
        r.get("/contents/tags", q -> {
            // "全部" (tagId 0: no tag filter) first, as MainBookFragment.titleClick looks it up by title
            JsonArray out = J.arr(List.of(J.obj("tagId", 0, "tagTitle", "全部", "tagIcon", "", "hasSelect", false)));
            out.addAll(J.map(s.list("contentTags"), t -> {
                JsonObject o = t.deepCopy();
                o.addProperty("hasSelect", false);
                return o;
            }));
            return J.obj("contentTags", out);
        });

        // ---- pack modules and filtered lists (Personal/EnterpriseApi) ----
        Router.Handler packModules = q -> packModules(s, q.customer());
        r.get("/community/pack/modules", packModules);
        r.get("/client/find/pack/home", packModules);
        Router.Handler packList = q -> {
            JsonObject c = q.customer();
            return beanList(q, J.map(q.page(filterPacks(s, q, c)), p -> s.packView(p, c)));
        };
        r.get("/community/pack/list", packList);
        r.get("/client/find/pack/list", packList);
        Router.Handler bookList = q -> {
            JsonObject c = q.customer();
            return beanList(q, J.map(q.page(filterBooks(s, q, c)), b -> s.contentView(b, c)));
        };
        r.get("/community/content/list", bookList);
        r.get("/client/find/content/list", bookList);
        r.get("/client/pack/optional/improve", q -> {
            JsonObject c = q.customer();
            return J.obj("list", J.map(q.page(filterPacks(s, q, c)), p -> s.packView(p, c)));
        });
        r.get("/client/recommend/packs", q -> {
            JsonObject c = q.customer();
            return beanList(q, J.map(q.page(byReaders(s.visiblePacks(c))), p -> s.packView(p, c)));
        });
        r.get("/contents/tag/{tagId}", q -> {
            JsonObject c = q.customer();
            List<JsonObject> books = filterBooks(s, q, c);
            return J.obj("showType", 0, "readTotalLastUpdate", System.currentTimeMillis() / 1000,
                    "contents", J.map(q.page(books), b -> s.contentView(b, c)));
        });

        // ---- search ----
        r.get("/community/content/search", q -> search(s, q));
        r.get("/client/find/search", q -> search(s, q));
        r.get("/client/fd/content/find", q -> {
            JsonObject c = q.customer();
            String k = q.param("keywords", "");
            return J.obj("list", J.map(q.page(J.filter(s.visibleBooks(c), b -> J.matches(b, k, "contentTitle", "author", "summary"))),
                    b -> s.contentView(b, c)));
        });
        r.get("/client/fd/content/list", q -> {
            JsonObject c = q.customer();
            return beanList(q, J.map(q.page(s.visibleBooks(c)), b -> s.contentView(b, c)));
        });

        // ---- pack and book details ----
        r.get("/packs/{packId}/new", q -> packDetail(s, q.customer(), visiblePack(s, q), q));
        r.get("/packs/{packId}/packcontents/new", q -> {
            JsonObject c = q.customer();
            JsonObject pack = visiblePack(s, q);
            return beanList(q, chapters(s, c, pack, q));
        });
        r.get("/contents/content/info", q -> bookDetail(s, q.customer(), visibleContent(s, q, q.id("contentId"))));
        r.get("/contents/{contentId}", q -> {
            JsonObject c = q.customer();
            JsonObject content = visibleContent(s, q, q.id("contentId"));
            JsonObject o = s.contentView(content, c);
            o.addProperty("contentImage", J.str(content, "contentImage"));
            o.addProperty("playerCover", J.str(content, "playerCover"));
            o.addProperty("publisher", J.str(content, "publisher"));
            o.addProperty("publisherName", J.str(content, "publisher"));
            o.addProperty("audioDuration", J.i(content, "audioDuration"));
            o.addProperty("videoDuration", J.i(content, "videoDuration"));
            o.addProperty("isContentFavorite", s.isFavorite(c, "content", J.i(content, "contentId")) ? 1 : 0);
            o.addProperty("hasAudio", !J.str(content, "audioUrl", "").isEmpty());
            o.addProperty("hasVideo", !J.str(content, "videoUrl", "").isEmpty());
            o.add("priceModel", s.priceModel(content, c));
            return o;
        });
        r.get("/client/course/material/{id}", q -> {
            JsonObject c = q.customer();
            int id = q.id("id");
            for (JsonObject course : s.list("courses")) {
                for (JsonObject m : J.list(course.get("materials"))) {
                    if (J.i(m, "clientCourseMaterialId") == id || J.i(m, "clientMaterialId") == id) {
                        return J.obj("contentId", id, "contentTitle", J.str(m, "materialTitle"), "summary", J.str(m, "materialSummary"),
                                "contentCover", J.str(course, "cover"), "materialUrl", J.str(m, "materialUrl"),
                                "contentType", J.i(m, "materialType"), "isMaterial", 1, "lockStatus", 1,
                                "clientId", J.i(c, "clientId"));
                    }
                }
            }
            throw ApiError.notFound("课堂资料");
        });
        r.get("/contents/{contentId}/ppt", q -> J.obj("ppt", visibleContent(s, q, q.id("contentId")).get("ppt").deepCopy()));
        r.get("/contents/{contentId}/essential", q -> J.obj("essential", J.str(visibleContent(s, q, q.id("contentId")), "essential")));
        r.get("/contents/{contentId}/mindmap", q -> J.obj("mindmap", J.str(visibleContent(s, q, q.id("contentId")), "mindmap")));

        // ---- pack lists and book lists ----
        r.get("/pack/list", q -> beanList(q, J.map(q.page(s.list("packlists")), pl -> packlistView(s, pl, q.customer()))));
        r.get("/pack/list/{packListId}", q -> {
            JsonObject c = q.customer();
            JsonObject pl = J.find(s.list("packlists"), "id", q.id("packListId"));
            if (pl == null) {
                throw ApiError.notFound("课单");
            }
            JsonObject o = packlistView(s, pl, c);
            JsonArray packs = new JsonArray();
            for (int id : J.ints(pl.get("packIds"))) {
                JsonObject p = s.pack(id);
                if (p != null && Store.visible(p, c)) {
                    packs.add(s.packView(p, c));
                }
            }
            o.add("packVOList", packs);
            o.addProperty("lockStatus", 1);
            o.add("priceModel", J.obj("openMemberFlag", 0, "rmbPriceFlag", 0, "buyLabelFlag", 0, "type", 3));
            return o;
        });
        Router.Handler booklists = q -> {
            JsonObject c = q.customer();
            return J.obj("booklistVOList", J.map(J.filter(s.list("booklists"), b -> Store.visible(b, c)), b -> {
                JsonObject o = J.pick(b, "booklistId", "booklistImage", "booklistSummary", "booklistTitle");
                o.add("contentList", J.map(booklistBooks(s, b, c), x -> s.contentView(x, c)));
                o.addProperty("lockStatus", s.lockStatus(b, c));
                return o;
            }));
        };
        r.get("/booklist/list", booklists);
        r.get("/client/booklist/list", booklists);
        r.get("/community/booklist/list", booklists);
        Router.Handler booklistDetail = q -> {
            JsonObject c = q.customer();
            JsonObject b = J.find(s.list("booklists"), "booklistId", q.id("id"));
            if (b == null || !Store.visible(b, c)) {
                throw ApiError.notFound("书单");
            }
            JsonObject o = J.pick(b, "booklistId", "booklistDescription", "booklistImage", "booklistSummary", "booklistTitle");
            o.add("contentList", J.map(booklistBooks(s, b, c), x -> s.contentView(x, c)));
            o.addProperty("lockStatus", s.lockStatus(b, c));
            o.add("priceModel", s.priceModel(b, c));
            return o;
        };
        r.get("/community/booklist/{id}", booklistDetail);
        r.get("/booklist/{id}", booklistDetail);
        r.get("/client/booklist/{id}", booklistDetail);

        // ---- short videos ----
        r.get("/short/video", q -> beanList(q, J.map(q.page(s.list("shortVideos")), v -> {
            JsonObject o = v.deepCopy();
            o.addProperty("select", false);
            return o;
        })));

        // ---- player (CommonApi.getPlayInfo / getPlayUrls / getPlayList / getPackItemList) ----
        r.get("/play/info", q -> playInfo(s, q));
        r.get("/play/url", q -> {
            JsonObject c = q.customer();
            JsonObject content = playable(s, q, c);
            return playUrl(content, q.intParam("contentType", 0));
        });
        r.get("/play/list", q -> playList(s, q));
        r.get("/play/pack/contents", q -> {
            JsonObject c = q.customer();
            JsonObject content = playable(s, q, c);
            JsonObject pack = s.pack(J.i(content, "packId"));
            List<JsonObject> items = pack == null ? List.of(content) : s.itemsOf(pack);
            return J.obj("list", J.map(items, x -> J.obj("contentId", J.i(x, "contentId"), "contentTitle", J.str(x, "contentTitle"),
                    "trialFlag", J.i(x, "trialFlag"), "lockStatus", s.lockStatus(x, c),
                    "audioDurationLabel", Store.duration(J.i(x, "audioDuration")),
                    "videoDurationLabel", Store.duration(J.i(x, "videoDuration")))));
        });

        // ---- enterprise home (EnterpriseApi.getHomeInfo / getHomeAd) ----
        r.get("/client/home/info", q -> {
            JsonObject c = q.customer();
            JsonObject first = null;
            for (JsonObject b : s.list("booklists")) {
                if (Store.visible(b, c)) {
                    first = b;
                    break;
                }
            }
            JsonObject booklist = first == null ? null : J.obj("booklistId", J.i(first, "booklistId"), "showFlag", 1, "showAllFlag", 1,
                    "booklistImage", J.str(first, "booklistImage"), "booklistTitle", J.str(first, "booklistTitle"),
                    "booklistSummary", J.str(first, "booklistSummary"));
            return J.obj("booklist", booklist, "tabList", s.seed.get("clientHomeTabs").deepCopy());
        });
        r.get("/client/home/adverts", q -> J.obj("advertList", s.seed.get("clientAdverts").deepCopy()));

        // ---- zones (EnterpriseApi) ----
        r.get("/zone/list", q -> {
            JsonObject c = q.customer();
            return J.obj("zoneList", J.map(s.list("zones"), z -> zoneView(s, z, c)));
        });
        r.get("/zone/{zoneId}", q -> {
            JsonObject c = q.customer();
            JsonObject z = zone(s, q.id("zoneId"));
            boolean open = s.isUnlocked(c, "zone:" + J.i(z, "id"));
            return J.obj("zoneDetail", zoneView(s, z, c), "authorizationFlag", open ? 1 : 0,
                    "orderStatus", J.list(z.get("coupons")).isEmpty() ? 0 : 1,
                    "authType", J.i(z, "authType"), "authUrl", J.str(z, "authUrl"));
        });
        r.get("/zone/{zoneId}/enable/detail", q -> {
            JsonObject c = q.customer();
            JsonObject z = zone(s, q.id("zoneId"));
            JsonArray coupons = J.map(J.list(z.get("coupons")), x -> {
                JsonObject o = x.deepCopy();
                o.addProperty("companyShort", J.str(s.client(c), "companyShort", ""));
                o.addProperty("selected", false);
                o.addProperty("isSelected", false);
                return o;
            });
            return J.obj("usableNum", coupons.size(), "orderStatus", s.pendingOrder(c, "zone:" + J.i(z, "id")) ? 1 : 0,
                    "zoneDetail", zoneView(s, z, c), "zoneCouponList", coupons);
        });
        r.get("/zone/{id}/contents", q -> {
            JsonObject c = q.customer();
            JsonObject z = zone(s, q.id("id"));
            if (zoneStatus(s, z, c) == 2) {
                throw new ApiError(695, "频道已到期，续费后可继续学习");
            }
            String k = q.param("keywords", "");
            List<JsonObject> books = new ArrayList<>();
            for (int id : J.ints(z.get("contentIds"))) {
                JsonObject b = s.content(id);
                if (b != null && J.matches(b, k, "contentTitle", "author", "summary")) {
                    books.add(b);
                }
            }
            return J.obj("total", books.size(), "zoneDetail", zoneView(s, z, c),
                    "contentList", J.map(q.page(books), b -> s.contentView(b, c)));
        });

        // ---- certificates ----
        r.get("/customer/pack/certificate", q -> {
            JsonObject c = q.customer();
            List<JsonObject> mine = certificates(s, c);
            JsonArray groups = new JsonArray();
            if (!mine.isEmpty()) {
                groups.add(J.obj("groupTitle", "已获得证书", "customerPackCertificates", J.map(mine, x -> certificateView(s, x, c))));
            }
            return J.obj("certificateCount", mine.size(), "certificateList", groups);
        });
        r.get("/customer/pack/certificate/{packId}", q -> {
            JsonObject c = q.customer();
            JsonObject cert = J.find(certificates(s, c), "packId", q.id("packId"));
            if (cert == null) {
                throw ApiError.notFound("证书");
            }
            return certificateView(s, cert, c);
        });
        r.post("/customer/pack/certificate/remind/{packId}", q -> {
            JsonObject cert = J.find(certificates(s, q.customer()), "packId", q.id("packId"));
            if (cert == null) {
                throw ApiError.notFound("证书");
            }
            synchronized (s) {
                cert.addProperty("isRemind", 1);
            }
            return new JsonObject();
        });
    }

    static JsonObject beanList(Request q, JsonArray items) {
        return J.obj("pageNum", q.pageNum(), "list", items);
    }

    private static List<JsonObject> byReaders(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt((JsonObject o) -> J.i(o, "readerTotal")).reversed());
        return sorted;
    }

    /** Packs of the customer's edition filtered by academyCategoryId, tagId, freeFlag and sorted by sortType (1 = 最热, else 最新). */
    private static List<JsonObject> filterPacks(Store s, Request q, JsonObject c) {
        int academy = q.intParam("academyCategoryId", 0);
        int tag = q.intParam("tagId", 0);
        int free = q.intParam("freeFlag", 0);
        List<JsonObject> out = J.filter(s.visiblePacks(c), p -> (academy == 0 || J.i(p, "academyCategoryId") == academy)
                && (tag == 0 || J.i(p, "tagId") == tag) && (free == 0 || (J.i(p, "price") == 0) == (free == 1)));
        if (q.intParam("sortType", 0) == 1) {
            return byReaders(out);
        }
        out.sort(Comparator.comparingInt((JsonObject o) -> J.i(o, "packId")).reversed());
        return out;
    }

    /** Books of the customer's edition filtered by tagId, freeFlag, hideRead/hideReadingComplete and sorted by sortType (1 = 最热, else 最新). */
    private static List<JsonObject> filterBooks(Store s, Request q, JsonObject c) {
        int tag = q.intParam("tagId", 0);
        int free = q.intParam("freeFlag", 0);
        boolean hideRead = q.intParam("hideRead", 0) == 1 || q.intParam("hideReadingComplete", 0) == 1;
        List<JsonObject> out = J.filter(s.visibleBooks(c), b -> (tag == 0 || J.i(b, "contentTagId") == tag)
                && (free != 1 || J.i(b, "price") == 0)
                && (!hideRead || s.latestRecord(c, J.i(b, "contentId")) == null
                || J.i(s.latestRecord(c, J.i(b, "contentId")), "progress") < 100));
        if (q.intParam("sortType", 0) == 1) {
            return byReaders(out);
        }
        out.sort(Comparator.comparing((JsonObject o) -> J.str(o, "publishDate", "")).reversed());
        return out;
    }

    private static JsonElement search(Store s, Request q) {
        JsonObject c = q.customer();
        String k = q.param("keywords", "");
        if (k.trim().isEmpty()) {
            return J.obj("packs", new JsonArray(), "contents", new JsonArray());
        }
        return J.obj("packs", J.map(J.filter(s.visiblePacks(c), p -> J.matches(p, k, "packTitle", "packSpeaker", "packSummary")),
                        p -> s.packView(p, c)),
                "contents", J.map(J.filter(s.visibleBooks(c), b -> J.matches(b, k, "contentTitle", "author", "summary")),
                        b -> s.contentView(b, c)));
    }

    private static JsonElement mainModules(Store s, JsonObject c, int displayType) {
        JsonArray modules = new JsonArray();
        if (displayType == 0) {
            List<JsonObject> recent = J.filter(s.historyOf(c), h -> J.i(h, "packId") > 0);
            if (!recent.isEmpty()) {
                modules.add(module("C09", "最近学习", "BOOK|PACK", J.map(recent.subList(0, Math.min(3, recent.size())), h -> {
                    JsonObject item = s.content(J.i(h, "contentId"));
                    JsonObject pack = s.pack(J.i(h, "packId"));
                    if (item == null || pack == null) {
                        return null;
                    }
                    JsonObject o = s.packView(pack, c);
                    o.addProperty("contentId", J.i(item, "contentId"));
                    o.addProperty("title", J.str(item, "contentTitle"));
                    o.addProperty("authorName", J.str(pack, "packSpeaker"));
                    o.addProperty("lastReadingTime", J.str(h, "time"));
                    o.addProperty("playPercent", J.i(h, "progress") + "%");
                    return o;
                }), 3));
            }
            List<JsonObject> packs = s.visiblePacks(c);
            modules.add(module("C06", "精选课程", "PACK", J.map(packs, p -> s.packView(p, c)), 6));
            modules.add(module("C08", "小视频", "SHORT_VIDEO", J.map(s.list("shortVideos"), v -> v.deepCopy()), 4));
            modules.add(module("C10", "课单", "PACK_LIST", J.map(s.list("packlists"), pl -> packlistView(s, pl, c)), 4));
            modules.add(module("C07", "热门课程", "PACK", J.map(byReaders(packs), p -> s.packView(p, c)), 4));
        } else {
            List<JsonObject> books = s.visibleBooks(c);
            modules.add(module("B13", "编辑推荐", "BOOK", J.map(books, b -> s.contentView(b, c)), 6));
            modules.add(module("B15", "精选书单", "BOOK_LIST", J.map(J.filter(s.list("booklists"), b -> Store.visible(b, c)), b -> {
                JsonObject o = J.pick(b, "booklistId", "booklistTitle");
                o.addProperty("id", J.i(b, "booklistId"));
                o.addProperty("title", J.str(b, "booklistTitle"));
                o.addProperty("summary", J.str(b, "booklistSummary"));
                o.addProperty("cover", J.str(b, "booklistImage"));
                List<JsonObject> shown = booklistBooks(s, b, c);
                // a preview of up to three books (BooklistItemAdapter shows 1 to 3)
                o.add("contentInfoVOList", J.map(shown.subList(0, Math.min(3, shown.size())), x -> J.pick(x, "contentCover", "contentTitle")));
                o.addProperty("contentTotal", String.valueOf(shown.size()));
                o.addProperty("readerTotal", String.valueOf(shown.stream().mapToInt(x -> J.i(x, "readerTotal")).sum()));
                return o;
            }), 3));
            modules.add(module("B16", "热门书籍", "BOOK", J.map(byReaders(books), b -> s.contentView(b, c)), 6));
            modules.add(module("B12", "免费体验", "BOOK", J.map(J.filter(books, b -> J.i(b, "price") == 0),
                    b -> s.contentView(b, c)), 6));
        }
        return J.obj("moduleList", modules, "communityNewCustomer", Store.newCommunityCustomer(c), "zoneModule", zoneModule(s, c));
    }

    private static JsonObject module(String no, String name, String contentType, JsonArray contents, int max) {
        JsonArray shown = new JsonArray();
        for (int i = 0; i < contents.size() && i < max; i++) {
            shown.add(contents.get(i));
        }
        return J.obj("displayMax", max, "moduleContentType", contentType, "moduleContents", shown, "moduleName", name,
                "moduleNo", no, "moduleType", 1, "showAllFlag", contents.size() > max ? 1 : 0, "actionUrl", null);
    }

    /** One module per academy, with its packs and its training camps (packType 1). */
    private static JsonElement packModules(Store s, JsonObject c) {
        JsonArray modules = new JsonArray();
        for (JsonObject a : s.list("academies")) {
            int id = J.i(a, "academyCategoryId");
            List<JsonObject> packs = J.filter(s.visiblePacks(c), p -> J.i(p, "academyCategoryId") == id);
            if (packs.isEmpty()) {
                continue;
            }
            modules.add(J.obj("moduleName", J.str(a, "academyCategoryTitle"), "moduleCode", "A" + id, "showAllFlag", 1,
                    "actionFlag", 0, "actionUrl", "",
                    "packs", J.map(J.filter(packs, p -> J.i(p, "packType") == 0), p -> s.packView(p, c)),
                    "camps", J.map(J.filter(packs, p -> J.i(p, "packType") == 1), p -> s.packView(p, c))));
        }
        return J.obj("communityNewCustomer", Store.newCommunityCustomer(c), "moduleList", modules);
    }

    private static JsonObject visiblePack(Store s, Request q) {
        JsonObject pack = s.pack(q.id("packId"));
        if (pack == null || !Store.visible(pack, q.customer())) {
            throw new ApiError(ApiError.OFF_SHELF, "课程已下架");
        }
        return pack;
    }

    static JsonObject visibleContent(Store s, Request q, int contentId) {
        JsonObject content = s.content(contentId);
        if (content == null) {
            throw new ApiError(ApiError.OFF_SHELF, "内容已下架");
        }
        if (!Store.visible(content, q.customer())) {
            throw new ApiError(20009, "当前身份无权查看该内容");
        }
        return content;
    }

    /** The chapters of a pack (paged by chapter) with the customer's lock and learning state of each item. */
    private static JsonArray chapters(Store s, JsonObject c, JsonObject pack, Request q) {
        List<JsonObject> all = J.list(pack.get("chapters"));
        List<JsonObject> page = q.page(all);
        boolean last = q.pageNum() * q.pageSize() >= all.size();
        JsonObject latest = null;
        for (JsonObject h : s.historyOf(c)) {
            if (J.i(h, "packId") == J.i(pack, "packId")) {
                latest = h;
                break;
            }
        }
        int latestId = latest == null ? 0 : J.i(latest, "contentId");
        return J.map(page, ch -> {
            JsonArray items = new JsonArray();
            for (int id : J.ints(ch.get("contentIds"))) {
                JsonObject item = s.content(id);
                JsonObject h = s.latestRecord(c, id);
                items.add(J.obj("contentId", id, "title", J.str(item, "contentTitle"),
                        "durationLabel", Store.duration(Math.max(J.i(item, "audioDuration"), J.i(item, "videoDuration"))),
                        "latestLearnFlag", id == latestId ? 1 : 0, "learnProgress", h == null ? "" : "已学" + J.i(h, "progress") + "%",
                        "learnType", h == null ? 0 : (J.i(h, "progress") >= 100 ? 2 : 1), "lockStatus", s.lockStatus(item, c),
                        "trialFlag", J.i(item, "trialFlag")));
            }
            return J.obj("chapterFlag", 1, "chapterId", J.i(ch, "chapterId"), "chapterTitle", J.str(ch, "chapterTitle"),
                    "lastPageFlag", last ? 1 : 0, "total", all.size(), "list", items);
        });
    }

    private static JsonElement packDetail(Store s, JsonObject c, JsonObject pack, Request q) {
        int id = J.i(pack, "packId");
        JsonObject o = J.pick(pack, "packId", "packImage", "packTitle", "packSummary", "packDescriptionHtml", "packSpeaker",
                "speakerTitle", "packType");
        o.addProperty("contentCover", J.str(pack, "packCover"));
        o.addProperty("speaker", J.str(pack, "packSpeaker"));
        o.addProperty("summary", J.str(pack, "packSummary"));
        o.addProperty("readerTotalLabel", J.i(pack, "readerTotal") + "人学过");
        o.addProperty("commentTotal", CircleRoutes.postsAbout(s, c, 4, id).size());
        o.addProperty("trialFlag", 1);
        o.addProperty("packContentTrialFlag", 1);
        o.add("list", chapters(s, c, pack, q));
        o.add("priceModel", s.priceModel(pack, c));
        o.addProperty("lockStatus", s.lockStatus(pack, c));
        o.addProperty("favoriteFlag", s.isFavorite(c, "pack", id) ? 1 : 0);
        o.addProperty("isContentFavorite", s.isFavorite(c, "pack", id) ? 1 : 0);
        o.addProperty("contentObjectType", 4);
        boolean hasCertificate = J.bool(pack, "certificate");
        boolean earned = hasCertificate && J.find(certificates(s, c), "packId", id) != null;
        o.addProperty("certificateFlag", earned ? 2 : hasCertificate ? 1 : 0); // 0 none, 1 offered, 2 earned
        o.addProperty("certificateShowFlag", earned ? 1 : 0);
        o.addProperty("campaignFlag", 0);
        o.addProperty("campaignIcon", (String) null);
        return o;
    }

    private static JsonElement bookDetail(Store s, JsonObject c, JsonObject book) {
        int id = J.i(book, "contentId");
        JsonObject o = J.pick(book, "contentId", "contentCover", "publisher", "summary", "description", "author", "contentTitle",
                "trialFlag", "packId");
        o.addProperty("contentHtml", "<p>" + J.str(book, "description") + "</p>");
        o.addProperty("commentTotal", CircleRoutes.postsAbout(s, c, 1, id).size());
        o.addProperty("readerTotalLabel", J.i(book, "readerTotal") + "人读过");
        o.addProperty("isContentFavorite", s.isFavorite(c, "content", id) ? 1 : 0);
        o.addProperty("favoriteFlag", s.isFavorite(c, "content", id) ? 1 : 0);
        o.add("list", new JsonArray());
        o.add("priceModel", s.priceModel(book, c));
        o.addProperty("lockStatus", s.lockStatus(book, c));
        o.addProperty("packType", 0);
        o.addProperty("contentObjectType", 1);
        o.addProperty("certificateFlag", 0);
        o.addProperty("certificateShowFlag", 0);
        o.addProperty("campaignFlag", 0);
        return o;
    }

    /** A pack list as the customer sees it: only the packs of the customer's edition. */
    private static JsonObject packlistView(Store s, JsonObject pl, JsonObject c) {
        JsonObject o = J.pick(pl, "id", "packListTitle", "packListSummary", "packListDescription", "packListImage");
        int readers = 0;
        JsonArray infos = new JsonArray();
        for (int id : J.ints(pl.get("packIds"))) {
            JsonObject p = s.pack(id);
            if (p != null && Store.visible(p, c)) {
                readers += J.i(p, "readerTotal");
                infos.add(J.pick(p, "packCover", "packTitle"));
            }
        }
        o.addProperty("packListAmountLabel", infos.size() + "门课程");
        o.addProperty("totalReadLabel", readers + "人学过");
        o.addProperty("title", J.str(pl, "packListTitle"));
        o.addProperty("cover", J.str(pl, "packListImage"));
        o.add("packInfoVOList", infos);
        return o;
    }

    private static List<JsonObject> booklistBooks(Store s, JsonObject booklist, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : J.ints(booklist.get("contentIds"))) {
            JsonObject b = s.content(id);
            if (b != null && Store.visible(b, c)) {
                out.add(b);
            }
        }
        return out;
    }

    private static JsonObject zone(Store s, int id) {
        JsonObject z = J.find(s.list("zones"), "id", id);
        if (z == null) {
            throw ApiError.notFound("专区");
        }
        return z;
    }

    /** FdZoneModule: the zone the seed marks fdShowFlag, for the enterprise edition; zoneStatus 1 when it is open to the customer. */
    private static JsonObject zoneModule(Store s, JsonObject c) {
        JsonObject z = J.filter(s.list("zones"), x -> J.i(x, "fdShowFlag") == 1).stream().findFirst().orElse(null);
        if (z == null || !Store.enterprise(c)) {
            return null;
        }
        return J.obj("zoneId", J.i(z, "id"), "title", J.str(z, "title"), "fdShowFlag", 1,
                "zoneStatus", zoneStatus(s, z, c) == 1 ? 1 : 0);
    }

    /** 1 open (paid, or held by the customer's organisation until a later expiredTime), 2 expired (held until an earlier one), else 0. */
    private static int zoneStatus(Store s, JsonObject z, JsonObject c) {
        JsonObject held = J.find(J.list(z.get("holders")), "clientId", J.i(c, "clientId"));
        if (s.isUnlocked(c, "zone:" + J.i(z, "id")) || held != null && J.str(held, "expiredTime").compareTo(Store.now()) > 0) {
            return 1;
        }
        return held == null ? 0 : 2;
    }

    private static JsonObject zoneView(Store s, JsonObject z, JsonObject c) {
        JsonObject o = J.pick(z, "id", "title", "cover", "summary", "period");
        o.addProperty("status", zoneStatus(s, z, c));
        return o;
    }

    private static List<JsonObject> certificates(Store s, JsonObject c) {
        return J.filter(s.list("certificates"), x -> J.i(x, "clientCustomerId") == Store.ccid(c));
    }

    private static JsonObject certificateView(Store s, JsonObject cert, JsonObject c) {
        JsonObject pack = s.pack(J.i(cert, "packId"));
        JsonObject o = J.pick(cert, "id", "packId", "certificateNo", "createdAt", "awardWords", "isRemind");
        o.addProperty("packTitle", J.str(pack, "packTitle"));
        o.addProperty("packSpeaker", J.str(pack, "packSpeaker"));
        o.addProperty("customerName", J.str(c, "customerName"));
        o.addProperty("createAtLabel", J.str(cert, "createdAt", "").split(" ")[0]);
        o.addProperty("certificateMessage", "恭喜你完成《" + J.str(pack, "packTitle") + "》的全部学习");
        o.addProperty("prefixLabel", "特发此证");
        o.addProperty("suffixLabel", "以资鼓励");
        o.addProperty("qrCodeURL", s.base + "/static/cert-qr-" + J.i(cert, "id") + ".png");
        o.addProperty("autoShow", J.i(cert, "isRemind") == 0);
        return o;
    }

    // ------------------------------------------------------------------ player

    private static JsonObject playable(Store s, Request q, JsonObject c) {
        return visibleContent(s, q, q.id("contentId"));
    }

    private static JsonObject playUrl(JsonObject content, int contentType) {
        return J.obj("audioUrl", J.str(content, "audioUrl", ""), "videoUrl", J.str(content, "videoUrl", ""), "videoId", "",
                "contentType", contentType, "packId", J.i(content, "packId"), "contentId", J.i(content, "contentId"), "from", 0);
    }

    private static JsonElement playInfo(Store s, Request q) {
        JsonObject c = q.customer();
        JsonObject content = playable(s, q, c);
        int id = J.i(content, "contentId");
        int type = q.intParam("contentType", 0);
        JsonObject pack = s.pack(J.i(content, "packId"));
        JsonObject assignment = null;
        for (JsonObject a : s.list("assignments")) {
            if (J.i(a, "contentId") == id) {
                assignment = a;
            }
        }
        String assignmentStatus = null;
        if (assignment != null) {
            JsonObject result = LearnRoutes.answer(s, c, J.i(assignment, "assignmentId"));
            assignmentStatus = result == null ? "notDid" : (J.i(result, "isPassed") == 1 ? "passed" : "notPassed");
        }
        // the saved position (seconds): the endTime the customer's last record left off at (scaled to the other medium's
        // length), from the start once finished
        JsonObject record = s.latestRecord(c, id);
        int total = record == null || J.i(record, "progress") >= 100 ? 0 : J.i(record, "contentTotalTime");
        long end = total == 0 ? 0 : J.i(record, "endTime");
        JsonObject o = J.obj("contentId", id, "packId", J.i(content, "packId"),
                "audioProgress", total == 0 ? 0 : end * J.i(content, "audioDuration") / total,
                "videoProgress", total == 0 ? 0 : end * J.i(content, "videoDuration") / total,
                "packContentTitle", pack == null ? null : J.str(content, "contentTitle"),
                "title", J.str(pack == null ? content : pack, pack == null ? "contentTitle" : "packTitle"), "summary", J.str(content, "summary"),
                "descriptionHtml", "<p>" + J.str(content, "description") + "</p>",
                "contentImage", J.str(content, "contentImage"), "contentCover", J.str(content, "contentCover"),
                "playerCover", J.str(content, "playerCover"), "authorInfo", J.str(content, "author"),
                "favoriteFlag", s.isFavorite(c, "content", id) ? 1 : 0,
                "playUrlBean", playUrl(content, type), "priceModel", s.priceModel(content, c),
                "hasAudio", !J.str(content, "audioUrl", "").isEmpty(), "hasVideo", !J.str(content, "videoUrl", "").isEmpty(),
                "audioDuration", J.i(content, "audioDuration"), "videoDuration", J.i(content, "videoDuration"),
                "assignmentId", assignment == null ? null : J.i(assignment, "assignmentId"),
                "assignmentStatus", assignmentStatus, "enableAssignmentLookback", 1,
                "bookshelfFlag", s.bookshelf(c).contains(id) ? 1 : 0, "lockStatus", s.lockStatus(content, c),
                "trialAudioDuration", J.i(content, "trialAudioDuration"), "trialVideoDuration", J.i(content, "trialAudioDuration"),
                "contentObjectType", pack == null ? 0 : 1, "packAmount", pack == null ? 1 : s.itemsOf(pack).size(),
                "contentType", type);
        JsonArray attachments = new JsonArray(); // Attachment: 1 note, 2 mind map, 3 PPT, 4 homework
        String[][] kinds = {{"essential", "笔记"}, {"mindmap", "脑图"}, {"ppt", "PPT"}};
        for (int k = 0; k < kinds.length; k++) {
            JsonElement e = content.get(kinds[k][0]);
            if (e != null && (e.isJsonArray() ? e.getAsJsonArray().size() > 0 : !e.isJsonNull() && !e.getAsString().isEmpty())) {
                attachments.add(J.obj("iconUrl", s.base + "/static/icon-" + kinds[k][0] + ".png", "name", kinds[k][1], "type", k + 1));
            }
        }
        if (assignment != null) {
            attachments.add(J.obj("iconUrl", s.base + "/static/icon-homework.png", "name", "作业", "type", 4));
        }
        o.add("list", attachments);
        return o;
    }

    /**
     * The queue of the player, by PlayerQueue's types: 2 a pack's items, 3 the favourite books, 4 the bookshelf,
     * 5 the channel (zone) holding the content, -1 the classroom course holding the material, else (1) the books.
     * packId is the pack's id for a pack, else the content's (or material's) own id.
     */
    private static JsonElement playList(Store s, Request q) {
        JsonObject c = q.customer();
        int type = q.intParam("type", 0);
        int packId = q.intParam("packId", 0);
        List<JsonObject> items = new ArrayList<>();
        if (type == 2) {
            JsonObject pack = s.pack(packId);
            if (pack == null) {
                throw new ApiError(ApiError.OFF_SHELF, "课程已下架");
            }
            items.addAll(s.itemsOf(pack));
        } else if (type == 3 || type == 4) {
            List<Integer> ids = new ArrayList<>(type == 4 ? s.bookshelf(c) : List.of());
            if (type == 3) {
                for (JsonObject f : s.favoritesOf(c)) {
                    if ("content".equals(J.str(f, "kind"))) {
                        ids.add(J.i(f, "id"));
                    }
                }
            }
            for (int id : ids) {
                JsonObject b = s.content(id);
                if (b != null) {
                    items.add(b);
                }
            }
        } else if (type == 5) {
            for (JsonObject z : s.list("zones")) {
                if (items.isEmpty() && (J.i(z, "id") == packId || J.ints(z.get("contentIds")).contains(packId))) {
                    for (int id : J.ints(z.get("contentIds"))) {
                        items.add(s.content(id));
                    }
                }
            }
        } else if (type == -1) {
            JsonArray out = new JsonArray();
            for (JsonObject course : s.list("courses")) {
                List<JsonObject> materials = J.list(course.get("materials"));
                if (out.size() == 0 && (J.i(course, "clientCourseId") == packId
                        || J.find(materials, "clientCourseMaterialId", packId) != null)) {
                    for (JsonObject m : materials) {
                        out.add(J.obj("contentId", J.i(m, "clientCourseMaterialId"), "title", J.str(m, "materialTitle"),
                                "contentObjectType", 3, "durationLabel", ""));
                    }
                }
            }
            return J.obj("pageNum", 1, "list", out);
        } else {
            items.addAll(s.visibleBooks(c));
        }
        return J.obj("pageNum", 1, "list", J.map(items, x -> J.obj("contentId", J.i(x, "contentId"),
                "title", J.str(x, "contentTitle"), "contentObjectType", J.i(x, "packId") > 0 ? 1 : 0,
                "durationLabel", Store.duration(J.i(x, "audioDuration")))));
    }
}
