/*
 * Stand-in for the SDK's backend servers (passport, api, pay, heart), which can't be had: a small
 * HTTP server on 127.0.0.1 that answers each path the SDK calls from the request and from what
 * earlier requests stored, in memory. data.sm's backend_url points the SDK at it. The /sdk/init
 * answer, the products and the share info are this server's settings (initData, productIds,
 * shareInfo); tests may change them. Codes it answers with: 0 ok, 602 account exists, 603 bad
 * password format, 604 wrong account or password, 605 wrong code, 606 email not registered,
 * 608 session expired, 609 bound to another user, 610 last login type, 611 unknown order,
 * 612 purchase already delivered, 613 bad signature, 614 deletion not verified, -145 account being
 * deleted.
 */
package backend;

import android.util.Base64;
import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    public static final int PORT = 18086;
    public static final String TAG = "BackendServer";

    /** The data object /sdk/init answers with; null answers error 1001 instead. */
    public JSONObject initData;
    public final List<String> productIds = new ArrayList<>();
    public JSONObject shareInfo;
    /** When set, logins ask the client to open this info-collect page. */
    public String infoCollectUrl;
    /** The messages every account's inbox holds: id, title, content, url, kind (1 system, 2 game, 3 other), showBtn. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** The addresses Detect/config hands out for the network check. */
    public final List<String> detectHosts = new ArrayList<>();
    /** Every event, install referrer, heartbeat, share statistic, push token and push page request received. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The last code emailed to each address. */
    public final Map<String, String> emailCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Each order id given out: the get_order_id request, and "delivered" once notify verified it. */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** How many notify requests from now on fail (HTTP 404), as when the pay server is down. */
    public int notifyFailures;
    final List<String> deliveredTokens = new ArrayList<>();
    final Random random = new Random();
    private final HttpServer server;
    private int nextId = 100001;

    static class Account {
        String loginAccount;
        String username;
        String sessionKey;
        String mgAccount;
        String password;
        String email;
        int loginType;
        boolean deleting;
        /** Server login type -> {open id, name} of the third-party accounts bound. */
        final Map<Integer, String[]> third = new LinkedHashMap<>();
        final List<Integer> types = new ArrayList<>();
        final List<String[]> roles = new ArrayList<>();
        final List<Integer> verified = new ArrayList<>();
        final List<String> read = new ArrayList<>();
        final List<String> deleted = new ArrayList<>();
        String leadCode;
        String leadPassword;
    }

    /** Makes an MG account as if it had registered, with an email bound when one is given. */
    public synchronized void addAccount(String name, String password, String email) {
        Account account = newAccount(1, name);
        account.mgAccount = name;
        account.password = password;
        if (email != null) {
            account.email = email;
            account.types.add(9);
        }
    }

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        try {
            initData = new JSONObject(DEFAULT_INIT);
            shareInfo = new JSONObject(DEFAULT_SHARE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        productIds.add("gem_60");
        productIds.add("gem_300");
        detectHosts.add("https://api.platform.example/Detect/ping");
        try {
            messages.add(new JSONObject().put("id", "1").put("title", "Server maintenance").put("content", "Tonight 02:00-04:00")
                    .put("url", "https://game.portal.example/notice/1").put("kind", 1));
            messages.add(new JSONObject().put("id", "2").put("title", "Weekend event").put("content", "Double rewards")
                    .put("url", "https://game.portal.example/event/2").put("kind", 2).put("showBtn", 1));
            messages.add(new JSONObject().put("id", "3").put("title", "Community").put("content", "Join us")
                    .put("url", "https://game.portal.example/community").put("kind", 3));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private static final String DEFAULT_INIT = "{\"company_id\":\"1\",\"adjust_init_report_switch\":0,\"heart_interval\":60,"
            + "\"psw_ord\":[\"google\"],\"limit\":{\"day_num\":20,\"cooling_time\":30,\"week_reg_num\":5},"
            + "\"server_open_notice\":{\"open_switch\":0,\"now_time\":0,\"server_open_time\":0,\"title\":\"\",\"content\":\"\",\"community_url\":\"\"},"
            + "\"simulator_config\":{\"guest_status\":1,\"mg_status\":1,\"email_status\":1,\"lead_code_status\":1},"
            + "\"channel_config\":{\"tradplus_app_id\":\"TP-APP-1001\",\"tradplus_adid\":\"\",\"new_tradplus_adid\":{\"daily_reward\":\"TP-UNIT-1\"},"
            + "\"tradplus_user_policy\":0,\"my_center_inner_url\":\"https://game.service.example/my_center/index.html\","
            + "\"privacy_popup\":\"0\",\"use_popup\":0,\"other_login_buttons\":[\"google\",\"facebook\"],\"control_login_type\":[1,3,4,9],"
            + "\"show_faq_type\":1,\"shield_ball\":\"0\",\"adjust_event_init_success_token\":\"init01\","
            + "\"adjust_event_login_success_token\":\"login01\",\"adjust_event_third_login_click_token\":\"third01\","
            + "\"adjust_event_other_login_click_token\":\"other01\"}}";

    private static final String DEFAULT_SHARE = "{\"ID\":\"7\",\"TITLE\":\"Brawl\",\"DESCRIP\":\"#rolename# (#roleid#) reached rank #rolerank#! Code: #invitecode#\","
            + "\"SHARE_URL\":\"https://game.portal.example/share\",\"ZAN_URL\":\"https://www.facebook.com/brawl.game\",\"ZAN_NUM\":\"1280\"}";

    // ------------------------------------------------------------------ transport

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        try {
            JSONObject body = readBody(exchange);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Log.i(TAG, exchange.getRequestMethod() + " " + path + " " + body);
            reply = route(path, body, query);
        } catch (Exception e) {
            reply = null;
        }
        byte[] out = (reply == null ? "not found" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        // no kept-alive connections, so none outlives this server when a new one takes the port
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String text = buffer.toString("UTF-8");
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static JSONObject ok(Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", 0).put("message", "ok");
        return data == null ? reply : reply.put("data", data);
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    // ------------------------------------------------------------------ routes

    private synchronized JSONObject route(String path, JSONObject body, Map<String, String> query) throws Exception {
        switch (path) {
            case "/muser/active":
                return ok(new JSONObject().put("device_code", body.optString("device_code_new")));
            case "/sdk/init":
                return initData == null ? fail(1001, "server maintenance") : ok(initData);
            case "/sdk/product_ids":
                return ok(new JSONArray(productIds));
            case "/log/event":
            case "/log/install":
            case "/push/token":
            case "/push/popup_setting":
            case "/FbShare/share_statistic":
                received.add(body.put("path", path));
                return ok(null);
            case "/index.html":
                received.add(new JSONObject(query).put("path", path));
                accountRole(query);
                return ok(null);
            case "/FbShare/shareInfo":
                return ok(shareInfo);
            case "/api/reg_login_email_send":
                return sendCode(body);
            case "/api/register":
                return register(body);
            case "/api/login":
                return mgLogin(body);
            case "/api/email_login":
                return emailLogin(body);
            case "/api/other_login":
                return otherLogin(body);
            case "/api/session_login":
                return sessionLogin(body);
            case "/api/bind":
                return bind(body);
            case "/api/unbind":
                return unbind(body);
            case "/api/bind_email":
                return bindEmail(body);
            case "/api/bind_info":
                return bindInfo(body);
            case "/api/game_info_list":
                return gameInfoList(body);
            case "/api/update_password":
                return updatePassword(body);
            case "/api/reset_password":
                return resetPassword(body);
            case "/payment/google/get_order_id":
                return orderId(body, query);
            case "/payment/google/notify":
                return notifyFailures-- > 0 ? null : notifyPurchase(body);
            case "/api/last_order":
                return lastOrder(body);
            case "/api/lead_code":
                return leadCode(body);
            case "/api/verify_account":
                return verifyAccount(body);
            case "/api/delete_account":
                return deleteAccount(body);
            case "/push/message":
                received.add(new JSONObject(body.toString()).put("path", path));
                return pushMessages(body);
            case "/push/action":
                return pushAction(body);
            case "/Detect/config":
                return ok(new JSONObject().put("hosts", new JSONArray(detectHosts)));
            case "/Detect/ping":
                return ok(null);
            case "/Detect/report":
                received.add(body.put("path", path));
                return ok(null);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private Account newAccount(int loginType, String username) {
        Account account = new Account();
        account.loginAccount = "U" + (nextId++);
        account.username = username;
        account.loginType = loginType;
        account.types.add(loginType);
        accounts.put(account.loginAccount, account);
        return account;
    }

    private JSONObject loginData(Account account, boolean isReg) throws JSONException {
        return new JSONObject().put("loginAccount", account.loginAccount).put("sessionKey", account.sessionKey)
                .put("username", account.username).put("usernameDisplay", account.username)
                .put("loginType", account.loginType).put("loginTypeList", new JSONArray(account.types))
                .put("mgAccount", account.mgAccount).put("email", account.email)
                .put("unbindMgAccount", account.types.contains(1) && account.types.size() > 1)
                .put("isReg", isReg ? "1" : "0").put("bindRemindPopup", account.types.size() == 1 ? 1 : 0)
                .put("infoCollect", infoCollectUrl == null ? 0 : 1).put("infoCollectUrl", infoCollectUrl);
    }

    private JSONObject login(Account account, int loginType, boolean isReg) throws JSONException {
        if (account.deleting) {
            return fail(-145, "72");
        }
        account.loginType = loginType;
        account.sessionKey = UUID.randomUUID().toString().replace("-", "");
        return ok(loginData(account, isReg));
    }

    private Account byMg(String name) {
        for (Account account : accounts.values()) {
            if (name != null && name.equals(account.mgAccount)) {
                return account;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private Account byThird(int type, String openId) {
        for (Account account : accounts.values()) {
            String[] bound = account.third.get(type);
            if (bound != null && bound[0].equals(openId)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose session the request carries, or null. */
    private Account bySession(JSONObject body) {
        Account account = accounts.get(body.optString("loginAccount"));
        String session = body.has("sessionId") ? body.optString("sessionId") : body.optString("sessionKey");
        return account != null && session.equals(account.sessionKey) ? account : null;
    }

    private boolean codeMatches(String email, String code) {
        return email != null && code != null && !code.isEmpty() && code.equals(emailCodes.get(email.toLowerCase()));
    }

    private JSONObject sendCode(JSONObject body) throws JSONException {
        String email = body.optString("email");
        if (body.optInt("type") == 5) {
            Account account = byMg(body.optString("loginAccount"));
            if (account == null || account.email == null) {
                return fail(606, "no email bound to this account");
            }
            email = account.email;
        }
        if (!email.contains("@")) {
            return fail(605, "invalid email address");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        emailCodes.put(email.toLowerCase(), code);
        Log.i(TAG, "mail to " + email + ": your code is " + code);
        return ok(null);
    }

    private JSONObject register(JSONObject body) throws JSONException {
        String name = body.optString("loginAccount");
        String password = body.optString("password");
        if (name.isEmpty() || byMg(name) != null) {
            return fail(602, "account already exists");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail(603, "password must be 6-20 characters");
        }
        Account account = newAccount(1, name);
        account.mgAccount = name;
        account.password = password;
        return login(account, 1, true);
    }

    private JSONObject mgLogin(JSONObject body) throws JSONException {
        String name = body.optString("loginAccount");
        String password = body.optString("password");
        Account account = byMg(name);
        if (account != null && account.password.equals(password)) {
            return login(account, 1, false);
        }
        for (Account owner : accounts.values()) {
            if (name.equals(owner.leadCode) && password.equals(owner.leadPassword)) {
                return login(owner, owner.loginType, false);
            }
        }
        return fail(604, "account or password error");
    }

    private JSONObject emailLogin(JSONObject body) throws JSONException {
        String email = body.optString("email");
        if (!codeMatches(email, body.optString("emailCode"))) {
            return fail(605, "verification code error");
        }
        emailCodes.remove(email.toLowerCase());
        Account account = byEmail(email);
        boolean isReg = account == null;
        if (isReg && body.optInt("type") != 1) {
            return fail(606, "email not registered");
        }
        if (isReg) {
            account = newAccount(9, email);
            account.email = email;
        }
        return login(account, 9, isReg);
    }

    private static int serverType(String label) {
        return "facebook".equals(label) ? 3 : "google".equals(label) ? 4 : 0;
    }

    private JSONObject otherLogin(JSONObject body) throws JSONException {
        int type = serverType(body.optString("channelLabel"));
        String openId = body.optString("openId");
        if (type == 0 || openId.isEmpty() || body.optString("token").isEmpty()) {
            return fail(604, "sign-in not accepted");
        }
        Account account = byThird(type, openId);
        boolean isReg = account == null;
        if (isReg) {
            account = newAccount(type, body.optString("channelLabel") + "_" + openId);
            account.third.put(type, new String[]{openId, account.username});
        }
        return login(account, type, isReg);
    }

    private JSONObject sessionLogin(JSONObject body) throws JSONException {
        Account account = bySession(body);
        return account == null ? fail(608, "session expired") : login(account, account.loginType, false);
    }

    /** Client bind type (Constants.BindType) -> server login type. */
    private static int bindToServer(int bindType) {
        switch (bindType) {
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return bindType;
        }
    }

    private JSONObject bind(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        int type = bindToServer(body.optInt("bindType"));
        if (type == 1) {
            String name = body.optString("bindAccount");
            if (byMg(name) != null) {
                return fail(602, "account already exists");
            }
            String password = body.optString("password");
            if (password.length() < 6 || password.length() > 20) {
                return fail(603, "password must be 6-20 characters");
            }
            account.mgAccount = name;
            account.password = password;
        } else {
            String openId = body.optString("openid");
            Account other = byThird(type, openId);
            if (openId.isEmpty() || body.optString("token").isEmpty()) {
                return fail(604, "sign-in not accepted");
            }
            if (other != null && other != account) {
                return fail(609, "this account is bound to another user");
            }
            account.third.put(type, new String[]{openId, "user_" + openId});
        }
        if (!account.types.contains(type)) {
            account.types.add(type);
        }
        return ok(loginData(account, false));
    }

    private JSONObject unbind(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        int type = bindToServer(body.optInt("unbindType"));
        if (!account.types.contains(type)) {
            return fail(610, "login type not bound");
        }
        if (account.types.size() == 1) {
            return fail(610, "cannot unbind the only login method");
        }
        if (type == 1 && !account.password.equals(body.optString("password"))) {
            return fail(604, "account or password error");
        } else if (type == 9 && !codeMatches(account.email, body.optString("emailCode"))) {
            return fail(605, "verification code error");
        } else if (type != 1 && type != 9 && !account.third.get(type)[0].equals(body.optString("openid"))) {
            return fail(604, "sign-in not accepted");
        }
        if (type == 1) {
            account.mgAccount = null;
            account.password = null;
        } else if (type == 9) {
            account.email = null;
        } else {
            account.third.remove(type);
        }
        account.types.remove(Integer.valueOf(type));
        return ok(loginData(account, false));
    }

    private JSONObject bindEmail(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        String email = body.optString("email");
        if (!codeMatches(email, body.optString("verify"))) {
            return fail(605, "verification code error");
        }
        Account other = byEmail(email);
        if (other != null && other != account) {
            return fail(609, "this email is bound to another user");
        }
        emailCodes.remove(email.toLowerCase());
        account.email = email;
        if (!account.types.contains(9)) {
            account.types.add(9);
        }
        return ok(loginData(account, false));
    }

    private JSONObject bindInfo(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        JSONObject data = new JSONObject();
        String[][] names = {{"3", "fb"}, {"4", "google"}, {"7", "line"}, {"8", "twitter"}, {"10", "yahoo"}};
        for (String[] name : names) {
            String[] bound = account.third.get(Integer.parseInt(name[0]));
            data.put(name[1] + "Name", bound == null ? "" : bound[1]).put(name[1] + "Account", bound == null ? "" : bound[0]);
            data.put(name[1] + "BindReward", bound == null);
        }
        data.put("mgBindReward", account.mgAccount == null).put("emailBindReward", account.email == null);
        return ok(data);
    }

    /** The roles the heartbeat reported for an account, as the game list shows them. */
    private void accountRole(Map<String, String> query) {
        Account account = accounts.get(query.get("login_account"));
        if (account == null || query.get("role_id") == null) {
            return;
        }
        for (String[] role : account.roles) {
            if (role[0].equals(query.get("role_id")) && role[1].equals(query.get("game_server_id"))) {
                return;
            }
        }
        account.roles.add(new String[]{query.get("role_id"), query.get("game_server_id")});
    }

    private JSONObject gameInfoList(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        JSONArray roles = new JSONArray();
        for (String[] role : account.roles) {
            roles.put(new JSONObject().put("roleName", role[0]).put("serverName", "S" + role[1]));
        }
        return ok(new JSONArray().put(new JSONObject().put("cpGameName", "Brawl").put("isSelect", false).put("list", roles)));
    }

    private JSONObject updatePassword(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        if (account.password == null || !account.password.equals(body.optString("oldPassword"))) {
            return fail(604, "old password error");
        }
        String password = body.optString("newPassword");
        if (password.length() < 6 || password.length() > 20) {
            return fail(603, "password must be 6-20 characters");
        }
        account.password = password;
        return ok(null);
    }

    private JSONObject resetPassword(JSONObject body) throws JSONException {
        Account account = byMg(body.optString("loginAccount"));
        if (account == null || !codeMatches(account.email, body.optString("code"))) {
            return fail(605, "verification code error");
        }
        String password = body.optString("password");
        if (password.length() < 6 || password.length() > 20) {
            return fail(603, "password must be 6-20 characters");
        }
        emailCodes.remove(account.email.toLowerCase());
        account.password = password;
        return ok(null);
    }

    private JSONObject leadCode(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        String password = body.optString("password");
        if (password.length() < 6 || password.length() > 20) {
            return fail(603, "password must be 6-20 characters");
        }
        account.leadCode = "L" + String.format("%08d", random.nextInt(100000000));
        account.leadPassword = password;
        return ok(new JSONObject().put("leadCode", account.leadCode));
    }

    /** One of the account's login types proven, toward deleting it. */
    private JSONObject verifyAccount(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        int type = body.optInt("verifyType");
        boolean proven;
        if (type == 1) {
            proven = account.password != null && account.password.equals(body.optString("password"));
        } else if (type == 9) {
            proven = codeMatches(account.email, body.optString("emailCode"));
        } else {
            String[] bound = account.third.get(type);
            proven = bound != null && bound[0].equals(body.optString("openid")) && !body.optString("token").isEmpty();
        }
        if (!proven) {
            return fail(type == 9 ? 605 : 604, "verification failed");
        }
        if (!account.verified.contains(type)) {
            account.verified.add(type);
        }
        return ok(null);
    }

    private JSONObject deleteAccount(JSONObject body) throws JSONException {
        Account account = bySession(body);
        if (account == null) {
            return fail(608, "session expired");
        }
        if (account.verified.size() < Math.min(2, account.types.size())) {
            return fail(614, "verify two login methods first");
        }
        account.deleting = true;
        account.sessionKey = null;
        return ok(null);
    }

    private List<JSONObject> inbox(Account account, String filter) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : messages) {
            int kind = message.optInt("kind");
            boolean wanted = "1".equals(filter) ? kind == 1 : kind != 1 && ("0".equals(filter) || String.valueOf(kind).equals(filter));
            if (wanted && !account.deleted.contains(message.optString("id"))) {
                list.add(message);
            }
        }
        return list;
    }

    private JSONObject pushMessages(JSONObject body) throws JSONException {
        Account account = accounts.get(body.optString("loginAccount"));
        if (account == null) {
            return fail(608, "session expired");
        }
        List<JSONObject> list = inbox(account, body.optString("filter"));
        int unread = 0;
        for (JSONObject message : inbox(account, "0")) {
            unread += account.read.contains(message.optString("id")) ? 0 : 1;
        }
        JSONArray page = new JSONArray();
        int from = (Math.max(1, body.optInt("page")) - 1) * 10;
        for (int i = from; i < Math.min(list.size(), from + 10); i++) {
            JSONObject message = new JSONObject(list.get(i).toString());
            page.put(message.put("read", account.read.contains(message.optString("id")) ? "1" : "0"));
        }
        return ok(page).put("unread", unread);
    }

    private JSONObject pushAction(JSONObject body) throws JSONException {
        Account account = accounts.get(body.optString("loginAccount"));
        if (account == null) {
            return fail(608, "session expired");
        }
        String id = body.optString("msgId");
        List<String> target = "read".equals(body.optString("action")) ? account.read : account.deleted;
        if (!id.isEmpty()) {
            target.add(id);
        } else {
            for (JSONObject message : inbox(account, body.optString("filter"))) {
                target.add(message.optString("id"));
            }
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ pay

    private JSONObject orderId(JSONObject body, Map<String, String> query) throws JSONException {
        String product = query.get("product_id");
        if (!accounts.containsKey(body.optString("login_account")) || !productIds.contains(product)) {
            return fail(611, "unknown account or product");
        }
        String orderId = "ORD" + (nextId++);
        orders.put(orderId, new JSONObject(body.toString()).put("order_id", orderId).put("product_id", product));
        return ok(new JSONObject().put("order_id", orderId).put("product_id", product));
    }

    private JSONObject notifyPurchase(JSONObject body) throws Exception {
        String purchaseData = URLDecoder.decode(body.optString("purchase_data"), "UTF-8");
        String signature = URLDecoder.decode(body.optString("signature"), "UTF-8");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
        if (!Base64.encodeToString(digest, Base64.NO_WRAP).equals(signature)) {
            return fail(613, "signature error");
        }
        JSONObject purchase = new JSONObject(purchaseData);
        JSONObject order = orders.get(body.optString("order_id"));
        if (order == null || !order.optString("product_id").equals(purchase.optString("productId"))) {
            return fail(611, "unknown order");
        }
        String token = purchase.optString("purchaseToken");
        if (deliveredTokens.contains(token)) {
            return fail(612, "purchase already delivered");
        }
        deliveredTokens.add(token);
        order.put("delivered", true).put("channel_order_id", body.optString("channel_order_id"));
        received.add(new JSONObject().put("path", "/payment/google/notify").put("order", order));
        return ok(new JSONObject().put("order_id", order.optString("order_id")));
    }

    private JSONObject lastOrder(JSONObject body) throws JSONException {
        JSONObject last = null;
        for (JSONObject order : orders.values()) {
            if (order.optString("login_account").equals(body.optString("login_account"))
                    && order.optString("product_id").equals(body.optString("product_id")) && !order.optBoolean("delivered")) {
                last = order;
            }
        }
        return last == null ? fail(611, "unknown order") : ok(new JSONObject().put("order_id", last.optString("order_id")));
    }
}
