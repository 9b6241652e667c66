/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * the data behind the answers. It holds the seed records (seed.json: customers, their
 * organisation, packs and their items, books, book lists, zones, classroom courses, circle posts,
 * homework, ads, ...) and everything written at run time (sessions, SMS codes, favourites, study
 * records, bookshelf, posts, reviews, likes, blocks, settings, feedback, addresses, orders and
 * unlocks), and builds the records the routes put into the app's bean shapes. All state lives in
 * memory for the life of one server; nothing is written to disk.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

final class Store {

    /** Where the seed is read from when it is not on the class path (the project's basedir is the working directory of Maven's test run). */
    static final String SEED_FILE = "stubs/server/com/mitanor/qiye/server/seed.json";
    /** System property naming another seed file. */
    static final String SEED_PROPERTY = "qiye.server.seed";

    final String base;
    final JsonObject seed;

    final List<JsonObject> customers;
    final List<JsonObject> members;
    final List<JsonObject> clients;
    final List<JsonObject> packs;
    final List<JsonObject> packItems;
    final List<JsonObject> books;
    final List<JsonObject> posts;

    // ---- run-time state (guarded by this) ----
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, List<Long>> smsTimes = new HashMap<>();
    final Map<Integer, List<JsonObject>> favorites = new HashMap<>();
    final Map<Integer, List<JsonObject>> history = new HashMap<>();
    final Map<Integer, Set<String>> unlocked = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<Integer, List<JsonObject>> addresses = new HashMap<>();
    final Map<Integer, List<JsonObject>> blocks = new HashMap<>();
    final List<JsonObject> circleMessages = new ArrayList<>();
    final Set<String> hiddenMessages = new LinkedHashSet<>();
    final Set<String> readMessages = new LinkedHashSet<>();
    final Map<String, JsonObject> answers = new HashMap<>();
    final Map<String, Set<Integer>> rankingLikes = new HashMap<>();
    final Set<Integer> rankingPosters = new LinkedHashSet<>();
    final Map<Integer, List<JsonObject>> sharingImages = new HashMap<>();
    final Map<Integer, Long> bookshelfVersions = new HashMap<>();
    private String lastOrderNo;
    private String lastCaptchaAnswer;
    private int seq = 100000;
    private final Random random = new Random();

    Store(String base, String seedText) {
        this.base = base;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        this.seed = JsonParser.parseString(seedText.replace("{base}", base).replace("\"today\"", "\"" + today + "\""))
                .getAsJsonObject();
        customers = new CopyOnWriteArrayList<>(J.list(seed.get("customers")));
        members = J.list(seed.get("members"));
        clients = J.list(seed.get("clients"));
        packs = J.list(seed.get("packs"));
        packItems = J.list(seed.get("packItems"));
        books = J.list(seed.get("contents"));
        posts = new CopyOnWriteArrayList<>(J.list(seed.get("posts")));
        for (JsonObject p : posts) {
            for (JsonObject r : J.list(p.get("reviews"))) {
                r.addProperty("commentId", J.i(p, "commentId"));
            }
        }
        circleMessages.addAll(J.list(seed.get("circleMessages")));
        feedback.addAll(J.list(seed.get("feedback")));
        for (JsonObject h : J.list(seed.get("history"))) {
            JsonObject record = h.deepCopy();
            record.addProperty("recordId", nextId());
            history.computeIfAbsent(J.i(h, "clientCustomerId"), k -> new ArrayList<>()).add(record);
        }
    }

