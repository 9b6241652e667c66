/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * cashier, orders and their payment checks, coin recharge, membership renewal, zone enabling and
 * unlock checks. Orders paid through WeChat or Alipay stay unpaid: the pay SDK stand-ins answer
 * cancelled and only a test's own BackendServer.markPaid(outTradeNo) pays one. Coins can only come
 * from such a paid recharge order (every seed balance is 0), and spending them on a purchase is
 * the one payment the stand-in settles by itself.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class PayRoutes {

    private PayRoutes() {
    }

    /** Pay with coins (paymentType 5 of the order screen). */
    private static final int PAY_COINS = 5;
    /** Pay from the cash balance (paymentType 3). */
    private static final int PAY_BALANCE = 3;
    /** Coins per yuan. */
    private static final int COINS_PER_YUAN = 10;

    /** Shelf product ids the order screen sends back with the order, one per product kind. */
    private static final String[][] KINDS = {
            {"api_goods_content", "11", "content"},
            {"api_goods_booklist", "12", "booklist"},
            {"api_goods_packlist", "13", "packlist"},
            {"api_client_pack", "14", "pack"},
            {"api_community_pack", "15", "pack"},
    };

    static void register(Router r, Store s) {
        r.get("/customer/order/cashier/coins", q -> {
            JsonObject c = q.customer();
            return J.obj("ruleUrlFlag", 1, "ruleUrl", s.base + "/h5/coin-rules", "accountInventory", cashFen(c),
                    "accountInventoryStr", J.yuan((int) cashFen(c)),
                    "coinsGoodsList", J.map(s.list("coinsGoods"), g -> {
                        JsonObject o = g.deepCopy();
                        o.addProperty("isSelect", false);
                        return o;
                    }),
                    "paymentWay", q.intParam("paymentWay", 7), "paymentTypeList", paymentTypes(s, c, false));
        });
        r.get("/customer/order/cashier/old", q -> {
            JsonObject c = q.customer();
            String code = q.param("shelfProductCode", "");
            int id = q.intParam("productParam", 0);
            String[] kind = kind(code, null);
            JsonObject product = product(s, kind[2], id);
            int price = price(s, kind[2], product);
            int coins = price / (100 / COINS_PER_YUAN);
            int inventory = J.i(c, "goldCoin");
            return J.obj("goods", J.obj("coinsAmountStr", coins + "金币", "goodsId", id, "title", title(kind[2], product),
                            "amountStr", J.yuan(price), "originAmountStr", J.yuan(price), "originAmountShowFlag", 0,
                            "goodsCoverImageList", J.el(List.of(cover(kind[2], product))),
                            "shelfProductId", Integer.parseInt(kind[1]), "goodsCode", code, "applepayCode", ""),
                    "paymentTypeList", paymentTypes(s, c, true), "paymentWay", q.intParam("paymentWay", 7),
                    "coinsInventory", inventory, "coinsInventoryStr", String.valueOf(inventory),
                    "coinsInventoryEnoughFlag", inventory >= coins ? 1 : 0);
        });
        r.post("/customer/order", q -> {
            JsonObject c = q.customer();
            int shelfProductId = q.intParam("shelfProductId", 0);
            int paymentWay = q.intParam("paymentWay", 7);
            for (JsonObject g : s.list("coinsGoods")) {
                if (J.i(g, "shelfProductId") == shelfProductId || J.i(g, "goodsId") == q.intParam("goodsId", -1)) {
                    if (q.intParam("paymentType", 0) == PAY_BALANCE && cashFen(c) < J.i(g, "amount")) {
                        throw ApiError.bad("账户余额不足");
                    }
                    JsonObject order = s.newOrder(c, "coins:" + J.i(g, "coins"), J.str(g, "title"), J.i(g, "amount"), paymentWay);
                    return payRequest(order);
                }
            }
            String[] kind = kind(null, shelfProductId);
            int id = q.intParam("productParam", q.intParam("goodsId", 0));
            JsonObject product = product(s, kind[2], id);
            if (!Store.visible(product, c)) {
                throw ApiError.bad("当前身份不能购买该商品");
            }
            int price = price(s, kind[2], product);
            String key = kind[2] + ":" + id;
            if (q.intParam("paymentType", 0) == PAY_COINS) {
                int coins = price / (100 / COINS_PER_YUAN);
                JsonObject order;
                synchronized (s) {
                    if (J.i(c, "goldCoin") < coins) {
                        throw ApiError.bad("金币余额不足，请先充值");
                    }
                    c.addProperty("goldCoin", J.i(c, "goldCoin") - coins);
                    order = s.newOrder(c, key, title(kind[2], product), price, PAY_COINS);
                    order.addProperty("paid", true);
                    unlock(s, c, kind[2], product);
                }
                return J.obj("outTradeNo", J.str(order, "outTradeNo"), "payRequestFlag", 0, "payRequest", null, "payResult", true);
            }
            return payRequest(s.newOrder(c, key, title(kind[2], product), price, paymentWay));
        });
        r.post("/customer/order/checkpayment", q -> {
            JsonObject c = q.customer();
            JsonObject order = ownOrder(s, c, q.param("outTradeNo"));
            return J.obj("outTradeNo", J.str(order, "outTradeNo"), "payRequestFlag", 0, "payRequest", null,
                    "payResult", J.bool(order, "paid"));
        });
        r.get("/shelf/product/success/hint", q -> J.obj("shelfProductId", q.intParam("shelfProductId", 0), "actionContent", "",
                "actionType", 0, "buttonTitle", "知道了", "message", "购买成功", "successHint", "已解锁，可以开始学习了",
                "hint", ""));
        r.get("/customer/order/check/unlock/{type}/{contentId}", q -> {
            JsonObject c = q.customer();
            JsonObject booklist = J.find(s.list("booklists"), "booklistId", q.id("contentId"));
            int locked = 0;
            if (booklist != null) {
                for (int id : J.ints(booklist.get("contentIds"))) {
                    JsonObject b = s.content(id);
                    locked += b != null && Store.visible(b, c) && s.lockStatus(b, c) == 0 ? 1 : 0;
                }
            }
            return J.obj("message", locked > 0 ? "书单中有 " + locked + " 本书需要单独购买" : "", "showFlag", locked > 0 ? 1 : 0);
        });

        // ---- membership (PersonalApi) ----
        r.get("/customer/renew/products", q -> s.seed.get("memberProducts").deepCopy());
        r.post("/customer/renew/by/wxpay/payment", q -> memberOrder(s, q, "monthMemberInfo", true));
        r.post("/customer/renew/by/alipay/payment", q -> memberOrder(s, q, "monthMemberInfo", false));
        r.post("/customer/renew/check/wxpay/{outTradeNo}/payment", q -> memberCheck(s, q));
        r.post("/customer/renew/check/alipay/{outTradeNo}/payment", q -> memberCheck(s, q));
        r.post("/customer/renew/by/coin/inventory", q -> memberByCoins(s, q, "monthMemberInfo"));
        r.post("/customer/upgrade/associatorByCoin", q -> memberByCoins(s, q, "yearMemberInfo"));
        r.post("/customer/renew/by/account/inventory", q -> {
            q.customer();
            throw ApiError.bad("账户余额不足");
        });
        r.post("/customer/upgrade/associatorByAccount", q -> {
            q.customer();
            throw ApiError.bad("账户余额不足");
        });

        // ---- zones (EnterpriseApi.payForChannel / checkPayForChannel) ----
        r.post("/zone/{id}/enable/{couponId}", q -> {
            JsonObject c = q.customer();
            JsonObject zone = J.find(s.list("zones"), "id", q.id("id"));
            if (zone == null) {
                throw ApiError.notFound("专区");
            }
            if (J.find(J.list(zone.get("coupons")), "id", q.id("couponId")) == null) {
                throw ApiError.bad("开通券不可用");
            }
            JsonObject order = s.newOrder(c, "zone:" + J.i(zone, "id"), J.str(zone, "title"), 0, 0);
            return zoneOrder(order);
        });
        r.get("/zone/{outTradeNo}/order/adjust", q -> zoneOrder(ownOrder(s, q.customer(), q.param("outTradeNo"))));
    }

    private static String[] kind(String code, Integer shelfProductId) {
        for (String[] k : KINDS) {
            if (k[0].equals(code) || (shelfProductId != null && Integer.parseInt(k[1]) == shelfProductId)) {
                return k;
            }
        }
        throw ApiError.bad("未知的商品类型");
    }

    private static JsonObject product(Store s, String kind, int id) {
        JsonObject p;
        switch (kind) {
            case "content":
                p = s.content(id);
                break;
            case "booklist":
                p = J.find(s.list("booklists"), "booklistId", id);
                break;
            case "packlist":
                p = J.find(s.list("packlists"), "id", id);
                break;
            default:
                p = s.pack(id);
        }
        if (p == null) {
            throw ApiError.notFound("商品");
        }
        return p;
    }

    /** Price in fen: the record's, or for a pack list the sum of its packs. */
    private static int price(Store s, String kind, JsonObject product) {
        if ("packlist".equals(kind)) {
            int sum = 0;
            for (int id : J.ints(product.get("packIds"))) {
                sum += J.i(s.pack(id), "price");
            }
            return sum;
        }
        return J.i(product, "price");
    }

    private static String title(String kind, JsonObject p) {
        switch (kind) {
            case "content":
                return J.str(p, "contentTitle");
            case "booklist":
                return J.str(p, "booklistTitle");
            case "packlist":
                return J.str(p, "packListTitle");
            default:
                return J.str(p, "packTitle");
        }
    }

    private static String cover(String kind, JsonObject p) {
        switch (kind) {
            case "content":
                return J.str(p, "contentCover");
            case "booklist":
                return J.str(p, "booklistImage");
            case "packlist":
                return J.str(p, "packListImage");
            default:
                return J.str(p, "packCover");
        }
    }

    private static void unlock(Store s, JsonObject c, String kind, JsonObject product) {
        if ("packlist".equals(kind)) {
            for (int id : J.ints(product.get("packIds"))) {
                s.unlock(Store.ccid(c), "pack:" + id);
            }
            return;
        }
        String idKey = "content".equals(kind) ? "contentId" : "booklist".equals(kind) ? "booklistId" : "packId";
        s.unlock(Store.ccid(c), kind + ":" + J.i(product, idKey));
    }

    /** The seed's pay methods (coins only where coins can pay), balance and coins carrying the customer's amount. */
    private static JsonArray paymentTypes(Store s, JsonObject c, boolean withCoins) {
        return J.map(J.filter(s.list("paymentTypes"), t -> withCoins || J.i(t, "paymentType") != PAY_COINS), t -> {
            JsonObject o = J.pick(t, "paymentType", "paymentTypeTitle");
            int type = J.i(t, "paymentType");
            long balance = type == PAY_BALANCE ? cashFen(c) : type == PAY_COINS ? J.i(c, "goldCoin") : 0;
            o.addProperty("isSelect", false);
            o.addProperty("balance", balance);
            o.addProperty("balanceStr", type == PAY_BALANCE ? J.yuan((int) balance) : type == PAY_COINS ? String.valueOf(balance) : "");
            return o;
        });
    }

    /** The customer's cash balance in fen (seed cashInventory, yuan). */
    static long cashFen(JsonObject c) {
        return new java.math.BigDecimal(J.str(c, "cashInventory", "0.00")).movePointRight(2).longValue();
    }

    private static JsonElement payRequest(JsonObject order) {
        return J.obj("outTradeNo", J.str(order, "outTradeNo"), "payRequestFlag", 1,
                "payRequest", "stand-in-pay-request:" + J.str(order, "outTradeNo"), "payResult", false);
    }

    private static JsonObject ownOrder(Store s, JsonObject c, String outTradeNo) {
        JsonObject order = s.order(outTradeNo);
        if (order == null || J.i(order, "clientCustomerId") != Store.ccid(c)) {
            throw ApiError.notFound("订单");
        }
        return order;
    }

    private static JsonElement zoneOrder(JsonObject order) {
        boolean paid = J.bool(order, "paid");
        return J.obj("checkCount", 5, "expiredTime", paid ? "2030-12-31" : null, "outTradeNo", J.str(order, "outTradeNo"),
                "waitAdjustOrderMilliseconds", 1000, "orderStatus", paid ? 2 : 1);
    }

    private static JsonElement memberOrder(Store s, Request q, String productKey, boolean wechat) {
        JsonObject c = q.customer();
        if (Store.enterprise(c)) {
            throw ApiError.bad("企业账号无需开通会员");
        }
        JsonObject product = s.seed.getAsJsonObject("memberProducts").getAsJsonObject(productKey);
        int times = Math.max(1, q.intParam("renewTimes", 1));
        JsonObject order = s.newOrder(c, "member:" + J.i(product, "productType"), J.str(product, "productTitle"),
                J.i(product, "paymentAmount") * times, wechat ? 7 : 8);
        return J.obj("outTradeNo", J.str(order, "outTradeNo"), "payRequest", "stand-in-pay-request:" + J.str(order, "outTradeNo"),
                "payResult", false, "isWechat", wechat);
    }

    private static JsonElement memberCheck(Store s, Request q) {
        JsonObject order = ownOrder(s, q.customer(), q.param("outTradeNo"));
        return J.obj("outTradeNo", J.str(order, "outTradeNo"), "payResult", J.bool(order, "paid"),
                "message", J.bool(order, "paid") ? "支付成功" : "未支付");
    }

    private static JsonElement memberByCoins(Store s, Request q, String productKey) {
        JsonObject c = q.customer();
        JsonObject product = s.seed.getAsJsonObject("memberProducts").getAsJsonObject(productKey);
        int times = Math.max(1, q.intParam("renewTimes", 1));
        int coins = J.i(product, "paymentAmount") * times / (100 / COINS_PER_YUAN);
        JsonObject order;
        synchronized (s) {
            if (J.i(c, "goldCoin") < coins) {
                throw ApiError.bad("金币余额不足，请先充值");
            }
            c.addProperty("goldCoin", J.i(c, "goldCoin") - coins);
            order = s.newOrder(c, "member:" + J.i(product, "productType"), J.str(product, "productTitle"), 0, PAY_COINS);
        }
        s.markPaid(J.str(order, "outTradeNo"));
        return J.obj("outTradeNo", J.str(order, "outTradeNo"), "payResult", true, "message", "支付成功");
    }
}
