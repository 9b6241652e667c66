/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * login (SMS code, captcha, WeChat, one-key), sessions and identity switching, the customer's
 * account, settings, name and avatar, organisation info, uploads, addresses, redeem codes,
 * invitations, help, feedback, app version, splash image, ads and share info.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the account routes to handlers that read a Request and read or change the shared Store,
 * returning Gson trees to the Router. Most handlers first call q.customer() for the logged-in
 * customer record and then change that JsonObject in place, so later requests see the change.
 * Writes to customers, orders, addresses, feedback and seed lists happen inside synchronized (s),
 * the one lock every handler shares. The private helpers compute derived values for several
 * routes: the identity list, the withdrawals left, cash totals in fen, place names, the invite
 * view and share cards.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    /**
     * Every lambda captures the same s, so all routes read and change one Store, and r receives
     * each path once per call.
     */
    static void register(Router r, Store s) {
        // ---- SMS code and captcha (CommonApi.getVerifyCode / getCaptcha) ----
        r.post("/verifycode", q -> {
            // After trimming, the phone must be "1" followed by ten digits, such as 13800138000;
            // anything else gets sendResult 2 and no code is issued.
            String phone = q.param("customerMobile", "").trim();
            if (!phone.matches("1\\d{10}")) {
                return J.obj("sendResult", 2, "countDown", 0, "type", q.intParam("type", 1), "failMsg", "请输入正确的手机号");
            }
            String captchaId = q.param("captchaRequestId", "");
            // When a captcha id is sent, the typed input must pass useCaptcha, or the answer is
            // sendResult -2 and no code is issued.
            if (!captchaId.isEmpty() && !s.useCaptcha(captchaId, q.param("captchaInput", "").trim())) {
                return J.obj("sendResult", -2, "countDown", 0, "type", q.intParam("type", 1), "failMsg", "图形验证码错误");
            }
            // Without a captcha id, a phone that smsTooOften flags gets sendResult -1 and must
            // come back with a captcha from /verifycode/captcha.
            if (captchaId.isEmpty() && s.smsTooOften(phone)) {
                return J.obj("sendResult", -1, "countDown", 0, "type", q.intParam("type", 1), "failMsg", "请输入图形验证码");
            }
            // The code is printed to standard output and not sent anywhere, so it is read from the
            // server log before calling /login/new.
            String code = s.issueSmsCode(phone);
            System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
            // clientInfor is filled only when the phone already belongs to a customer; a new phone
            // gets null here and is registered at login.
            JsonObject c = s.customerByPhone(phone);
            return J.obj("sendResult", 1, "countDown", 60, "type", q.intParam("type", 1), "captchaUrl", null,
                    "captchaRequestId", null, "failMsg", null, "clientInfor", c == null ? null : s.clientInfo(c));
        });
        r.post("/verifycode/captcha", q -> {
            // The new captcha id returned here is the value /verifycode later passes to
            // useCaptcha; the image URL is built from s.base and that id.
            String id = s.newCaptcha();
            return J.obj("sendResult", -1, "captchaRequestId", id, "captchaUrl", s.base + "/static/captcha-" + id + ".png");
        });

        // ---- logins (CommonApi.login / bindWx / loginByWx / lightningLogin / getCookie) ----
        r.post("/login/new", q -> smsLogin(s, q));
        // Binding a phone after WeChat is handled exactly like an SMS login, so nothing from the
        // WeChat step is kept.
        r.post("/login/new/wx/bind/mobile", q -> smsLogin(s, q));
        // WeChat login never yields a token: it always answers needBindMobileFlag 1, so the
        // customer must finish through the bind-mobile route.
        r.post("/login/new/wx", q -> J.obj("token", null, "customer", null, "clientInfor", null, "needBindMobileFlag", 1));
        // One-key login always fails with BAD_REQUEST, pointing the user to SMS login instead.
        r.post("/login/new/lightning", q -> {
            throw new ApiError(ApiError.BAD_REQUEST, "一键登录不可用，请使用短信验证码登录");
        });
        r.post("/login/new/h5", q -> {
            // q.customer() is called only for its effect, as in several routes below; its result
            // is dropped and an empty object returned.
            q.customer();
            return new JsonObject();
        });
        r.put("/logout", q -> {
            q.customer();
            // Only the session of this token ends; the customer record stays in s.customers, so
            // the phone can log in again.
            s.endSession(q.token);
            return new JsonObject();
        });

        // ---- identities (switchPersonal / switchEnterprise / setClient / getClientList) ----
        r.put("/customer/switch/community", q -> switchTo(s, q, false, 0));
        // Switching to personal passes clientId 0, which switchTo treats as any identity of that
        // kind; a client id of 0 from the parameter matches the first enterprise identity in the
        // same way.
        r.put("/customer/switch/client", q -> switchTo(s, q, true, q.intParam("clientId", 0)));
        r.put("/customer/switch/client/{clientId}", q -> switchTo(s, q, true, q.id("clientId")));
        r.get("/customer/clients", q -> {
            JsonObject me = q.customer();
            JsonArray out = new JsonArray();
            // Lists only enterprise identities whose client record exists; isDefault compares by
            // reference and is true only for the record now logged in, which identities always
            // puts first.
            for (JsonObject c : identities(s, me)) {
                JsonObject client = s.client(c);
                if (Store.enterprise(c) && client != null) {
                    out.add(J.obj("clientId", J.i(client, "clientId"), "clientLogo", J.str(client, "clientLogo"),
                            "companyName", J.str(client, "companyName"), "isDefault", c == me));
                }
            }
            return out;
        });

        // ---- account, settings, profile ----
        r.get("/customer/account", q -> {
            JsonObject c = q.customer();
            // the app reads the flag as "can switch identity" (personal mine) and as "withdrawal open" (withdraw screen)
            boolean withdrawal = J.ints(s.seed.getAsJsonObject("withdrawal").get("clientIds")).contains(J.i(c, "clientId"));
            // The || is evaluated before ?:, so one identity and an unlisted client give "0",
            // while a second record sharing the phone or a listed client gives "1"; the value is a
            // string.
            return J.obj("isSwitchEnable", identities(s, c).size() > 1 || withdrawal ? "1" : "0",
                    "withdrawTimes", withdrawTimes(s, c), "customerAccount", account(s, c));
        });
        r.get("/customer/setting", q -> J.obj("recommendFlag", J.i(q.customer(), "recommendFlag")));
        r.put("/customer/setting/recommend/flag", q -> {
            JsonObject c = q.customer();
            // The toggle runs under the lock; any value other than 1 becomes 1, and 1 becomes 0.
            synchronized (s) {
                c.addProperty("recommendFlag", J.i(c, "recommendFlag") == 1 ? 0 : 1);
            }
            return J.obj("recommendFlag", J.i(c, "recommendFlag"));
        });
        r.put("/customer/name", q -> {
            JsonObject c = q.customer();
            String name = q.param("customerName", "").trim();
            // Length counts the chars of the trimmed name, so 1 to 20 are accepted and a blank
            // name is refused.
            if (name.isEmpty() || name.length() > 20) {
                throw ApiError.bad("昵称长度为1到20个字");
            }
            synchronized (s) {
                c.addProperty("customerName", name);
            }
            return J.obj("customerName", name);
        });
        r.post("/image/upload/customer/avatar", q -> {
            JsonObject c = q.customer();
            if (q.files.isEmpty()) {
                throw ApiError.bad("请选择头像图片");
            }
            synchronized (s) {
                // The uploaded bytes are not read; only the presence of a file part matters, and
                // the URL mixes the customer's id with a fresh id, so each upload gets a new URL.
                c.addProperty("customerAvatar", s.base + "/static/avatar-" + Store.ccid(c) + "-" + s.nextId() + ".png");
            }
            return J.obj("customer", s.customerBean(c));
        });
        r.post("/customer/account/band/wechat", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                // Binding stores only the nickname, defaulting to 微信用户; account() derives openId
                // from its presence, and unbinding removes it.
                c.addProperty("wxNickName", q.param("nickname", "微信用户"));
            }
            return J.obj("customerAccount", account(s, c));
        });
        r.post("/customer/account/unband/wechat", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                c.remove("wxNickName");
            }
            return new JsonObject();
        });
        r.post("/customer/account/withdraw/verifycode", q -> {
            JsonObject c = q.customer();
            // The code goes to the phone stored on the customer, not to one in the request; the
            // wxpay route below checks it with useSmsCode.
            String code = s.issueSmsCode(J.str(c, "phone"));
            System.out.println("[backend stand-in] SMS code for " + J.str(c, "phone") + ": " + code);
            return new JsonObject();
        });
        r.post("/customer/account/withdraw/wxpay", q -> {
            JsonObject c = q.customer();
            // The code is checked before the amount and the monthly limit.
            if (!s.useSmsCode(J.str(c, "phone"), q.param("verifyCode", ""))) {
                throw ApiError.bad("验证码错误");
            }
            // Yuan text is turned into fen: "12.34" gives 1234, and "12.345" gives 1234 because
            // longValue drops the fraction. Text that is not a number makes BigDecimal throw
            // NumberFormatException.
            long amount = new java.math.BigDecimal(q.param("amount", "0")).movePointRight(2).longValue();
            synchronized (s) {
                // Balance and count are checked and updated under one lock, so two parallel
                // withdrawals cannot both pass against the same balance.
                if (amount <= 0 || amount > PayRoutes.cashFen(c)) {
                    throw ApiError.bad("可提现余额不足");
                }
                if (withdrawTimes(s, c) <= 0) {
                    throw ApiError.bad("本月提现次数已用完");
                }
                // The new balance is written back as two-decimal yuan text: 5000 fen less 1234
                // gives "37.66".
                c.addProperty("cashInventory", java.math.BigDecimal.valueOf(PayRoutes.cashFen(c) - amount, 2).toPlainString());
                if (!c.has("withdrawals")) {
                    c.add("withdrawals", new JsonArray());
                }
                // Each withdrawal's timestamp is kept so withdrawTimes can count the ones made
                // this month.
                c.getAsJsonArray("withdrawals").add(Store.now());
                // its spending row, newest first: 提现 审核中 (withdrawAuditStatus 0)
                s.seed.getAsJsonArray("cashOutlays").asList().add(0, J.obj("id", s.nextId(), "clientCustomerId", Store.ccid(c),
                        "eventType", 2, "eventTypeName", "提现", "tagName", "审核中", "paymentType", 0, "withdrawAuditStatus", 0,
                        "transferAmount", J.yuan((int) amount), "createdAt", Store.now()));
            }
            return new JsonObject();
        });
        // Both lists are the seed rows filtered to this customer by cashRows and then paged by
        // q.page.
        r.get("/customer/account/incomes", q -> J.obj("incomeList", J.arr(q.page(cashRows(s, q.customer(), "cashIncomes")))));
        r.get("/customer/account/outlays", q -> J.obj("outlayList", J.arr(q.page(cashRows(s, q.customer(), "cashOutlays")))));
        r.get("/customer/account/goldcoinincomes", q -> {
            JsonObject c = q.customer();
            List<JsonObject> incomes = new ArrayList<>();
            synchronized (s) {
                for (JsonObject o : s.orders.values()) {
                    String product = J.str(o, "product");
                    // Gold-coin income is derived from this customer's paid orders whose product
                    // is "coins:<n>"; "coins:60" yields 60. Each row gets a fresh id on every
                    // call, and inserting at index 0 reverses the order of s.orders.values().
                    if (J.i(o, "clientCustomerId") == Store.ccid(c) && J.bool(o, "paid") && product.startsWith("coins:")) {
                        incomes.add(0, J.obj("id", s.nextId(), "clientId", J.i(c, "clientId"), "customerId", J.i(c, "customerId"),
                                "clientCustomerId", Store.ccid(c), "goldCoinAmount", Integer.parseInt(product.substring(6)),
                                "recordType", 1, "recordId", 0, "createdAt", J.str(o, "createdAt")));
                    }
                }
            }
            return J.obj("goldCoinIncomeList", J.arr(q.page(incomes)));
        });
        r.get("/customer/account/goldcoinoutlays", q -> {
            q.customer();
            // Gold-coin spending is always an empty list, whatever the customer has spent.
            return J.obj("goldCoinConsumeList", new JsonArray());
        });
        r.get("/invitation", q -> {
            JsonObject c = q.customer();
            List<JsonObject> mine = J.filter(s.list("invitations"), i -> J.i(i, "inviterClientCustomerId") == Store.ccid(c));
            // invitedNumber counts all of this inviter's invitations, but goldCoin adds only those
            // with invitedStatus 3: statuses 0, 1 and 3 at 10 coins each give 3 and 10.
            int coins = 0;
            for (JsonObject i : mine) {
                coins += J.i(i, "invitedStatus") == 3 ? J.i(i, "goldCoinAmount") : 0;
            }
            return J.obj("invitedNumber", mine.size(), "goldCoin", coins, "invitations", J.map(q.page(mine), i -> {
                JsonObject o = J.pick(i, "invitationId", "invitedStatus", "goldCoinAmount", "invitedCustomerType", "invitedClientCustomerId");
                JsonObject p = s.person(J.i(i, "invitedClientCustomerId"));
                o.addProperty("invitedCustomerName", J.str(p, "customerName"));
                o.addProperty("invitedCustomerAvatar", J.str(p, "customerAvatar"));
                return o;
            }));
        });
        r.get("/invitation/{invitationId}", q -> {
            JsonObject c = q.customer();
            JsonObject i = J.find(s.list("invitations"), "invitationId", q.id("invitationId"));
            // An invitation that belongs to another inviter gets the same not-found answer as one
            // that does not exist.
            if (i == null || J.i(i, "inviterClientCustomerId") != Store.ccid(c)) {
                throw ApiError.notFound("邀请记录");
            }
            synchronized (s) {
                // Opening a record moves status 0 to 1 under the lock; any other status is left as
                // it is and returned.
                if (J.i(i, "invitedStatus") == 0) {
                    i.addProperty("invitedStatus", 1);
                }
                return J.obj("invitedStatus", J.i(i, "invitedStatus"));
            }
        });

        // ---- organisation (EnterpriseApi) ----
        r.get("/client/info/agent", q -> clientOf(s, q).getAsJsonObject("agent").deepCopy());
        // clientOf is called only so a customer without a client gets its error; isSystem is then
        // read from the customer, not the client.
        r.get("/client/info/check/system", q -> {
            clientOf(s, q);
            return J.obj("isSystem", J.bool(q.customer(), "isSystem"));
        });
        r.get("/client/info/qrcode", q -> invite(s, q));
        r.post("/client/info/update", q -> {
            JsonObject client = clientOf(s, q);
            synchronized (s) {
                JsonObject invite = client.getAsJsonObject("invite");
                // checkType falls back to 0 when the request omits it, so an update without it
                // resets the check type.
                invite.addProperty("checkType", q.intParam("checkType", 0));
                if (!q.param("checkPassword", "").isEmpty()) { // an empty one keeps the passphrase set before
                    invite.addProperty("checkPassword", q.param("checkPassword", ""));
                }
            }
            // The answer is the invite view that invite() builds after the change.
            return invite(s, q);
        });
        r.get("/zone/channel/client/token", q -> {
            JsonObject c = q.customer();
            // Only customers whose channelClientFlag is true get the event token; all others get
            // error 36003.
            if (!J.bool(c, "channelClientFlag")) {
                throw new ApiError(36003, "当前账号不是渠道客户，无法参加渠道活动");
            }
            return J.obj("channelClientCustomerToken", J.obj("eventActionUrl", s.base + "/h5/channel/" + Store.ccid(c),
                    "eventSummary", "渠道活动", "eventImageUrl", s.base + "/static/channel-event.png",
                    "eventThumbnailUrl", s.base + "/static/channel-event-thumb.png", "eventTitle", "渠道专享活动"));
        });

        // ---- uploads ----
        r.get("/files/credential", q -> {
            q.customer();
            // The credential is only a fresh id and is not stored anywhere.
            return J.obj("credential", "cred-" + s.nextId());
        });
        r.post("/file/upload/batch", q -> {
            q.customer();
            JsonArray files = new JsonArray();
            for (Request.Part p : q.files) {
                String url = uploadedUrl(s, p);
                // Each file part gets a made-up URL; the thumbnail URL is the same with ".png"
                // replaced by "-thumb.png".
                files.add(J.obj("url", url, "fileExtInfo", J.obj("thumbUrl", url.replace(".png", "-thumb.png"))));
            }
            return J.obj("files", files);
        });
        r.post("/image/upload/customer/post/photo", q -> {
            q.customer();
            List<String> urls = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (Request.Part p : q.files) {
                String url = uploadedUrl(s, p);
                urls.add(url);
                thumbs.add(url.replace(".png", "-thumb.png"));
            }
            return J.obj("photoFiles", J.el(urls), "photoThumbFiles", J.el(thumbs));
        });
        r.post("/feedbackimage/upload/image/app", q -> {
            q.customer();
            List<String> urls = new ArrayList<>();
            for (Request.Part p : q.files) {
                urls.add(uploadedUrl(s, p));
            }
            return J.obj("urls", J.el(urls));
        });

        // ---- addresses ----
        r.get("/app/address", q -> {
            JsonArray provinces = new JsonArray();
            // Province ids are numbered 1, 2, ... in seed order on every call instead of coming
            // from the seed, and shortName repeats the full province name.
            int id = 0;
            for (JsonObject p : s.list("cities")) {
                provinces.add(J.obj("provinceCode", J.str(p, "provinceCode"), "provinceId", ++id,
                        "provinceName", J.str(p, "provinceName"), "shortName", J.str(p, "provinceName"), "active", 0,
                        "cityList", p.get("cities").deepCopy()));
            }
            return J.obj("addresses", provinces);
        });
        r.get("/address", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                // A customer with no saved address gets an empty list.
                return J.obj("addresses", J.arr(s.addresses.getOrDefault(Store.ccid(c), List.of())));
            }
        });
        r.post("/address", q -> {
            JsonObject c = q.customer();
            String receiver = q.param("receiver", "").trim();
            String phone = q.param("receiverPhone", "").trim();
            if (receiver.isEmpty() || phone.isEmpty() || q.param("addressDetail", "").trim().isEmpty()) {
                throw ApiError.bad("请填写完整的收货信息");
            }
            // An addressId of 0, or none, means a new address; province and city names come from
            // placeName, which gives "" for an unknown code.
            JsonObject a = J.obj("addressId", q.intParam("addressId", 0), "receiver", receiver, "receiverPhone", phone,
                    "provinceCode", q.param("provinceCode"), "provinceName", placeName(s, q.param("provinceCode")),
                    "cityCode", q.param("cityCode"), "cityName", placeName(s, q.param("cityCode")),
                    "addressDetail", q.param("addressDetail"), "zipCode", q.param("zipCode", ""));
            synchronized (s) {
                List<JsonObject> list = s.addresses.computeIfAbsent(Store.ccid(c), k -> new ArrayList<>());
                int id = J.i(a, "addressId");
                // A new address gets the next store id and is appended; a nonzero id must already
                // be in this customer's list, or the answer is not found, and the new fields are
                // merged into the old object.
                if (id == 0) {
                    a.addProperty("addressId", s.nextId());
                    list.add(a);
                } else {
                    JsonObject old = J.find(list, "addressId", id);
                    if (old == null) {
                        throw ApiError.notFound("地址");
                    }
                    J.merge(old, a);
                }
            }
            return new JsonObject();
        });

        // ---- redeem codes (each seeded code can be redeemed once) ----
        r.post("/redeemcode", q -> {
            JsonObject c = q.customer();
            String title = q.param("redeemCodeTitle", "").trim();
            JsonObject code = null;
            // Matching ignores case, and the loop does not stop at a match, so when two seeded
            // codes share a title the last one is used.
            for (JsonObject k : s.list("redeemCodes")) {
                if (title.equalsIgnoreCase(J.str(k, "redeemCodeTitle"))) {
                    code = k;
                }
            }
            if (code == null) {
                throw ApiError.bad("兑换码无效，请核对后重新输入");
            }
            // The used check and the marking share the lock, so parallel requests cannot redeem
            // one code twice.
            synchronized (s) {
                if (code.has("usedBy")) {
                    throw ApiError.bad("该兑换码已被使用");
                }
                code.addProperty("usedBy", Store.ccid(c));
                code.addProperty("usedAt", Store.now());
            }
            // The unlock and the membership run after the lock is released; a code with both
            // packId and vipType grants both.
            if (code.has("packId")) {
                s.unlock(Store.ccid(c), "pack:" + J.i(code, "packId"));
            }
            if (code.has("vipType")) { // a VIP code: the customer becomes a member, as a paid membership order does
                s.startMembership(c, J.i(code, "vipType"));
            }
            return J.pick(code, "message", "gotThing", "goView", "redeemCodeType");
        });
        r.get("/redeemcode/record", q -> {
            JsonObject c = q.customer();
            synchronized (s) {
                // Only codes whose usedBy equals this customer are listed; recordId is the seed id
                // as text, and the title also serves as redeemCodeNumber.
                return J.obj("records", J.map(J.filter(s.list("redeemCodes"), k -> J.i(k, "usedBy") == Store.ccid(c)), k -> J.obj(
                        "recordId", String.valueOf(J.i(k, "id")), "redeemCodeTitle", J.str(k, "redeemCodeTitle"),
                        "redeemCodeNumber", J.str(k, "redeemCodeTitle"), "createdAt", J.str(k, "usedAt"),
                        "redeemCodeType", J.str(k, "gotThing"), "redeemCodeContent", J.str(k, "redeemCodeContent"))));
            }
        });

        // ---- app, splash, ads, share ----
        r.post("/app/version", q -> {
            JsonObject v = s.seed.getAsJsonObject("appVersion").deepCopy();
            // The property holds "code[,name[,force]]": "42,4.2.0,force" gives appVersion 42,
            // versionName 4.2.0 and isForceUpdate 1, while "42" alone gives name "42" and no
            // forced update. An unset property splits into one empty string, so the seed copy is
            // returned unchanged.
            String[] newer = System.getProperty(BackendServer.NEW_VERSION_PROPERTY, "").split(",");
            if (!newer[0].isEmpty()) {
                v.addProperty("appVersion", Integer.parseInt(newer[0].trim()));
                v.addProperty("versionName", newer.length > 1 ? newer[1].trim() : newer[0].trim());
                v.addProperty("versionDesc", "新版本 " + J.str(v, "versionName") + " 已发布");
                v.addProperty("isForceUpdate", newer.length > 2 && "force".equals(newer[2].trim()) ? 1 : 0);
            }
            return v;
        });
        r.get("/app/splashimage", q -> J.obj("splashImage", s.seed.get("splashImage").deepCopy()));
        r.get("/adsense/campaigns", q -> {
            JsonObject ads = s.seed.getAsJsonObject("ads").deepCopy();
            // The change is made on a deep copy, so the seed's ads entry stays as it is.
            ads.addProperty("isErrorFlag", false);
            return ads;
        });
        r.get("/share/info", q -> shareInfo(s, q));
        r.get("/customer/share", q -> new JsonObject());

        // ---- help ----
        r.get("/help/center/category", q -> J.obj("categories", J.map(s.list("helpCategories"),
                h -> J.pick(h, "categoryId", "title", "icon", "description"))));
        r.get("/help/center/{categoryId}/article", q -> {
            JsonObject cat = J.find(s.list("helpCategories"), "categoryId", q.id("categoryId"));
            if (cat == null) {
                throw ApiError.notFound("帮助分类");
            }
            // Articles are paged; each URL is built from the article id, and the category title is
            // repeated on every row.
            return J.obj("articles", J.map(q.page(J.list(cat.get("articles"))), a -> J.obj(
                    "articleId", J.i(a, "articleId"), "categoryId", J.i(cat, "categoryId"),
                    "articleTitle", J.str(a, "articleTitle"), "categoryTitle", J.str(cat, "title"),
                    "articleUrl", s.base + "/h5/help/" + J.i(a, "articleId"))));
        });

        // ---- feedback ----
        r.post("/app/feedback", q -> {
            JsonObject c = q.customer();
            String body = q.param("feedbackBody", "").trim();
            if (body.isEmpty()) {
                throw ApiError.bad("请输入反馈内容");
            }
            JsonArray urls = new JsonArray();
            // Collects urls[0], urls[1], ... up to the first missing index, so a gap after urls[1]
            // drops every later image.
            for (int i = 0; q.param("urls[" + i + "]") != null; i++) {
                urls.add(J.obj("feedbackImageUrl", q.param("urls[" + i + "]")));
            }
            int parent = q.intParam("parentId", 0);
            // A missing or unknown issueType leaves issueTypeTitle empty instead of failing.
            JsonObject type = J.find(s.list("feedbackIssueTypes"), "type", q.intParam("issueType", 0));
            // feedbackType 0: the customer's message (1 is the service's reply)
            JsonObject f = J.obj("id", s.nextId(), "active", 1, "clientCustomerId", Store.ccid(c), "clientId", J.i(c, "clientId"),
                    "createdAt", Store.now(), "customerAvatar", J.str(c, "customerAvatar"), "customerId", J.i(c, "customerId"),
                    "customerName", J.str(c, "customerName"), "feedbackBody", body, "feedbackStatus", 2,
                    "feedbackType", 0, "issueTypeTitle", type == null ? "" : J.str(type, "title"), "urlList", urls,
                    "rootId", q.intParam("rootId", 0), "parentId", parent);
            synchronized (s) {
                s.feedback.add(f);
            }
            return new JsonObject();
        });
        r.get("/app/feedback/list", q -> {
            JsonObject c = q.customer();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (s) {
                for (JsonObject f : s.feedback) {
                    // Only thread roots, with parentId 0, are listed, newest first, as deep
                    // copies, so paging cannot change the stored entries.
                    if (J.i(f, "clientCustomerId") == Store.ccid(c) && J.i(f, "parentId") == 0) {
                        mine.add(0, f.deepCopy());
                    }
                }
            }
            return J.obj("feedbackStatus", 0, "feedbackList", J.arr(q.page(mine)));
        });
        r.get("/app/feedback/{feedbackId}/list", q -> {
            JsonObject c = q.customer();
            int id = q.id("feedbackId");
            List<JsonObject> thread = new ArrayList<>();
            int status = 0;
            synchronized (s) {
                for (JsonObject f : s.feedback) {
                    // A thread is the entry with this id plus this customer's entries whose rootId
                    // or parentId is that id; status is the highest feedbackStatus among them, so
                    // a closed thread shows 9.
                    if (J.i(f, "clientCustomerId") == Store.ccid(c)
                            && (J.i(f, "id") == id || J.i(f, "rootId") == id || J.i(f, "parentId") == id)) {
                        thread.add(f.deepCopy());
                        status = Math.max(status, J.i(f, "feedbackStatus"));
                    }
                }
            }
            if (thread.isEmpty()) {
                throw ApiError.notFound("反馈");
            }
            return J.obj("feedbackStatus", status, "feedbackList", J.arr(thread));
        });
        r.put("/app/feedback/{feedbackId}/close", q -> {
            JsonObject c = q.customer();
            int id = q.id("feedbackId");
            synchronized (s) {
                for (JsonObject f : s.feedback) {
                    // Closing sets status 9 on the root and on entries whose rootId matches;
                    // entries tied to it only by parentId keep their status.
                    if (J.i(f, "clientCustomerId") == Store.ccid(c) && (J.i(f, "id") == id || J.i(f, "rootId") == id)) {
                        f.addProperty("feedbackStatus", 9);
                    }
                }
            }
            return new JsonObject();
        });
    }

    /** Login with the SMS code last issued for the phone; an unknown phone registers a personal customer. */
    private static JsonElement smsLogin(Store s, Request q) {
        String phone = q.param("customerMobile", "").trim();
        String code = q.param("verifyCode", "").trim();
        // The code is checked before any lookup, so an unknown phone becomes a customer only after
        // a valid code.
        if (!s.useSmsCode(phone, code)) {
            throw new ApiError(ApiError.BAD_REQUEST, "验证码错误或已过期");
        }
        JsonObject c;
        synchronized (s) {
            c = s.customerByPhone(phone);
            if (c == null) {
                int n = s.nextId();
                // A new customer uses one id for customerId and clientCustomerId, with clientId 0
                // and customerType 2; its name is 用户 plus the phone's last four digits, so
                // 13800138000 gives 用户8000.
                c = J.obj("customerId", n, "clientCustomerId", n, "clientId", 0, "phone", phone,
                        "customerName", "用户" + phone.substring(phone.length() - 4), "customerAvatar", s.base + "/static/avatar-new.png",
                        "customerType", 2, "learningPoint", 0, "beenVip", 0, "vipType", 0, "goldCoin", 0, "cashInventory", "0.00",
                        "packCoupon", 0, "isBuddy", 0, "mirrorId", "", "unionMirrorId", "", "departmentId", 0, "departmentTitle", "",
                        "recommendFlag", 1, "bookshelf", new JsonArray());
                s.customers.add(c);
            }
        }
        q.loggedIn = c;
        // Every SMS login opens a new session; earlier sessions of the same customer are not ended
        // here.
        return s.loginBean(c, s.newSession(c));
    }

    /** The login customers sharing the phone of the given one (itself first). */
    private static List<JsonObject> identities(Store s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        out.add(me);
        synchronized (s) {
            for (JsonObject c : s.customers) {
                if (c != me && J.str(me, "phone", "").equals(J.str(c, "phone"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    private static JsonElement switchTo(Store s, Request q, boolean enterprise, int clientId) {
        JsonObject me = q.customer();
        for (JsonObject c : identities(s, me)) {
            // Takes the first identity of the wanted kind, where clientId 0 means any; because me
            // comes first, switching to the kind already held keeps the same record and token.
            if (Store.enterprise(c) == enterprise && (clientId == 0 || J.i(c, "clientId") == clientId)) {
                if (c != me) {
                    // Moving to another record ends the old token and opens a new session for it;
                    // staying on me reuses q.token.
                    s.endSession(q.token);
                }
                q.loggedIn = c;
                return s.loginBean(c, c == me ? q.token : s.newSession(c));
            }
        }
        throw ApiError.bad(enterprise ? "当前账号未加入企业" : "当前账号没有个人身份");
    }

    /** The seed's withdrawals a month less the customer's withdrawals this month. */
    private static int withdrawTimes(Store s, JsonObject c) {
        // Counts the stamps that share the first seven characters of Store.now(): timesPerMonth 3
        // with two such stamps leaves 1, and the result never drops below 0.
        int left = J.i(s.seed.getAsJsonObject("withdrawal"), "timesPerMonth");
        String month = Store.now().substring(0, 7);
        for (JsonElement w : c.has("withdrawals") ? c.getAsJsonArray("withdrawals") : new JsonArray()) {
            left -= w.getAsString().startsWith(month) ? 1 : 0;
        }
        return Math.max(0, left);
    }

    /** The seed's cash rows (cashIncomes or cashOutlays) of the customer. */
    private static List<JsonObject> cashRows(Store s, JsonObject c, String key) {
        return J.filter(s.list(key), o -> J.i(o, "clientCustomerId") == Store.ccid(c));
    }

    /** The fen sum of the customer's cash rows; a refused withdrawal (withdrawAuditStatus 2) went back to the balance and is not counted. */
    private static int cashTotal(Store s, JsonObject c, String key) {
        int fen = 0;
        for (JsonObject o : cashRows(s, c, key)) {
            // Yuan text is turned into fen and truncated by intValue; rows with
            // withdrawAuditStatus 2 add 0, so rows of "10.00" and a refused "2.50" give 1000.
            int amount = new java.math.BigDecimal(J.str(o, "transferAmount", "0.00")).movePointRight(2).intValue();
            fen += J.i(o, "withdrawAuditStatus") == 2 ? 0 : amount;
        }
        return fen;
    }

    private static JsonObject account(Store s, JsonObject c) {
        // Each total is computed twice, as yuan text and as fen. openId exists only while a WeChat
        // nickname is bound, and gold-coin income is the current coin balance with outlay fixed at
        // 0.
        return J.obj("incomeTotal", J.yuan(cashTotal(s, c, "cashIncomes")), "id", Store.ccid(c),
                "openId", c.has("wxNickName") ? "wx-" + Store.ccid(c) : null, "outlayTotal", J.yuan(cashTotal(s, c, "cashOutlays")),
                "cashInventory", J.str(c, "cashInventory", "0.00"), "clientCustomerId", Store.ccid(c),
                "customerId", J.i(c, "customerId"), "cashInventoryLong", PayRoutes.cashFen(c), "wxNickName", J.str(c, "wxNickName"),
                "clientId", J.i(c, "clientId"), "goldCoinInventoryLong", J.i(c, "goldCoin"),
                "goldCoinOutlayTotalLong", 0, "goldCoinIncomeTotalLong", J.i(c, "goldCoin"),
                "incomeTotalLong", cashTotal(s, c, "cashIncomes"), "outlayTotalLong", cashTotal(s, c, "cashOutlays"));
    }

    private static JsonObject clientOf(Store s, Request q) {
        // This check is shared by every organisation route, which fails with the same error when
        // the customer has no client record.
        JsonObject client = s.client(q.customer());
        if (client == null) {
            throw ApiError.bad("当前账号未加入企业");
        }
        return client;
    }

    private static JsonElement invite(Store s, Request q) {
        JsonObject client = clientOf(s, q);
        // A copy is returned, so the client and department fields added here never reach the
        // stored invite; departmentTitle falls back to "".
        JsonObject invite = client.getAsJsonObject("invite").deepCopy();
        invite.addProperty("clientId", J.i(client, "clientId"));
        invite.addProperty("clientTitle", J.str(client, "companyName"));
        invite.addProperty("departmentTitle", J.str(q.customer(), "departmentTitle", ""));
        return invite;
    }

    private static String uploadedUrl(Store s, Request.Part p) {
        // The part is never read; the URL depends only on s.base and a new id.
        return s.base + "/static/upload-" + s.nextId() + ".png";
    }

    private static String placeName(Store s, String code) {
        // Each province's code is checked before its cities, in seed order, and the first match
        // wins, so a code matching a province is never read as a city.
        for (JsonObject p : s.list("cities")) {
            if (J.str(p, "provinceCode", "").equals(code)) {
                return J.str(p, "provinceName");
            }
            for (JsonObject c : J.list(p.get("cities"))) {
                if (J.str(c, "cityCode", "").equals(code)) {
                    return J.str(c, "cityName");
                }
            }
        }
        return "";
    }

    /** ShareInfo for a content (type 1), pack (type 2 or 4) or anything else by id. */
    private static JsonElement shareInfo(Store s, Request q) {
        int id = q.intParam("id", 0);
        int type = q.intParam("type", 0);
        String title;
        String desc;
        String image;
        // Type 1 looks only for content. Any other type tries a pack first, then content with the
        // same id, then fixed default text, so type 2 with an id that is no pack but is a content
        // shares that content.
        JsonObject pack = type == 1 ? null : s.pack(id);
        JsonObject content = s.content(id);
        if (pack != null) {
            title = J.str(pack, "packTitle");
            desc = J.str(pack, "packSummary");
            image = J.str(pack, "packCover");
        } else if (content != null) {
            title = J.str(content, "contentTitle");
            desc = J.str(content, "summary");
            image = J.str(content, "contentCover");
        } else {
            title = "一起来学习";
            desc = "邀请你一起读书学习";
            image = s.base + "/static/share-default.png";
        }
        // The layout numbers are fixed, with avatar and user-name coordinates sent as strings and
        // QR-code ones as numbers; the QR and page URLs embed the type and id.
        return J.obj("avatarHeight", "80", "avatarPointX", "40", "avatarPointY", "40", "avatarWidth", "80",
                "contentDescription", desc, "image", image, "qrCodeHeight", 160, "qrCodePointX", 40, "qrCodePointY", 900,
                "qrCodeUrl", s.base + "/static/share-qr-" + type + "-" + id + ".png", "qrCodeWidth", 160,
                "shareImageBgUrl", s.base + "/static/share-bg.png", "title", title,
                "url", s.base + "/h5/share/" + type + "/" + id, "userColorValue", "#333333", "userFontSize", 28,
                "userNamePointX", "140", "userNamePointY", "60", "onlyImg", false, "clickImgUrl", null);
    }
}