    /** The seed text: the class-path resource, else the file named by qiye.server.seed, else the file under the project's basedir. */
    static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return readAll(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json from the class path", e);
        }
        String named = System.getProperty(SEED_PROPERTY);
        Path path = named != null && !named.isEmpty() ? Paths.get(named) : Paths.get(SEED_FILE);
        if (!Files.exists(path) && named == null) {
            // run from a sub-directory of the project
            Path up = Paths.get("..").resolve(SEED_FILE);
            if (Files.exists(up)) {
                path = up;
            }
        }
        try {
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed data not found: not on the class path and not at "
                    + path.toAbsolutePath() + " (set -D" + SEED_PROPERTY + "=<file>)", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    List<JsonObject> list(String key) {
        return J.list(seed.get(key));
    }

    synchronized int nextId() {
        return ++seq;
    }

    /** Makes the customer a member of the type (the seed's memberProducts productType) until its memberPeriod months on. */
    synchronized void startMembership(JsonObject c, int vipType) {
        java.util.Calendar until = java.util.Calendar.getInstance(Locale.CHINA);
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("memberProducts").entrySet()) {
            if (J.i(p.getValue().getAsJsonObject(), "productType") == vipType) {
                until.add(java.util.Calendar.MONTH, J.i(p.getValue().getAsJsonObject(), "memberPeriod"));
            }
        }
        c.addProperty("vipType", vipType);
        c.addProperty("beenVip", 1);
        c.addProperty("expiredTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(until.getTime()));
        c.addProperty("expiredTimeSecond", until.getTimeInMillis() / 1000);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ login and sessions

    synchronized JsonObject customerByPhone(String phone) {
        for (JsonObject c : customers) {
            if (phone != null && phone.equals(J.str(c, "phone"))) {
                return c;
            }
        }
        return null;
    }

    synchronized JsonObject customerByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer id = sessions.get(token);
        return id == null ? null : J.find(customers, "clientCustomerId", id);
    }

    /** Stores and returns a new 6-digit code for the phone. */
    synchronized String issueSmsCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        smsTimes.computeIfAbsent(phone, k -> new ArrayList<>()).add(System.currentTimeMillis());
        return code;
    }

    /** True when three codes went to the phone within the last minute: the next one needs the image captcha. */
    synchronized boolean smsTooOften(String phone) {
        long now = System.currentTimeMillis();
        List<Long> times = smsTimes.getOrDefault(phone, new ArrayList<>());
        times.removeIf(t -> now - t > 60_000);
        return times.size() >= 3;
    }

    synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True (and the code is used up) when the code is the one last issued for the phone. */
    synchronized boolean useSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected != null && expected.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    synchronized String newCaptcha() {
        String id = UUID.randomUUID().toString();
        String answer = String.format(Locale.ROOT, "%04d", random.nextInt(10_000));
        captchas.put(id, answer);
        lastCaptchaAnswer = answer;
        System.out.println("[backend stand-in] captcha answer: " + answer);
        return id;
    }

    synchronized String lastCaptchaAnswer() {
        return lastCaptchaAnswer;
    }

    /** True when the answer is the captcha's; either way the captcha is used up. */
    synchronized boolean useCaptcha(String id, String answer) {
        return answer.equals(captchas.remove(id));
    }

