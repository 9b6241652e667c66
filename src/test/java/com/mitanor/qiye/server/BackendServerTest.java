package com.mitanor.qiye.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mitanor.shukebase.bean.LoginBean;
import com.mitanor.shukehttp.bean.AccountBean;
import com.mitanor.shukehttp.bean.base.LzyExtraResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The backend stand-in answers the login job the way CommonApi declares it: POST /verifycode
 * (type, customerMobile, captchaInput, captchaRequestId) stores a code, POST /login/new with that
 * code (customerMobile, verifyCode and the device fields) returns the token and the customer, and
 * the token then identifies the customer on GET /customer/account.
 */
public class BackendServerTest {

    private static final String PERSONAL_PHONE = "13800138001";
    private static final String ENTERPRISE_PHONE = "13900139002";

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String path, FormBody form, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(server.url() + path).post(form);
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private JsonObject get(String path, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(server.url() + path).get();
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private JsonObject requestCode(String phone) throws IOException {
        return post("/verifycode", new FormBody.Builder()
                .add("type", "1")
                .add("customerMobile", phone)
                .add("captchaInput", "")
                .add("captchaRequestId", "")
                .build(), null);
    }

    private JsonObject login(String phone, String code) throws IOException {
        return post("/login/new", new FormBody.Builder()
                .add("customerMobile", phone)
                .add("verifyCode", code)
                .add("uuid", "test-device")
                .add("registrationId", "")
                .add("operateSystem", "android")
                .add("operateVersion", "15")
                .add("appVersion", "1.0.0")
                .add("deviceModel", "robolectric")
                .add("deviceResolution", "2340*1080")
                .add("phoneType", "WIFI")
                .build(), null);
    }

    private <T> LzyExtraResponse<T> parse(JsonObject envelope, Type dataType) {
        Type type = TypeToken.getParameterized(LzyExtraResponse.class, dataType).getType();
        return gson.fromJson(envelope, type);
    }

    @Test
    public void startPointsTheAppAtTheServer() {
        assertTrue(server.url().startsWith("http://127.0.0.1:"));
        assertEquals(server.url(), System.getProperty(BackendServer.URL_PROPERTY));
    }

    @Test
    public void smsCodeThenLoginReturnsTokenAndPersonalCustomer() throws IOException {
        JsonObject sent = requestCode(PERSONAL_PHONE);
        assertEquals(200, sent.get("code").getAsInt());
        assertEquals(1, sent.getAsJsonObject("data").get("sendResult").getAsInt());
        String code = server.lastSmsCode(PERSONAL_PHONE);
        assertNotNull(code);
        assertTrue(code.matches("\\d{6}"));

        LzyExtraResponse<LoginBean> login = parse(login(PERSONAL_PHONE, code), LoginBean.class);
        assertEquals(200, login.code);
        LoginBean bean = login.data;
        assertNotNull(bean.getToken());
        assertFalse(bean.getToken().isEmpty());
        assertNotNull(bean.getCustomer());
        assertEquals(2, bean.getCustomer().getCustomerType());
        assertNull(bean.getClientInfor());
        assertEquals(bean.getCustomer().getCustomerName(), login.getExtra().getCustomerInfo().getCustomerName());
        assertNull(server.lastSmsCode(PERSONAL_PHONE));

        LzyExtraResponse<AccountBean> account = parse(get("/customer/account", bean.getToken()), AccountBean.class);
        assertEquals(200, account.code);
        assertEquals(bean.getCustomer().getCustomerId(), account.data.getCustomerAccount().getCustomerId());
        assertEquals(bean.getCustomer().getCustomerName(), account.getExtra().getCustomerInfo().getCustomerName());
    }

    @Test
    public void enterpriseCustomerComesWithItsOrganisation() throws IOException {
        requestCode(ENTERPRISE_PHONE);
        LzyExtraResponse<LoginBean> login = parse(login(ENTERPRISE_PHONE, server.lastSmsCode(ENTERPRISE_PHONE)), LoginBean.class);
        assertEquals(200, login.code);
        assertEquals(1, login.data.getCustomer().getCustomerType());
        assertNotNull(login.data.getClientInfor());
        assertEquals(login.data.getCustomer().getClientId(), login.data.getClientInfor().getClientId());
        assertNotNull(login.data.getClientInfor().getCompanyName());
    }

    @Test
    public void wrongOrReusedCodeIsAnError() throws IOException {
        requestCode(PERSONAL_PHONE);
        String code = server.lastSmsCode(PERSONAL_PHONE);
        String wrong = code.equals("000000") ? "111111" : "000000";

        LzyExtraResponse<LoginBean> refused = parse(login(PERSONAL_PHONE, wrong), LoginBean.class);
        assertNotEquals(200, refused.code);
        assertNotNull(refused.msg);
        assertNull(refused.data);

        assertEquals(200, parse(login(PERSONAL_PHONE, code), LoginBean.class).code);
        assertNotEquals(200, parse(login(PERSONAL_PHONE, code), LoginBean.class).code);
    }

    @Test
    public void requestsWithoutTokenAreAnsweredAsLoginExpired() throws IOException {
        assertEquals(603, get("/customer/account", null).get("code").getAsInt());
        assertEquals(603, get("/customer/account", "not-a-token").get("code").getAsInt());
        assertEquals(404, get("/no/such/endpoint", null).get("code").getAsInt());
    }
}
