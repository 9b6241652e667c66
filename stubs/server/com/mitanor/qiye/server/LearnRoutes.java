/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * the customer's learning. Study records (uploaded by the player and kept per customer) and the
 * history, recent and "learn" screens read from them; favourites; the bookshelf; learning
 * summaries; owned contents; homework (assignments graded against the seed's answers); rankings
 * and likes; medals; classroom courses and materials; system messages; invite posters.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LearnRoutes {

    private LearnRoutes() {
    }

    static void register(Router r, Store s) {
        // ---- study records ----
        Router.Handler records = q -> {
            JsonObject c = q.customer();
            List<Map<String, String>> forms = q.indexed("contentReadingRecordForms");
            if (forms.isEmpty() && q.param("contentId") != null) {
                Map<String, String> one = new LinkedHashMap<>();
                for (String k : Arrays.asList("contentId", "readingComplete", "endTime", "contentTotalTime", "readingDuration")) {
                    one.put(k, q.param(k, "0"));
                }
                forms = List.of(one);
            }
            for (Map<String, String> f : forms) {
                int id = parse(f.get("contentId"));
                JsonObject content = s.content(id);
                if (content != null) {
                    s.record(c, id, J.i(content, "packId"), progress(f), parse(f.get("readingDuration")), "content",
                            parse(f.get("endTime")), parse(f.get("contentTotalTime")));
                }
            }
            return new JsonObject();
        };
        r.post("/customer/contents/records", records);
        r.post("/customer/contents/records/min", q -> {
            q.customer();
            return new JsonObject();
        });
        Router.Handler materialRecords = q -> {
            JsonObject c = q.customer();
            List<Map<String, String>> forms = q.indexed("records");
            if (forms.isEmpty() && q.vars.containsKey("materialId")) {
                forms = List.of(Map.of("materialId", q.vars.get("materialId"), "readingComplete", q.param("readingComplete", "1")));
            }
            for (Map<String, String> f : forms) {
                int id = parse(f.get("clientCourseMaterialId") != null ? f.get("clientCourseMaterialId") : f.get("materialId"));
                if (material(s, id) != null) {
                    s.record(c, id, 0, progress(f), parse(f.get("readingDuration")), "material",
                            parse(f.get("endTime")), parse(f.get("contentTotalTime")));
                }
            }
            return new JsonObject();
        };
        r.post("/material/records", materialRecords);
        r.post("/material/{materialId}/record", materialRecords);
        r.get("/material/{materialId}/look", q -> {
            JsonObject c = q.customer();
            JsonObject[] found = material(s, q.id("materialId"));
            if (found == null) {
                throw ApiError.notFound("资料");
            }
            JsonObject m = found[1];
            return J.obj("material", J.obj("clientId", J.i(c, "clientId"), "contentId", J.i(m, "clientCourseMaterialId"),
                    "contentType", J.i(m, "materialType"), "isMaterial", 1, "contentCover", J.str(found[0], "cover"),
                    "contentTitle", J.str(m, "materialTitle"), "summary", J.str(m, "materialSummary"),
                    "createdAt", J.str(found[0], "publishTime"), "publishDate", J.str(found[0], "publishTime")));
        });

        // ---- history ----
        r.get("/history/records/client/contents", q -> historyBooks(s, q, false));
        r.get("/history/records/community/contents", q -> historyBooks(s, q, false));
        r.get("/history/records/client/zone/contents", q -> historyBooks(s, q, true));
        r.get("/history/records/client/packs", q -> historyPacks(s, q));
        r.get("/history/records/community/packs", q -> historyPacks(s, q));
        r.get("/client/course/histories", q -> {
            JsonObject c = q.customer();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.historyOf(c)) {
                JsonObject[] found = "material".equals(J.str(h, "kind")) ? material(s, J.i(h, "contentId")) : null;
                if (found != null) {
                    out.add(materialRecord(found, h));
                }
            }
            return historyPage(q, out);
        });
        r.post("/history/records/delete", q -> {
            JsonObject c = q.customer();
            s.deleteHistory(c, q.ids("historyRecordIds"));
            return new JsonObject();
        });

        // ---- favourites ----
        r.get("/favorites/client/contents", q -> favorites(s, q, "content"));
        r.get("/favorites/community/contents", q -> favorites(s, q, "content"));
        r.get("/favorites/client/packs", q -> favorites(s, q, "pack"));
        r.get("/favorites/community/packs", q -> favorites(s, q, "pack"));
        r.get("/client/course/favorites", q -> favorites(s, q, "course"));
        r.post("/favorites/content/{contentId}", q -> {
            JsonObject c = q.customer();
            CatalogRoutes.visibleContent(s, q, q.id("contentId"));
            s.addFavorite(c, "content", q.id("contentId"));
            return new JsonObject();
        });
        r.put("/favorites/content/{contentId}", q -> {
            s.removeFavorites(q.customer(), "content", List.of(q.id("contentId")), false);
            return new JsonObject();
        });
        r.post("/favorites/pack/{packId}", q -> {
            JsonObject c = q.customer();
            JsonObject pack = s.pack(q.id("packId"));
            if (pack == null || !Store.visible(pack, c)) {
                throw new ApiError(ApiError.OFF_SHELF, "课程已下架");
            }
            s.addFavorite(c, "pack", q.id("packId"));
            return new JsonObject();
        });
        r.put("/favorites/pack/{packId}", q -> {
            s.removeFavorites(q.customer(), "pack", List.of(q.id("packId")), false);
            return new JsonObject();
        });
        r.put("/favorites/del", q -> {
            JsonObject c = q.customer();
            List<Integer> ids = q.ids("favoriteIds");
            s.removeFavorites(c, null, ids, true);
            return new JsonObject();
        });
        r.put("/favorites/del/pack", q -> {
            s.removeFavorites(q.customer(), "pack", q.ids("packIds"), false);
            return new JsonObject();
        });
        r.post("/client/course/favorite/create", q -> {
            JsonObject c = q.customer();
            course(s, q.intParam("clientCourseId", 0));
            s.addFavorite(c, "course", q.intParam("clientCourseId", 0));
            return new JsonObject();
        });
        r.post("/client/course/favorite/remove", q -> {
            s.removeFavorites(q.customer(), "course", q.ids("clientCourseIds"), false);
            return new JsonObject();
        });

        // ---- bookshelf ----
        r.get("/customer/contents/bookshelves", q -> {
            JsonObject c = q.customer();
            JsonArray list = new JsonArray();
            for (int id : s.bookshelf(c)) {
                JsonObject b = s.content(id);
                if (b != null) {
                    JsonObject o = s.contentView(b, c);
                    o.addProperty("contentImage", J.str(b, "contentImage"));
                    o.addProperty("playerCover", J.str(b, "playerCover"));
                    o.addProperty("audioDuration", J.i(b, "audioDuration"));
                    o.addProperty("hasAudio", !J.str(b, "audioUrl", "").isEmpty());
                    o.addProperty("hasVideo", !J.str(b, "videoUrl", "").isEmpty());
                    list.add(o);
                }
            }
            return J.obj("contentTotal", list.size(), "customerBookshelfContentList", list);
        });
        r.post("/customer/contents/bookshelves/{contentId}", q -> {
            JsonObject c = q.customer();
            int id = q.id("contentId");
            CatalogRoutes.visibleContent(s, q, id);
            List<Integer> shelf = new ArrayList<>(s.bookshelf(c));
            if (!shelf.contains(id)) {
                shelf.add(0, id);
                s.setBookshelf(c, shelf);
            }
            return new JsonObject();
        });
        r.post("/customer/contents/bookshelves", q -> {
            JsonObject c = q.customer();
            s.setBookshelf(c, q.ids("contentIds"));
            return new JsonObject();
        });
        r.post("/play/bookshelf/remove", q -> {
            JsonObject c = q.customer();
            List<Integer> shelf = new ArrayList<>(s.bookshelf(c));
            shelf.remove(Integer.valueOf(q.id("contentId")));
            s.setBookshelf(c, shelf);
            return new JsonObject();
        });

        // ---- learning summaries ----
        r.get("/learning/summary", q -> {
            JsonObject c = q.customer();
            JsonObject l = learning(s, c);
            l.addProperty("accountType", Store.enterprise(c) ? 1 : 0);
            return l;
        });
        r.get("/learning/detail", q -> learningDetail(s, q.customer()));
        r.get("/client/learn/info", q -> {
            JsonObject c = q.customer();
            JsonObject l = learning(s, c);
            JsonArray latest = new JsonArray();
            for (JsonObject h : s.historyOf(c)) {
                JsonObject content = s.content(J.i(h, "contentId"));
                if (content == null || latest.size() >= 10) {
                    continue;
                }
                JsonObject pack = s.pack(J.i(h, "packId"));
                latest.add(J.obj("id", J.i(h, "contentId"), "packId", J.i(h, "packId"), "type", pack == null ? 0 : 1,
                        "lockStatus", s.lockStatus(content, c), "clientCourseType", 0,
                        "title", pack == null ? J.str(content, "contentTitle") : J.str(pack, "packTitle"),
                        "subTitle", pack == null ? J.str(content, "author") : J.str(content, "contentTitle"),
                        "imageUrl", J.str(content, "contentCover"), "date", J.str(h, "time"),
                        "learnType", J.i(h, "progress") >= 100 ? "已学完" : "学习中", "progress", J.i(h, "progress") + "%"));
            }
            return J.obj("learningTime", String.valueOf(J.i(l, "learningTime")), "readerTotal", String.valueOf(J.i(l, "contentTotal")),
                    "learningPoint", String.valueOf(J.i(c, "learningPoint")), "latestPlayList", latest);
        });
        r.get("/customer/contents/{type}/records", q -> {
            JsonObject c = q.customer();
            int type = q.intParam("type", 0);
            int status = q.intParam("status", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.historyOf(c)) {
                JsonObject content = "content".equals(J.str(h, "kind", "content")) ? s.content(J.i(h, "contentId")) : null;
                if (content == null) {
                    continue;
                }
                JsonObject pack = s.pack(J.i(h, "packId"));
                int kind = pack == null ? 0 : 1;
                if (type != kind || (status != 0 && status != progressState(h))) {
                    continue;
                }
                out.add(J.obj("type", kind, "contentId", J.i(content, "contentId"), "packId", J.i(h, "packId"),
                        "lockStatus", s.lockStatus(content, c), "title", J.str(content, "contentTitle"),
                        "cover", J.str(content, "contentCover"), "authorName", J.str(content, "author"),
                        "lastReadingTime", J.str(h, "time"), "playPercent", J.i(h, "progress") + "%"));
            }
            return J.obj("currentPage", q.pageNum(), "historyContents", J.arr(q.page(out)));
        });
        r.get("/customer/contents/{type}/unlocking", q -> {
            JsonObject c = q.customer();
            int type = q.intParam("type", 0);
            int status = q.intParam("status", 0);
            JsonArray out = new JsonArray();
            for (String key : unlockedKeys(s, c)) {
                String[] kv = key.split(":");
                JsonObject rec = "pack".equals(kv[0]) ? s.pack(parse(kv[1])) : "content".equals(kv[0]) ? s.content(parse(kv[1])) : null;
                boolean pack = rec != null && rec.has("chapters");
                JsonObject h = rec == null ? null : pack ? J.find(s.historyOf(c), "packId", J.i(rec, "packId"))
                        : s.latestRecord(c, J.i(rec, "contentId"));
                if (rec != null && type == (pack ? 1 : 0) && (status == 0 || status == progressState(h))) {
                    out.add(J.obj("type", type, "contentId", pack ? 0 : J.i(rec, "contentId"), "packId", J.i(rec, "packId"),
                            "title", J.str(rec, pack ? "packTitle" : "contentTitle"),
                            "cover", J.str(rec, pack ? "packCover" : "contentCover"),
                            "authorName", J.str(rec, pack ? "packSpeaker" : "author"), "unlockTypeLabel", "已购买", "expiredTime", expiry(s, c, key)));
                }
            }
            return J.obj("type", type, "customerUnlockedContents", out);
        });
        r.get("/customer/own/contents", q -> {
            JsonObject c = q.customer();
            JsonArray packs = new JsonArray();
            JsonArray contents = new JsonArray();
            for (String key : unlockedKeys(s, c)) {
                String[] kv = key.split(":");
                if ("pack".equals(kv[0]) && s.pack(parse(kv[1])) != null) {
                    packs.add(J.pick(s.pack(parse(kv[1])), "packId", "packTitle", "packCover", "packType"));
                } else if ("content".equals(kv[0]) && s.content(parse(kv[1])) != null) {
                    contents.add(J.pick(s.content(parse(kv[1])), "contentId", "contentTitle", "contentCover"));
                }
            }
            return J.obj("packs", packs, "contents", contents);
        });
        r.get("/customer/own/contents/client", q -> {
            JsonObject c = q.customer();
            return J.obj("packs", J.map(J.filter(s.visiblePacks(c), p -> s.lockStatus(p, c) == 1), p -> {
                JsonObject o = J.pick(p, "packId", "packCover", "speakerTitle", "packTitle", "packType");
                o.addProperty("packDes", J.str(p, "packSummary"));
                o.addProperty("speaker", J.str(p, "packSpeaker"));
                o.addProperty("contentCount", s.itemsOf(p).size());
                return o;
            }), "contents", J.map(J.filter(s.visibleBooks(c), b -> s.lockStatus(b, c) == 1),
                    b -> J.pick(b, "contentId", "contentTitle", "contentCover")));
        });

        // ---- homework (HWApi and the OkGo assignment calls) ----
        r.get("/customer/assignments/records", q -> {
            JsonObject c = q.customer();
            int passed = q.intParam("isPassed", -1);
            int type = q.intParam("type", -1); // 0 books, 1 courses (packs)
            int last = q.intParam("lastRecordId", 0);
            int limit = q.intParam("offset", 30);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject a : assignmentsOf(s, c)) {
                JsonObject result = answer(s, c, J.i(a, "assignmentId"));
                boolean isPassed = result != null && J.i(result, "isPassed") == 1;
                if (result == null || (passed == 1 && !isPassed) || (passed == 0 && isPassed)
                        || (last > 0 && J.i(a, "assignmentId") >= last) || (type >= 0 && (s.pack(J.i(a, "packId")) != null ? 1 : 0) != type)) {
                    continue;
                }
                items.add(J.obj("submitDate", J.str(result, "submitTime"), "isPassed", isPassed ? 1 : 0,
                        "assignmentId", J.i(a, "assignmentId"), "pointScore", J.i(result, "pointScore"),
                        "totalQuiz", J.list(a.get("quizs")).size(), "passedQuiz", J.i(result, "passedQuiz"),
                        "assignmentImage", J.str(a, "assignmentImage"), "assignmentTitle", J.str(a, "assignmentTitle")));
            }
            items.sort(Comparator.comparingInt((JsonObject o) -> J.i(o, "assignmentId")).reversed());
            List<JsonObject> page = items.subList(0, Math.min(limit, items.size()));
            return J.obj("lastRecordId", page.isEmpty() ? 0 : J.i(page.get(page.size() - 1), "assignmentId"),
                    "assignmentRecords", J.arr(page));
        });
        Router.Handler assignment = q -> {
            JsonObject c = q.customer();
            JsonObject a = assignment(s, c, q.id("assignmentId"));
            return J.obj("assignmentId", J.i(a, "assignmentId"), "assignmentTitle", J.str(a, "assignmentTitle"),
                    "quizTotal", J.list(a.get("quizs")).size(), "quizs", J.map(J.list(a.get("quizs")), z -> {
                        JsonObject o = J.pick(z, "quizId", "quizTitle", "quizType", "quizRank", "accuracyRateAvg");
                        o.addProperty("quizAnswers", "");
                        o.add("results", J.map(J.list(z.get("results")), x -> J.obj("resultId", J.i(x, "resultId"),
                                "resultTitle", J.str(x, "resultTitle"), "isSelect", false)));
                        return o;
                    }));
        };
        r.get("/customer/assignments/{assignmentId}", assignment);
        r.get("/assignments/{assignmentId}", assignment);
        r.post("/customer/assignments/answer", q -> {
            JsonObject c = q.customer();
            JsonObject answer = q.jsonParam("assignmentAnswer");
            JsonObject a = assignment(s, c, J.i(answer, "assignmentId"));
            grade(s, c, a, answer);
            return new JsonObject();
        });
        r.get("/customer/assignments/{assignmentId}/summary", q -> {
            JsonObject a = assignment(s, q.customer(), q.id("assignmentId"));
            return J.obj("assignmentTitle", J.str(a, "assignmentTitle"), "assignmentImage", J.str(a, "assignmentImage"),
                    "quizTotal", J.list(a.get("quizs")).size(), "totalPointScore", J.list(a.get("quizs")).size() * 10,
                    "extraPointScore", J.i(a, "extraPointScore"), "passedCustomer", J.i(a, "passedCustomer"));
        });
        Router.Handler result = q -> {
            JsonObject c = q.customer();
            JsonObject a = assignment(s, c, q.id("assignmentId"));
            JsonObject res = answer(s, c, J.i(a, "assignmentId"));
            if (res == null) {
                throw ApiError.bad("尚未提交作业");
            }
            return res.deepCopy();
        };
        r.get("/customer/assignments/{assignmentId}/result", result);
        r.get("/assignments/{assignmentId}/lookback", result);
        r.get("/assignments/progress", q -> {
            JsonObject c = q.customer();
            List<JsonObject> all = assignmentsOf(s, c);
            int passed = 0;
            for (JsonObject a : all) {
                JsonObject res = answer(s, c, J.i(a, "assignmentId"));
                passed += res != null && J.i(res, "isPassed") == 1 ? 1 : 0;
            }
            int progress = all.isEmpty() ? 0 : passed * 100 / all.size();
            return J.obj("totalProgress", progress, "contentProgress", progress, "packContentProgress", progress,
                    "assignmentRefactorStatus", 1, "assignmentSize", all.size(), "passedAssignmentSize", passed);
        });
        r.get("/assignments/pack", q -> {
            JsonObject c = q.customer();
            JsonArray packs = new JsonArray();
            for (JsonObject p : s.visiblePacks(c)) {
                List<JsonObject> of = J.filter(assignmentsOf(s, c), a -> J.i(a, "packId") == J.i(p, "packId"));
                if (of.isEmpty()) {
                    continue;
                }
                int passed = 0;
                for (JsonObject a : of) {
                    JsonObject res = answer(s, c, J.i(a, "assignmentId"));
                    passed += res != null && J.i(res, "isPassed") == 1 ? 1 : 0;
                }
                packs.add(J.obj("finishedProgress", passed * 100 / of.size(), "packCover", J.str(p, "packCover"),
                        "packId", J.i(p, "packId"), "packTitle", J.str(p, "packTitle"), "passedNumber", passed,
                        "lockStatus", s.lockStatus(p, c)));
            }
            return J.obj("packs", packs);
        });
        r.get("/assignments/pack/{packId}", q -> {
            JsonObject c = q.customer();
            int packId = q.id("packId");
            return J.obj("assignments", J.map(J.filter(assignmentsOf(s, c), a -> J.i(a, "packId") == packId), a -> {
                JsonObject res = answer(s, c, J.i(a, "assignmentId"));
                boolean passed = res != null && J.i(res, "isPassed") == 1;
                return J.obj("assignmentId", J.i(a, "assignmentId"), "title", J.str(a, "assignmentTitle"),
                        "image", J.str(a, "assignmentImage"),
                        "assignmentStatus", res == null ? "notDid" : passed ? "passed" : "notPassed",
                        "passStatusTitle", res == null ? "未完成" : passed ? "已通过" : "未通过", "enableLookback", 1,
                        "score", res == null ? 0 : J.i(res, "score"), "star", res == null ? 0 : J.i(res, "score") / 34 + 1);
            }));
        });

        // ---- rankings ----
        for (String period : Arrays.asList("weekly", "monthly", "all")) {
            r.get("/ranking/" + period, q -> ranking(s, q, period, false));
            r.get("/ranking/department/" + period, q -> ranking(s, q, period, true));
            r.post("/ranking/" + period + "/{rankingId}/likes", q -> like(s, q, period, false, true));
            r.put("/ranking/" + period + "/{rankingId}/likes", q -> like(s, q, period, false, false));
            r.post("/ranking/department/{departmentId}/" + period + "/{rankingId}/like", q -> like(s, q, period, true, true));
            r.put("/ranking/department/" + period + "/{rankingId}/like", q -> like(s, q, period, true, false));
        }
        r.get("/ranking/share", q -> {
            JsonObject c = q.customer();
            boolean made; // the poster is generating after the first ask (1) and made from the next (0)
            synchronized (s) {
                made = !s.rankingPosters.add(Store.ccid(c));
            }
            return J.obj("rankingShareImageStatus", made ? 0 : 1, "rankingShareImage", s.base + "/static/ranking-share-" + Store.ccid(c) + ".png");
        });

        // ---- medals ----
        r.get("/achievement/list", q -> {
            JsonObject c = q.customer();
            Set<Integer> won = won(s, c);
            return J.obj("achievementNumber", won.size(), "customerName", J.str(c, "customerName"),
                    "customerAvatar", J.str(c, "customerAvatar"),
                    "customerAchievementListVOList", J.map(s.list("achievementCategories"), cat -> J.obj(
                            "categoryId", J.i(cat, "id"), "categoryTitle", J.str(cat, "categoryTitle"),
                            "achievements", J.map(J.list(cat.get("achievements")), a -> {
                                JsonObject o = J.pick(a, "achievementId", "achievementTitle", "conditionSummary", "summary");
                                int id = J.i(a, "achievementId");
                                o.addProperty("achievementBackupImageOn", s.base + "/static/medal-" + id + "-on.png");
                                o.addProperty("achievementBackupImageOff", s.base + "/static/medal-" + id + "-off.png");
                                o.addProperty("shareImage", s.base + "/static/medal-" + id + "-share.png");
                                o.addProperty("isWin", won.contains(id) ? 1 : 0);
                                o.addProperty("shareImageStatus", 1);
                                return o;
                            }))));
        });
        r.get("/achievement/{achievementId}/shareimage", q -> {
            q.customer();
            return J.obj("achievement", J.obj("shareImage", s.base + "/static/medal-" + q.id("achievementId") + "-share.png",
                    "shareImageStatus", 1));
        });
        r.get("/achievement/win", q -> medals(s, q.customer(), true));
        r.get("/achievement/not/win", q -> medals(s, q.customer(), false));

        // ---- classroom courses (enterprise) ----
        r.get("/client/course", q -> {
            JsonObject c = q.customer();
            enterpriseOnly(c);
            String title = q.param("title", "");
            return J.obj("clientCourseList", J.map(q.page(J.filter(s.list("courses"), x -> J.matches(x, title, "title", "summary"))),
                    x -> J.pick(x, "clientCourseId", "title", "cover", "summary", "tag", "publishTime")));
        });
        r.get("/client/course/{clientCourseId}", q -> {
            JsonObject c = q.customer();
            JsonObject course = course(s, q.id("clientCourseId"));
            int id = J.i(course, "clientCourseId");
            return J.obj("clientCourseMaterial", J.obj("clientCourseId", id, "courseTitle", J.str(course, "title"),
                    "courseTag", J.str(course, "tag"), "courseCover", J.str(course, "cover"),
                    "courseSummary", J.str(course, "summary"), "hasBandwidth", 1, "checkFavorite", s.isFavorite(c, "course", id),
                    "publishTime", J.str(course, "publishTime"), "description", J.str(course, "description"),
                    "commentsTotal", CircleRoutes.postsAbout(s, c, 3, id).size(),
                    "clientMaterials", J.map(J.list(course.get("materials")), m -> {
                        JsonObject o = m.deepCopy();
                        o.addProperty("clientCourseId", id);
                        return o;
                    })));
        });
        r.get("/client/course/newest", q -> {
            JsonObject c = q.customer();
            enterpriseOnly(c);
            Set<Integer> seen = new HashSet<>();
            for (JsonObject h : s.historyOf(c)) {
                if ("material".equals(J.str(h, "kind"))) {
                    JsonObject[] found = material(s, J.i(h, "contentId"));
                    if (found != null) {
                        seen.add(J.i(found[0], "clientCourseId"));
                    }
                }
            }
            return J.obj("clientCourseList", J.map(s.list("courses"), x -> J.obj("clientCourseId", J.i(x, "clientCourseId"),
                            "courseTitle", J.str(x, "title"), "courseCover", J.str(x, "cover"), "publishTime", J.str(x, "publishTime"),
                            "isRead", seen.contains(J.i(x, "clientCourseId")) ? 1 : 0)),
                    "list", J.map(CircleRoutes.latestPosts(s, c, 3), p -> CircleRoutes.zonePost(s, p, c)));
        });
        r.get("/client/timetable/has/change", q -> {
            enterpriseOnly(q.customer());
            return J.obj("hasChange", false);
        });

        // ---- system messages ----
        r.get("/message/category", q -> {
            JsonObject c = q.customer();
            // the circle messages come first: the enterprise message centre opens row 0 as their list
            JsonObject circle = s.seed.getAsJsonObject("circleMessageCategory").deepCopy();
            synchronized (s) {
                circle.addProperty("newMessageNum", J.filter(s.circleMessages,
                        m -> J.i(m, "toClientCustomerId") == Store.ccid(c) && !J.bool(m, "read")).size());
            }
            JsonArray cats = J.arr(List.of(circle));
            cats.addAll(J.map(s.list("messageCategories"), cat -> {
                JsonObject o = cat.deepCopy();
                o.addProperty("newMessageNum", J.filter(messages(s, c, J.str(cat, "categoryCode")),
                        m -> !s.readMessages.contains(Store.ccid(c) + ":" + J.i(m, "id"))).size());
                return o;
            }));
            return J.obj("customerMessageCategoryVOS", cats);
        });
        r.get("/message", q -> messagePage(s, q, null));
        r.get("/message/{type}", q -> messagePage(s, q, q.param("type")));
        r.put("/message/{messageId}", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                s.hiddenMessages.add(Store.ccid(c) + ":" + q.param("messageId"));
            }
            return new JsonObject();
        });
        r.put("/message/", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                for (JsonObject m : messages(s, c, null)) {
                    s.hiddenMessages.add(Store.ccid(c) + ":" + J.i(m, "id"));
                }
            }
            return new JsonObject();
        });
        r.put("/message/{type}/del", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                for (JsonObject m : messages(s, c, q.param("type"))) {
                    s.hiddenMessages.add(Store.ccid(c) + ":" + J.i(m, "id"));
                }
            }
            return new JsonObject();
        });

        // ---- invite posters ----
        r.get("/customer/sharingimage/template/list", q -> {
            q.customer();
            // each template with its own material and greeting
            JsonArray templates = J.map(s.list("shareTemplates"), t -> J.merge(t.deepCopy(), J.obj(
                    "sharingImageMaterialVOsBean", J.find(s.list("shareMaterials"), "id", J.i(t, "materialId")),
                    "sharingImageExpressionVOsBean", J.find(s.list("shareExpressions"), "id", J.i(t, "expressionId")))));
            return J.obj("imageTemplateVO", J.obj("sharingImageTemplateVOs", templates,
                    "sharingImageExpressionVOs", s.seed.get("shareExpressions").deepCopy(),
                    "sharingImageMaterialVOs", s.seed.get("shareMaterials").deepCopy()));
        });
        r.get("/customer/sharingimage", q -> {
            JsonObject c = q.customer();
            JsonObject expression = s.list("shareExpressions").get(0);
            List<JsonObject> made;
            synchronized (s) {
                made = new ArrayList<>(s.sharingImages.getOrDefault(Store.ccid(c), List.of()));
            }
            // the posters the customer made, the latest first (the 我的日签 card shows the first), then the other templates
            JsonArray images = J.map(made, m -> sharingImage(c, J.find(s.list("shareTemplates"), "id", J.i(m, "templateId")), m));
            images.addAll(J.map(J.filter(s.list("shareTemplates"), t -> J.find(made, "templateId", J.i(t, "id")) == null),
                    t -> sharingImage(c, t, J.obj("id", J.i(t, "id"),
                    "expressionWord", J.str(expression, "expressionTitle"), "expressionQuote", J.str(expression, "expressionQuote"),
                    "materialImageUrl", J.str(s.list("shareMaterials").get(0), "materialImage")))));
            return J.obj("customerSharingImages", images);
        });
        r.post("/customer/sharingimage", q -> {
            JsonObject c = q.customer();
            int template = q.id("templateId");
            JsonObject made = J.obj("id", s.nextId(), "templateId", template, "expressionWord", q.param("expressionWord", ""),
                    "expressionQuote", q.param("expressionQuote", ""), "materialImageUrl", q.param("materialImageUrl", ""));
            synchronized (s) {
                List<JsonObject> mine = s.sharingImages.computeIfAbsent(Store.ccid(c), k -> new ArrayList<>());
                mine.removeIf(m -> J.i(m, "templateId") == template);
                mine.add(0, made);
            }
            return J.obj("id", J.i(made, "id"), "sharingImageUrl", s.base + "/static/invite-poster-" + s.nextId() + ".png");
        });
    }

    // ------------------------------------------------------------------ helpers

    /** An invite poster of the customer: template t with the greeting and material of {@code image}. */
    private static JsonObject sharingImage(JsonObject c, JsonObject t, JsonObject image) {
        return J.merge(image.deepCopy(), J.obj("sharingImageTemplate", t, "customerName", J.str(c, "customerName")));
    }

    private static int parse(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Progress in percent of an uploaded record: 100 when readingComplete is 1, else endTime over contentTotalTime. */
    private static int progress(Map<String, String> f) {
        if ("1".equals(f.get("readingComplete"))) {
            return 100;
        }
        int total = parse(f.get("contentTotalTime"));
        int end = parse(f.get("endTime"));
        return total > 0 ? end * 100 / total : 0;
    }

    private static void enterpriseOnly(JsonObject c) {
        if (!Store.enterprise(c)) {
            throw ApiError.bad("当前账号未加入企业");
        }
    }

    private static JsonObject course(Store s, int id) {
        JsonObject course = J.find(s.list("courses"), "clientCourseId", id);
        if (course == null) {
            throw ApiError.notFound("课堂");
        }
        return course;
    }

    /** {course, material} of a classroom material by clientCourseMaterialId or clientMaterialId, or null. */
    private static JsonObject[] material(Store s, int id) {
        for (JsonObject course : s.list("courses")) {
            for (JsonObject m : J.list(course.get("materials"))) {
                if (J.i(m, "clientCourseMaterialId") == id || J.i(m, "clientMaterialId") == id) {
                    return new JsonObject[]{course, m};
                }
            }
        }
        return null;
    }

    private static JsonObject materialRecord(JsonObject[] found, JsonObject h) {
        JsonObject course = found[0];
        JsonObject m = found[1];
        return J.obj("recordId", J.i(h, "recordId"), "contentId", J.i(m, "clientCourseMaterialId"),
                "clientCourseId", J.i(course, "clientCourseId"), "clientCourseMaterialId", J.i(m, "clientCourseMaterialId"),
                "materialId", J.i(m, "clientMaterialId"), "materialType", J.i(m, "materialType"),
                "materialTitle", J.str(m, "materialTitle"), "courseTitle", J.str(course, "title"),
                "courseCover", J.str(course, "cover"), "recordTitle", J.str(m, "materialTitle"),
                "recordCoverUrl", J.str(course, "cover"), "rank", J.str(m, "rank"), "contentType", 3, "lockStatus", 1,
                "endTime", J.i(h, "progress"), "contentTotalTime", 100, "tag", J.str(course, "tag"));
    }

    private static JsonObject recordView(Store s, JsonObject content, JsonObject c, JsonObject h) {
        return J.obj("recordId", h == null ? 0 : J.i(h, "recordId"), "contentId", J.i(content, "contentId"),
                "packId", J.i(content, "packId"), "contentClass", J.i(content, "packId") > 0 ? 2 : 1,
                "contentType", J.str(content, "videoUrl", "").isEmpty() ? 1 : 2,
                "contentTotalTime", 100, "endTime", h == null ? 0 : J.i(h, "progress"),
                "recordCoverUrl", J.str(content, "contentCover"), "recordTitle", J.str(content, "contentTitle"),
                "recordSummary", J.str(content, "summary"), "lockStatus", s.lockStatus(content, c),
                "favoriteTitle", J.str(content, "contentTitle"), "favoriteImage", J.str(content, "contentCover"),
                "favoriteSummary", J.str(content, "summary"), "tag", s.tagTitle(J.i(content, "contentTagId")));
    }

    private static JsonObject historyPage(Request q, List<JsonObject> records) {
        int status = q.intParam("status", 0); // ProgressType: 0 all, 1 learning, 2 learned
        records.removeIf(h -> status != 0 && (J.i(h, "endTime") >= J.i(h, "contentTotalTime")) != (status == 2));
        return J.obj("hasBandwidth", 1, "historyRecordList", J.arr(q.page(records)), "total", records.size());
    }

    private static JsonElement historyBooks(Store s, Request q, boolean zonesOnly) {
        JsonObject c = q.customer();
        Set<Integer> zoneBooks = new HashSet<>();
        for (JsonObject z : s.list("zones")) {
            zoneBooks.addAll(J.ints(z.get("contentIds")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.historyOf(c)) {
            JsonObject content = "content".equals(J.str(h, "kind", "content")) ? s.content(J.i(h, "contentId")) : null;
            if (content != null && J.i(content, "packId") == 0 && (!zonesOnly || zoneBooks.contains(J.i(content, "contentId")))) {
                JsonObject o = recordView(s, content, c, h);
                if (zonesOnly) {
                    for (JsonObject z : s.list("zones")) {
                        if (J.ints(z.get("contentIds")).contains(J.i(content, "contentId"))) {
                            o.addProperty("zoneId", J.i(z, "id"));
                        }
                    }
                }
                out.add(o);
            }
        }
        return historyPage(q, out);
    }

    /** One record per pack, for its item studied last. */
    private static JsonElement historyPacks(Store s, Request q) {
        JsonObject c = q.customer();
        List<JsonObject> out = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject h : s.historyOf(c)) {
            JsonObject pack = s.pack(J.i(h, "packId"));
            JsonObject item = s.content(J.i(h, "contentId"));
            if (pack == null || item == null || !seen.add(J.i(pack, "packId"))) {
                continue;
            }
            JsonObject o = recordView(s, item, c, h);
            o.addProperty("recordTitle", J.str(pack, "packTitle"));
            o.addProperty("recordSummary", J.str(item, "contentTitle"));
            o.addProperty("recordCoverUrl", J.str(pack, "packCover"));
            o.addProperty("lockStatus", s.lockStatus(pack, c));
            o.addProperty("tag", s.tagTitle(J.i(pack, "tagId")));
            out.add(o);
        }
        return historyPage(q, out);
    }

    private static JsonElement favorites(Store s, Request q, String kind) {
        JsonObject c = q.customer();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : new ArrayList<>(s.favoritesOf(c))) {
            if (!kind.equals(J.str(f, "kind"))) {
                continue;
            }
            int id = J.i(f, "id");
            JsonObject o;
            if ("pack".equals(kind)) {
                JsonObject p = s.pack(id);
                if (p == null) {
                    continue;
                }
                o = J.obj("packId", id, "recordTitle", J.str(p, "packTitle"), "recordCoverUrl", J.str(p, "packCover"),
                        "recordSummary", J.str(p, "packSummary"), "favoriteTitle", J.str(p, "packTitle"),
                        "favoriteImage", J.str(p, "packCover"), "favoriteSummary", J.str(p, "packSummary"),
                        "lockStatus", s.lockStatus(p, c), "tag", s.tagTitle(J.i(p, "tagId")), "contentClass", 2);
            } else if ("course".equals(kind)) {
                JsonObject course = J.find(s.list("courses"), "clientCourseId", id);
                if (course == null) {
                    continue;
                }
                o = J.obj("clientCourseId", id, "courseTitle", J.str(course, "title"), "courseCover", J.str(course, "cover"),
                        "favoriteTitle", J.str(course, "title"), "favoriteImage", J.str(course, "cover"),
                        "favoriteSummary", J.str(course, "summary"), "tag", J.str(course, "tag"), "lockStatus", 1);
            } else {
                JsonObject content = s.content(id);
                if (content == null) {
                    continue;
                }
                o = recordView(s, content, c, s.latestRecord(c, id));
            }
            o.addProperty("favoriteId", J.i(f, "favoriteId"));
            out.add(o);
        }
        return J.obj("favorites", J.arr(q.page(out)), "total", out.size());
    }

    private static JsonObject learning(Store s, JsonObject c) {
        JsonObject seeded = s.seed.getAsJsonObject("learning").getAsJsonObject(String.valueOf(Store.ccid(c)));
        JsonObject l = seeded == null ? J.obj("totalProgress", 0, "learningTime", 0, "contentTotal", 0, "learningDay", 0)
                : seeded.deepCopy();
        Set<Integer> studied = new HashSet<>();
        for (JsonObject h : s.historyOf(c)) {
            studied.add(J.i(h, "contentId"));
        }
        l.addProperty("contentTotal", Math.max(J.i(l, "contentTotal"), studied.size()));
        l.addProperty("learningTime", J.i(l, "learningTime") + J.i(c, "uploadedSeconds"));
        l.addProperty("learningPoints", J.i(c, "learningPoint"));
        return l;
    }

    private static JsonElement learningDetail(Store s, JsonObject c) {
        Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
        for (JsonObject h : s.historyOf(c)) {
            byDate.computeIfAbsent(J.str(h, "time", "").split(" ")[0], k -> new ArrayList<>()).add(h);
        }
        JsonArray times = new JsonArray();
        JsonArray contents = new JsonArray();
        JsonArray details = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDate.entrySet()) {
            int seconds = 0; // the day's time: the seconds its records were heard or read
            for (JsonObject h : e.getValue()) {
                seconds += J.i(h, "readingDuration");
            }
            times.add(J.obj("date", e.getKey(), "point", seconds));
            contents.add(J.obj("date", e.getKey(), "point", e.getValue().size()));
            JsonArray records = new JsonArray();
            for (JsonObject h : e.getValue()) {
                JsonObject content = s.content(J.i(h, "contentId"));
                JsonObject[] material = content == null ? material(s, J.i(h, "contentId")) : null;
                String title = content != null ? J.str(content, "contentTitle") : material != null ? J.str(material[1], "materialTitle") : "";
                String time = J.str(h, "time", "");
                records.add(J.obj("time", time.contains(" ") ? time.split(" ")[1] : time, "type", content != null ? "学习" : "资料",
                        "title", title, "point", 10, "readingTime", time,
                        "detailRecord", "学习《" + title + "》，进度 " + J.i(h, "progress") + "%"));
            }
            details.add(J.obj("learningDate", e.getKey(), "learningRecords", records));
        }
        return J.obj("learningTimes", times, "learningContents", contents, "learningDetails", details);
    }

    /** ProgressType of a study record: 0 none, 1 学习中, 2 已学完. */
    private static int progressState(JsonObject h) {
        return h == null ? 0 : J.i(h, "progress") >= 100 ? 2 : 1;
    }

    /** An unlock's expiry: the seed's for the redeem code that opened it, else none (a purchase is kept for good). */
    private static String expiry(Store s, JsonObject c, String key) {
        for (JsonObject k : s.list("redeemCodes")) {
            if (J.i(k, "usedBy") == Store.ccid(c) && key.equals("pack:" + J.i(k, "packId"))) {
                return J.str(k, "expiredTime");
            }
        }
        return "永久有效";
    }

    private static List<String> unlockedKeys(Store s, JsonObject c) {
        synchronized (s) {
            return new ArrayList<>(s.unlocked.getOrDefault(Store.ccid(c), Set.of()));
        }
    }

    // ---- homework ----

    /** Assignments of the packs and books the customer's edition offers. */
    private static List<JsonObject> assignmentsOf(Store s, JsonObject c) {
        return J.filter(s.list("assignments"), a -> {
            JsonObject pack = s.pack(J.i(a, "packId"));
            JsonObject content = s.content(J.i(a, "contentId"));
            return (pack != null && Store.visible(pack, c)) || (pack == null && content != null && Store.visible(content, c));
        });
    }

    private static JsonObject assignment(Store s, JsonObject c, int id) {
        JsonObject a = J.find(assignmentsOf(s, c), "assignmentId", id);
        if (a == null) {
            throw ApiError.notFound("作业");
        }
        return a;
    }

    /** The graded result of the customer's last submission, or null. */
    static JsonObject answer(Store s, JsonObject c, int assignmentId) {
        synchronized (s) {
            return s.answers.get(Store.ccid(c) + ":" + assignmentId);
        }
    }

    private static String normalized(String answer) {
        List<String> parts = new ArrayList<>(Arrays.asList((answer == null ? "" : answer).split("\\|")));
        parts.removeIf(String::isEmpty);
        parts.sort(Comparator.comparingInt(LearnRoutes::parse));
        return String.join("|", parts);
    }

    /** The letters of the options with these ids (A the first option), joined by "|", as the analysis shows an answer. */
    private static String letters(List<String> ids, JsonObject quiz) {
        List<JsonObject> results = J.list(quiz.get("results"));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            if (ids.contains(String.valueOf(J.i(results.get(i), "resultId")))) {
                out.add(String.valueOf((char) ('A' + i)));
            }
        }
        return String.join("|", out);
    }

    /** Grades a submission against the seed's answers and keeps the result (a ResultBean) for the customer. */
    private static void grade(Store s, JsonObject c, JsonObject a, JsonObject answer) {
        Map<Integer, String> given = new LinkedHashMap<>();
        for (JsonObject x : J.list(answer.get("assignments"))) {
            given.put(J.i(x, "quizId"), normalized(J.str(x, "results")));
        }
        List<JsonObject> quizs = J.list(a.get("quizs"));
        int correct = 0;
        JsonArray analysed = new JsonArray();
        for (JsonObject z : quizs) {
            String right = normalized(J.str(z, "quizAnswers"));
            String mine = given.getOrDefault(J.i(z, "quizId"), "");
            if (right.equals(mine)) {
                correct++;
            }
            List<String> rightIds = Arrays.asList(right.split("\\|"));
            List<String> mineIds = Arrays.asList(mine.split("\\|"));
            JsonObject o = J.pick(z, "quizId", "quizTitle", "quizType", "quizRank");
            o.addProperty("quizAnswers", letters(rightIds, z));
            o.addProperty("customerQuizAnswers", letters(mineIds, z));
            o.addProperty("accuracyRateAvg", J.i(z, "accuracyRateAvg") + "%");
            o.add("results", J.map(J.list(z.get("results")), x -> {
                String id = String.valueOf(J.i(x, "resultId"));
                int flag = rightIds.contains(id) ? 1 : mineIds.contains(id) ? 2 : 0;
                return J.obj("resultId", J.i(x, "resultId"), "resultTitle", J.str(x, "resultTitle"), "resultFlag", flag);
            }));
            analysed.add(o);
        }
        int score = quizs.isEmpty() ? 0 : correct * 100 / quizs.size();
        boolean passed = score >= J.i(a, "passScore");
        int points = correct * 10 + (passed ? J.i(a, "extraPointScore") : 0);
        int used = J.i(answer, "usedTime");
        JsonObject result = J.obj("assignmentTitle", J.str(a, "assignmentTitle"), "assignmentImage", J.str(a, "assignmentImage"),
                "usedTime", String.format(java.util.Locale.ROOT, "%02d:%02d", used / 60, used % 60), "submitTime", Store.now(),
                "pointScore", points, "isPassed", passed ? 1 : 0, "score", score, "passedQuiz", correct,
                "resultMsg", passed ? "恭喜你通过了作业" : "很遗憾，未通过作业",
                "resultExtraMsg", "答对 " + correct + "/" + quizs.size() + " 题", "quizs", analysed);
        synchronized (s) {
            JsonObject before = s.answers.get(Store.ccid(c) + ":" + J.i(a, "assignmentId"));
            if (passed && (before == null || J.i(before, "isPassed") == 0)) {
                c.addProperty("learningPoint", J.i(c, "learningPoint") + points);
            }
            s.answers.put(Store.ccid(c) + ":" + J.i(a, "assignmentId"), result);
        }
    }

    // ---- rankings ----

    private static String likeKey(String period, boolean department, int rankingId) {
        return period + (department ? ":d:" : ":p:") + rankingId;
    }

    private static JsonElement ranking(Store s, Request q, String period, boolean department) {
        JsonObject c = q.customer();
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject p : s.customers) {
            if (J.i(p, "clientId") == J.i(c, "clientId") && Store.enterprise(p) == Store.enterprise(c)) {
                people.add(p);
            }
        }
        for (JsonObject p : s.members) {
            if (J.i(p, "clientId") == J.i(c, "clientId") && Store.enterprise(p) == Store.enterprise(c)) {
                people.add(p);
            }
        }
        List<JsonObject> entries = new ArrayList<>();
        if (department) {
            Map<Integer, JsonObject> depts = new LinkedHashMap<>();
            for (JsonObject p : people) {
                int d = J.i(p, "departmentId");
                JsonObject e = depts.computeIfAbsent(d, k -> J.obj("rankingId", d, "departmentId", d,
                        "departmentTitle", J.str(p, "departmentTitle", ""), "points", 0, "departType", 1, "itemType", 2));
                e.addProperty("points", J.i(e, "points") + J.i(p, "learningPoint"));
            }
            entries.addAll(depts.values());
        } else {
            for (JsonObject p : people) {
                entries.add(J.obj("rankingId", Store.ccid(p), "customer", s.customerBean(p), "points", J.i(p, "learningPoint"),
                        "departmentId", J.i(p, "departmentId"), "departmentTitle", J.str(p, "departmentTitle", ""),
                        "departType", 0));
            }
        }
        entries.sort(Comparator.comparingInt((JsonObject o) -> J.i(o, "points")).reversed());
        JsonObject mine = null;
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i);
            Set<Integer> likes;
            synchronized (s) {
                likes = s.rankingLikes.getOrDefault(likeKey(period, department, J.i(e, "rankingId")), Set.of());
            }
            e.addProperty("rank", i + 1);
            e.addProperty("rankLabel", String.valueOf(i + 1));
            e.addProperty("likes", likes.size());
            e.addProperty("likesHandlerFlag", likes.contains(Store.ccid(c)) ? 1 : 0);
            e.addProperty("lastWeekRanking", String.valueOf(i + 1));
            e.addProperty("lastWeekRankingLabel", "上周第" + (i + 1) + "名");
            e.addProperty("lastMonthRanking", String.valueOf(i + 1));
            e.addProperty("lastMonthRankingLabel", "上月第" + (i + 1) + "名");
            e.addProperty("lastWeekNum", i + 1);
            if (department ? J.i(e, "departmentId") == J.i(c, "departmentId") : J.i(e, "rankingId") == Store.ccid(c)) {
                mine = e;
            }
        }
        JsonArray page = J.arr(q.page(entries));
        if ("all".equals(period)) {
            return J.obj("ranking", page, "myRanking", mine, "hideLearningPoint", 0);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        // the days the period spans: Monday to Sunday of this week, or this month's first to last day
        java.util.Calendar from = (java.util.Calendar) now.clone();
        java.util.Calendar to = (java.util.Calendar) now.clone();
        if ("weekly".equals(period)) {
            from.add(java.util.Calendar.DATE, -((now.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
            to.setTime(from.getTime());
            to.add(java.util.Calendar.DATE, 6);
        } else {
            from.set(java.util.Calendar.DAY_OF_MONTH, 1);
            to.set(java.util.Calendar.DAY_OF_MONTH, now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        }
        String days = String.format(java.util.Locale.ROOT, "%1$tm.%1$td-%2$tm.%2$td", from, to);
        return J.obj("hideLearningPoint", 0, "enableDepartment", Store.enterprise(c) ? 1 : 0,
                "weekly".equals(period) ? "weekRanking" : "monthRanking", page, "myRanking", mine,
                "year", String.valueOf(now.get(java.util.Calendar.YEAR)), "month", now.get(java.util.Calendar.MONTH) + 1,
                "week", now.get(java.util.Calendar.WEEK_OF_YEAR), "days", days, "daysLabel", days);
    }

    private static JsonElement like(Store s, Request q, String period, boolean department, boolean add) {
        JsonObject c = q.customer();
        int id = q.id("rankingId");
        int total;
        synchronized (s) {
            Set<Integer> likes = s.rankingLikes.computeIfAbsent(likeKey(period, department, id), k -> new HashSet<>());
            if (add) {
                likes.add(Store.ccid(c));
            } else {
                likes.remove(Store.ccid(c));
            }
            total = likes.size();
        }
        if ("all".equals(period)) {
            return J.obj("likeTotal", total);
        }
        return J.obj("weeklyLikeTotal", "weekly".equals(period) ? total : 0, "monthlyLikeTotal", "monthly".equals(period) ? total : 0);
    }

    // ---- medals ----

    private static Set<Integer> won(Store s, JsonObject c) {
        JsonElement list = s.seed.getAsJsonObject("achievementsWon").get(String.valueOf(Store.ccid(c)));
        return new HashSet<>(J.ints(list));
    }

    private static JsonElement medals(Store s, JsonObject c, boolean winning) {
        Set<Integer> won = won(s, c);
        JsonArray groups = new JsonArray();
        for (JsonObject cat : s.list("achievementCategories")) {
            JsonArray items = new JsonArray();
            for (JsonObject a : J.list(cat.get("achievements"))) {
                int id = J.i(a, "achievementId");
                if (won.contains(id) != winning) {
                    continue;
                }
                items.add(J.obj("id", id, "customerId", J.i(c, "customerId"), "status", winning ? 1 : 0,
                        "createdAt", winning ? "2024-05-01 00:00:00" : null, "achievementId", id,
                        "achievementTitle", J.str(a, "achievementTitle"),
                        "achievementImageOn", s.base + "/static/medal-" + id + "-on.png",
                        "achievementImageOff", s.base + "/static/medal-" + id + "-off.png",
                        "shareImage", s.base + "/static/medal-" + id + "-share.png", "categoryId", J.i(cat, "id"),
                        "categoryTitle", J.str(cat, "categoryTitle"), "active", 1, "shareImageStatus", 1,
                        "clientCustomerId", Store.ccid(c), "clientId", J.i(c, "clientId"),
                        "conditionSummary", J.str(a, "conditionSummary"), "summary", J.str(a, "summary")));
            }
            if (items.size() > 0) {
                groups.add(J.obj("achievements", items, "category", J.obj("active", 1, "categoryIconUrl", J.str(cat, "categoryIconUrl"),
                        "categoryRank", J.i(cat, "categoryRank"), "categoryTitle", J.str(cat, "categoryTitle"),
                        "clientBackImage", s.base + "/static/medal-bg-client.png",
                        "communityBackImage", s.base + "/static/medal-bg-community.png", "id", J.i(cat, "id"), "status", 1)));
            }
        }
        return J.obj("customerName", J.str(c, "customerName"), "customerAvatar", J.str(c, "customerAvatar"),
                "categoryAchievements", groups, "achievementNumber", won.size());
    }

    // ---- messages ----

    /** The messages to all customers and those to this one (a seed message's clientCustomerId), not deleted. */
    static List<JsonObject> messages(Store s, JsonObject c, String category) {
        synchronized (s) {
            return J.filter(s.list("messages"), m -> (category == null || category.equals(J.str(m, "categoryCode")))
                    && (!m.has("clientCustomerId") || J.i(m, "clientCustomerId") == Store.ccid(c))
                    && !s.hiddenMessages.contains(Store.ccid(c) + ":" + J.i(m, "id")));
        }
    }

    /** Messages newest first after lastMessageId (0 = from the newest), at most offset of them; reading marks them read. */
    private static JsonElement messagePage(Store s, Request q, String category) {
        JsonObject c = q.customer();
        int last = q.intParam("lastMessageId", 0);
        int limit = q.intParam("offset", 30);
        List<JsonObject> list = messages(s, c, category);
        list.sort(Comparator.comparingInt((JsonObject o) -> J.i(o, "id")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            if ((last > 0 && J.i(m, "id") >= last) || out.size() >= limit) {
                continue;
            }
            String key = Store.ccid(c) + ":" + J.i(m, "id");
            JsonObject o = J.pick(m, "id", "messageTitle", "messageBody", "messageType", "actionTo", "createdAt");
            o.addProperty("messageId", String.valueOf(J.i(m, "id")));
            o.addProperty("icon", s.base + "/static/msg-" + J.str(m, "categoryCode") + ".png");
            synchronized (s) {
                o.addProperty("isRead", s.readMessages.contains(key) ? 1 : 0);
                s.readMessages.add(key);
            }
            out.add(o);
        }
        return J.obj("messages", out);
    }
}