    synchronized String newSession(JsonObject customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, J.i(customer, "clientCustomerId"));
        return token;
    }

    synchronized void endSession(String token) {
        sessions.remove(token);
    }

    // ------------------------------------------------------------------ people and editions

    /** A login customer or another member (post author, ranking entry) by clientCustomerId. */
    JsonObject person(int clientCustomerId) {
        JsonObject c = J.find(customers, "clientCustomerId", clientCustomerId);
        return c != null ? c : J.find(members, "clientCustomerId", clientCustomerId);
    }

    static int ccid(JsonObject customer) {
        return J.i(customer, "clientCustomerId");
    }

    /** customerType 0, 1 and 4 are the enterprise edition; 2, 3 and 5 the personal (community) one. */
    static boolean enterprise(JsonObject customer) {
        int t = J.i(customer, "customerType");
        return t == 0 || t == 1 || t == 4;
    }

    /** A personal customer who never was a member (the VIP pop-up's communityNewCustomer). */
    static boolean newCommunityCustomer(JsonObject customer) {
        return !enterprise(customer) && J.i(customer, "beenVip") == 0 && J.i(customer, "vipType") == 0;
    }

    /** Whether a record of the given edition ("both", "community" or "client") is offered to the customer. */
    static boolean visible(JsonObject record, JsonObject customer) {
        String edition = J.str(record, "edition", "both");
        if ("both".equals(edition) || customer == null) {
            return true;
        }
        return enterprise(customer) ? "client".equals(edition) : "community".equals(edition);
    }

    JsonObject client(JsonObject customer) {
        return J.find(clients, "clientId", J.i(customer, "clientId"));
    }

    JsonObject customerBean(JsonObject p) {
        JsonObject o = J.pick(p, "clientCustomerId", "clientId", "customerId", "customerName", "customerAvatar",
                "customerType", "learningPoint", "beenVip");
        if (!o.has("beenVip")) {
            o.addProperty("beenVip", 0);
        }
        return o;
    }

    JsonObject customerInfo(JsonObject c) {
        JsonObject o = J.pick(c, "beenVip", "customerName", "customerType", "vipType", "packCoupon", "cashInventory",
                "goldCoin", "customerAvatar", "isBuddy", "expiredTime", "expiredTimeSecond", "mirrorId", "unionMirrorId");
        o.addProperty("campaignActivity", J.i(seed.getAsJsonObject("ads"), "campaignActivity"));
        o.addProperty("channelClientFlag", J.bool(c, "channelClientFlag"));
        o.addProperty("clientVipFlag", enterprise(c));
        o.addProperty("forbiddenPost", 0);
        return o;
    }

    /** ClientInfo of the customer's organisation, or null in the personal edition. */
    JsonObject clientInfo(JsonObject c) {
        JsonObject client = client(c);
        if (client == null) {
            return null;
        }
        JsonObject o = J.pick(client, "accountType", "checkPortAmount", "clientId", "clientLogo", "companyName",
                "companyShort", "companyShortDisplayFlag", "expiredTime", "sceneFlag", "teamTitle");
        o.add("sceneList", new JsonArray());
        o.addProperty("clientCustomerExtraData", "");
        o.addProperty("departmentTitle", J.str(c, "departmentTitle", ""));
        return o;
    }

    JsonObject loginBean(JsonObject c, String token) {
        return J.obj("token", token, "customer", customerBean(c), "clientInfor", clientInfo(c), "needBindMobileFlag", 0);
    }

    /** The envelope's extra for a logged-in customer. */
    synchronized JsonObject extra(JsonObject c) {
        JsonObject o = J.obj("adVersion", 1, "userInfoVersion", 1,
                "currentTimeSecond", System.currentTimeMillis() / 1000,
                "routerInfoList", seed.get("routerInfoList").deepCopy());
        if (c != null) {
            o.add("customerInfo", customerInfo(c));
            o.add("clientInfor", clientInfo(c));
            if (!enterprise(c)) {
                o.addProperty("bookshelfVersion", bookshelfVersion(c));
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ catalogue

    JsonObject pack(int packId) {
        return J.find(packs, "packId", packId);
    }

    /** A book or an item (lesson) of a pack. */
    JsonObject content(int contentId) {
        JsonObject c = J.find(books, "contentId", contentId);
        return c != null ? c : J.find(packItems, "contentId", contentId);
    }

    /** The length (seconds) of the content whose audio or video is at this /media/ path, 0 for none. */
    int mediumSeconds(String path) {
        for (List<JsonObject> list : List.of(books, packItems)) {
            for (JsonObject x : list) {
                if (J.str(x, "audioUrl", "").endsWith(path)) {
                    return J.i(x, "audioDuration");
                }
                if (J.str(x, "videoUrl", "").endsWith(path)) {
                    return J.i(x, "videoDuration");
                }
            }
        }
        return 0;
    }

    List<JsonObject> itemsOf(JsonObject pack) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : J.list(pack.get("chapters"))) {
            for (int id : J.ints(ch.get("contentIds"))) {
                JsonObject item = J.find(packItems, "contentId", id);
                if (item != null) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    synchronized boolean isUnlocked(JsonObject c, String key) {
        return c != null && unlocked.getOrDefault(ccid(c), Set.of()).contains(key);
    }

    synchronized void unlock(int clientCustomerId, String key) {
        unlocked.computeIfAbsent(clientCustomerId, k -> new LinkedHashSet<>()).add(key);
    }

    /**
     * 1 unlocked, 0 locked: free records, the organisation's catalogue in the enterprise edition,
     * everything for a member of the personal edition (vipType set by a paid membership order),
     * and paid unlocks.
     */
    int lockStatus(JsonObject record, JsonObject c) {
        if (J.i(record, "price") == 0 || (c != null && visible(record, c) && (enterprise(c) || J.i(c, "vipType") > 0))) {
            return 1;
        }
        if (record.has("booklistId")) {
            return isUnlocked(c, "booklist:" + J.i(record, "booklistId")) ? 1 : 0;
        }
        if (record.has("chapters")) {
            return isUnlocked(c, "pack:" + J.i(record, "packId")) ? 1 : 0;
        }
        int packId = J.i(record, "packId");
        return isUnlocked(c, "content:" + J.i(record, "contentId")) || (packId > 0 && isUnlocked(c, "pack:" + packId)) ? 1 : 0;
    }

    JsonObject priceModel(JsonObject record, JsonObject c) {
        int price = J.i(record, "price");
        boolean locked = lockStatus(record, c) == 0;
        return J.obj("openMemberFlag", 0, "openMemberLabel", "",
                "rmbPriceFlag", price > 0 ? 1 : 0, "rmbPrice", J.yuan(price),
                "rmbOriginPriceFlag", 0, "rmbOriginPrice", "",
                "buyLabelFlag", locked ? 1 : 0, "buyLabel", locked ? "¥" + J.yuan(price) + " 购买" : "",
                "type", record.has("chapters") ? 2 : 1);
    }

    /** A book or pack item in the union of the content list beans (ContentsItemBean, BookSimpleBean, EnterpriseCommonBook, ...). */
    JsonObject contentView(JsonObject content, JsonObject c) {
        int price = J.i(content, "price");
        int id = J.i(content, "contentId");
        int lock = lockStatus(content, c);
        JsonObject o = J.pick(content, "contentId", "contentTitle", "summary", "description", "author", "contentCover",
                "audioUrl", "videoUrl", "publishDate", "readerTotal", "packId", "trialFlag");
        o.addProperty("id", id);
        o.addProperty("title", J.str(content, "contentTitle"));
        o.addProperty("cover", J.str(content, "contentCover"));
        o.addProperty("authorName", J.str(content, "author"));
        o.addProperty("contentType", J.str(content, "videoUrl", "").isEmpty() ? 1 : 2);
        o.addProperty("contentClass", J.i(content, "packId") > 0 ? 2 : 1);
        o.addProperty("audioDurationLabel", duration(J.i(content, "audioDuration")));
        o.addProperty("videoDurationLabel", duration(J.i(content, "videoDuration")));
        o.addProperty("contentTotalTime", Math.max(J.i(content, "audioDuration"), J.i(content, "videoDuration")));
        o.addProperty("lockStatus", lock);
        o.addProperty("contentPrice", price);
        o.addProperty("rmbPriceFlag", price > 0 ? 1 : 0);
        o.addProperty("rmbPrice", J.yuan(price));
        o.addProperty("packPrice", J.yuan(price));
        o.addProperty("showPrice", price > 0 ? "¥" + J.yuan(price) : "免费");
        o.addProperty("contentPriceLabel", price > 0 ? "¥" + J.yuan(price) : "免费");
        o.addProperty("labelFlag", price == 0 ? 1 : 0);
        o.addProperty("label", price == 0 ? "免费" : null);
        o.addProperty("readerTotalLabel", J.i(content, "readerTotal") + "人读过");
        o.addProperty("recommendReason", J.str(content, "summary"));
        o.addProperty("isPublished", 1);
        o.addProperty("active", 1);
        o.addProperty("isTrial", lock == 0 && J.i(content, "trialFlag") == 1 ? "1" : "0");
        o.addProperty("bookshelfFlag", c != null && bookshelf(c).contains(id) ? 1 : 0);
        JsonObject h = latestRecord(c, id);
        o.addProperty("playPercent", h == null ? null : J.i(h, "progress") + "%");
        o.addProperty("hasRead", h == null ? 0 : 1);
        o.addProperty("learnStatus", h == null ? 0 : (J.i(h, "progress") >= 100 ? 2 : 1));
        return o;
    }

    /** A pack in the union of the pack list beans (PackSimpleIBean, EnterpriseCommonPack, PackSearchBean, HomeModuleItem, ...). */
    JsonObject packView(JsonObject pack, JsonObject c) {
        int price = J.i(pack, "price");
        int id = J.i(pack, "packId");
        JsonObject o = J.pick(pack, "packId", "packTitle", "packCover", "packImage", "packSpeaker", "speakerTitle",
                "packSummary", "packType", "publishYear", "publishMonth");
        o.addProperty("id", id);
        o.addProperty("title", J.str(pack, "packTitle"));
        o.addProperty("cover", J.str(pack, "packCover"));
        o.addProperty("packAmount", itemsOf(pack).size());
        o.addProperty("readerTotal", J.i(pack, "readerTotal") + "人学过");
        o.addProperty("tag", tagTitle(J.i(pack, "tagId")));
        o.add("tags", J.el(List.of(tagTitle(J.i(pack, "tagId")))));
        o.addProperty("categoryId", J.i(pack, "academyCategoryId"));
        o.addProperty("clientId", c == null ? 0 : J.i(c, "clientId"));
        o.addProperty("lockStatus", lockStatus(pack, c));
        o.addProperty("favoriteFlag", isFavorite(c, "pack", id) ? 1 : 0);
        o.addProperty("rmbPriceFlag", price > 0 ? 1 : 0);
        o.addProperty("rmbPrice", J.yuan(price));
        o.addProperty("packPrice", J.yuan(price));
        o.addProperty("amount", J.yuan(price));
        o.addProperty("originAmount", J.yuan(price));
        o.addProperty("rmbOriginPriceFlag", 0);
        o.addProperty("rmbOriginPrice", "");
        o.addProperty("showPrice", price > 0 ? "¥" + J.yuan(price) : "免费");
        o.addProperty("labelFlag", price == 0 ? 1 : 0);
        o.addProperty("label", price == 0 ? "免费" : null);
        o.addProperty("enrollLabel", J.i(pack, "readerTotal") + "人报名");
        o.addProperty("trialFlag", 1);
        o.addProperty("isPublished", 1);
        o.addProperty("type", J.i(pack, "packType"));
        o.addProperty("actionFlag", 0);
        o.addProperty("url", "");
        o.addProperty("createdAt", J.str(pack, "publishYear") + "-" + J.str(pack, "publishMonth") + "-01");
        o.addProperty("latestLearner", "");
        return o;
    }

    String tagTitle(int tagId) {
        for (JsonObject a : list("academies")) {
            JsonObject t = J.find(J.list(a.get("tags")), "tagId", tagId);
            if (t != null) {
                return J.str(t, "tagTitle");
            }
        }
        JsonObject t = J.find(list("contentTags"), "tagId", tagId);
        return t == null ? "" : J.str(t, "tagTitle");
    }

    static String duration(int seconds) {
        return seconds <= 0 ? "" : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    List<JsonObject> visibleBooks(JsonObject c) {
        return J.filter(books, b -> visible(b, c));
    }

    List<JsonObject> visiblePacks(JsonObject c) {
        return J.filter(packs, p -> visible(p, c));
    }

    // ------------------------------------------------------------------ favourites, history, bookshelf

    synchronized List<JsonObject> favoritesOf(JsonObject c) {
        return favorites.computeIfAbsent(ccid(c), k -> new ArrayList<>());
    }

    synchronized boolean isFavorite(JsonObject c, String kind, int id) {
        if (c == null) {
            return false;
        }
        for (JsonObject f : favoritesOf(c)) {
            if (kind.equals(J.str(f, "kind")) && J.i(f, "id") == id) {
                return true;
            }
        }
        return false;
    }

    synchronized void addFavorite(JsonObject c, String kind, int id) {
        if (!isFavorite(c, kind, id)) {
            favoritesOf(c).add(0, J.obj("favoriteId", nextId(), "kind", kind, "id", id, "time", now()));
        }
    }

    /** Removes favourites of the kind whose object id (or, with byFavoriteId, favourite id) is listed. */
    synchronized void removeFavorites(JsonObject c, String kind, List<Integer> ids, boolean byFavoriteId) {
        favoritesOf(c).removeIf(f -> (kind == null || kind.equals(J.str(f, "kind")))
                && ids.contains(J.i(f, byFavoriteId ? "favoriteId" : "id")));
    }

    /** A copy of the customer's study records, newest first. */
    synchronized List<JsonObject> historyOf(JsonObject c) {
        return new ArrayList<>(history.computeIfAbsent(ccid(c), k -> new ArrayList<>()));
    }

    /** Deletes the listed study records, or all of them when the list is empty. */
    synchronized void deleteHistory(JsonObject c, List<Integer> recordIds) {
        List<JsonObject> list = history.computeIfAbsent(ccid(c), k -> new ArrayList<>());
        if (recordIds.isEmpty()) {
            list.clear();
        } else {
            list.removeIf(h -> recordIds.contains(J.i(h, "recordId")));
        }
    }

    /** Records study progress of a content (newest first; one record per content) and the position heard (endTime of totalTime, seconds). */
    synchronized void record(JsonObject c, int contentId, int packId, int progress, int seconds, String kind, int endTime, int totalTime) {
        List<JsonObject> list = history.computeIfAbsent(ccid(c), k -> new ArrayList<>());
        String time = now();
        c.addProperty("uploadedSeconds", J.i(c, "uploadedSeconds") + seconds); // the summary's learningTime grows by them
        for (JsonObject h : list) { // the record replaced keeps its seconds of the same day
            if (J.i(h, "contentId") == contentId && kind.equals(J.str(h, "kind", "content"))
                    && J.str(h, "time").startsWith(time.split(" ")[0])) {
                seconds += J.i(h, "readingDuration");
            }
        }
        list.removeIf(h -> J.i(h, "contentId") == contentId && kind.equals(J.str(h, "kind", "content")));
        list.add(0, J.obj("recordId", nextId(), "clientCustomerId", ccid(c), "contentId", contentId, "packId", packId,
                "progress", Math.max(0, Math.min(100, progress)), "readingDuration", seconds, "time", time, "kind", kind,
                "endTime", endTime, "contentTotalTime", totalTime));
    }

    synchronized JsonObject latestRecord(JsonObject c, int contentId) {
        if (c == null) {
            return null;
        }
        for (JsonObject h : historyOf(c)) {
            if (J.i(h, "contentId") == contentId) {
                return h;
            }
        }
        return null;
    }

    synchronized List<Integer> bookshelf(JsonObject c) {
        if (!c.has("bookshelf")) {
            c.add("bookshelf", new JsonArray());
        }
        return J.ints(c.get("bookshelf"));
    }

    synchronized void setBookshelf(JsonObject c, List<Integer> ids) {
        c.add("bookshelf", J.el(new ArrayList<>(new LinkedHashSet<>(ids))));
        bookshelfVersions.put(ccid(c), bookshelfVersion(c) + 1);
    }

    synchronized long bookshelfVersion(JsonObject c) {
        return bookshelfVersions.getOrDefault(ccid(c), 1L);
    }

    // ------------------------------------------------------------------ orders

    /** Creates an unpaid order; only {@link #markPaid} (a test's own call) pays it. */
    synchronized JsonObject newOrder(JsonObject c, String productKey, String title, int amountFen, int paymentWay) {
        String no = "T" + System.currentTimeMillis() + nextId();
        JsonObject order = J.obj("outTradeNo", no, "clientCustomerId", ccid(c), "product", productKey, "title", title,
                "amount", amountFen, "paymentWay", paymentWay, "paid", false, "createdAt", now());
        orders.put(no, order);
        lastOrderNo = no;
        return order;
    }

    synchronized JsonObject order(String outTradeNo) {
        return outTradeNo == null ? null : orders.get(outTradeNo);
    }

    /** Whether the customer has an unpaid order of the product (a zone being enabled). */
    synchronized boolean pendingOrder(JsonObject c, String productKey) {
        for (JsonObject o : orders.values()) {
            if (J.i(o, "clientCustomerId") == ccid(c) && productKey.equals(J.str(o, "product")) && !J.bool(o, "paid")) {
                return true;
            }
        }
        return false;
    }

    synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /**
     * Marks the order paid and applies what it bought: an unlock ("pack:101", "content:203",
     * "booklist:401", "zone:701"), coins ("coins:60") or a membership ("member:1"/"member:2").
     */
    synchronized boolean markPaid(String outTradeNo) {
        JsonObject order = orders.get(outTradeNo);
        if (order == null) {
            return false;
        }
        if (!J.bool(order, "paid")) {
            order.addProperty("paid", true);
            int who = J.i(order, "clientCustomerId");
            String product = J.str(order, "product");
            JsonObject c = J.find(customers, "clientCustomerId", who);
            if (product.startsWith("coins:") && c != null) {
                c.addProperty("goldCoin", J.i(c, "goldCoin") + Integer.parseInt(product.substring(6)));
            } else if (product.startsWith("packlist:")) {
                JsonObject packlist = J.find(list("packlists"), "id", Integer.parseInt(product.substring(9)));
                for (int packId : packlist == null ? List.<Integer>of() : J.ints(packlist.get("packIds"))) {
                    unlock(who, "pack:" + packId);
                }
            } else if (product.startsWith("member:") && c != null) {
                startMembership(c, product.endsWith("1") ? 1 : 2);
            } else {
                unlock(who, product);
            }
        }
        return true;
    }
}
