/*
 * Each POST body is decoded with Base64Coder into a JSON request and routed by the part of its
 * path from "/sdk/" on, with any trailing "/g/<id>" removed. One handler answers it with a reply
 * whose "res" object holds a code and a message, and handle then adds a timestamp and a signature
 * over that reply before encoding it back. An unknown path gets 404, and any exception thrown
 * while handling gets a plain 400. Users, sessions, SMS codes, phone owners, invite codes and
 * orders live in concurrent maps shared by all requests. Login creates the user and issues session
 * tokens, and later calls find the user only when authToken maps to the platformUId sent. The
 * public setters let a test change what init and login answer while the server runs.
 */
package standin.server;

import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.http.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * A plain stand-in for the SDK's own server, which can't be had: not the real service. It listens
 * on 127.0.0.1 and answers the paths the SDK's tasks post to (any prefix, "/g/<gameId>" suffix)
 * in the SDK's wire format (Base64Coder) with replies signed by the SDK's GsonUtil, keeping its
 * accounts, SMS codes and orders in memory. It never takes a payment: every order stays unpaid.
 * GET requests get plain pages: the account-deletion page for paths ending in "/logout", an
 * agreement page for paths under "/agreement/", the payment page for any other. Run: java
 * standin.server.SdkServerStandIn with -Dstandin.port (default 18080) and -Dstandin.signKey (the
 * SDK's sign_key).
 */
public class SdkServerStandIn {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final GsonUtil signer;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger seq = new AtomicInteger(1000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> accountTokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> phoneOwners = new ConcurrentHashMap<>();
    private final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private volatile boolean actCodeRequired;
    private volatile boolean realNameRequired = true;
    private volatile int latestVersion;
    private volatile String updateUrl;
    private volatile int updateSizeKb;
    private volatile String updateText;
    private volatile boolean tapTapAllowed = true;
    private volatile boolean keyLogin;
    private volatile String extArgs = "cs_data=off";

    private static class User {
        String uid;
        int type;
        String mark;
        String phone = "";
        String accountToken;
        long firstJoinDate = System.currentTimeMillis();
        boolean realName;
        int age;
        boolean destroyed;
        String tmpUser;
        String tmpPwd;
        long tmpUntil;
        long onlineDay;
        int onlineSeconds;
    }

    public SdkServerStandIn(int port, String signKey) throws IOException {
        signer = new GsonUtil(signKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 400, "bad request: " + e.getMessage());
            }
        });
    }

    public static void main(String[] args) throws IOException {
        String key = System.getProperty("standin.signKey");
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("set -Dstandin.signKey to the SDK's sign_key");
        }
        SdkServerStandIn standIn = new SdkServerStandIn(Integer.getInteger("standin.port", 18080), key);
        standIn.start();
        System.out.println("SDK server stand-in on http://127.0.0.1:" + standIn.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The last SMS code sent to the phone (what the phone would receive), or null.
     */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Whether init asks devices that have not passed an invite code for one.
     */
    public void setActCodeRequired(boolean required) {
        actCodeRequired = required;
    }

    /**
     * Whether logins of accounts that are not real-named ask for the real-name check.
     */
    public void setRealNameRequired(boolean required) {
        realNameRequired = required;
    }

    /**
     * A forced update for apps whose versionCode is below this version: the package's size in KB
     * and the update's text (empty: the prompt shows the size).
     */
    public void setLatestVersion(int version, String url, int sizeKb, String text) {
        latestVersion = version;
        updateUrl = url;
        updateSizeKb = sizeKb;
        updateText = text;
    }

    /**
     * Whether init lists TapTap (27) among the allowed third-party platforms (it does by default).
     */
    public void setTapTapAllowed(boolean allowed) {
        tapTapAllowed = allowed;
    }

    /**
     * What init offers the account center: the login key, and the extArgs (customer service).
     */
    public void setAccountCenter(boolean keyLogin, String extArgs) {
        this.keyLogin = keyLogin;
        this.extArgs = extArgs;
    }

    /**
     * Ends the account's sessions, as when they time out.
     */
    public void expireSessions(String uid) {
        sessions.values().removeIf(uid::equals);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            send(exchange, 200, path.endsWith("/logout") ? DELETION_PAGE : path.contains("/agreement/") ? AGREEMENT_PAGE : PAYMENT_PAGE);
            return;
        }
        String body = Base64Coder.decodeAndUnCompress(exchange.getRequestBody(), true);
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        int sdk = path.indexOf("/sdk/");
        JsonObject reply = sdk < 0 ? null : answer(path.substring(sdk).replaceFirst("/g/[^/]*$", ""), req);
        if (reply == null) {
            send(exchange, 404, "no such path");
            return;
        }
        long timestamp = System.currentTimeMillis();
        reply.addProperty("timestamp", timestamp);
        reply.addProperty("sign", signer.signData(reply, timestamp));
        send(exchange, 200, Base64Coder.compressAndEncode(gson.toJson(reply), true));
    }

    private JsonObject answer(String api, JsonObject req) throws IOException {
        switch (api) {
            case "/sdk/Operate/init":
                return init(req);
            case "/sdk/PhoneCode/send":
                return sendCode(req);
            case "/sdk/UserLogin/login":
                return login(req);
            case "/sdk/UserLogin/createTmpUser":
                return tmpUser(req);
            case "/sdk/UserLogin/specialLogout":
                return destroy(req);
            case "/sdk/UserLogin/logoutCancel":
                return logoutCancel(req);
            case "/sdk/RealName/authentication":
                return realName(req);
            case "/sdk/BindPhone/bind":
            case "/sdk/User/upgrade":
                return bindPhone(req);
            case "/sdk/User/inviteCheck":
                return inviteCheck(req);
            case "/sdk/Goods/getGoodsList":
                return goods();
            case "/sdk/Pay/userPayLimit":
                return payLimit(req);
            case "/sdk/Pay/order":
                return order(req);
            case "/sdk/Pay/orderSdkVerify":
                return orderVerify(req);
            case "/sdk/Pay/checkOrderDeliverByChannel":
                return orderStatus(req);
            case "/sdk/Protocol/online":
                return heart(req);
            default:
                return null;
        }
    }

    private JsonObject init(JsonObject req) throws IOException {
        JsonObject basic = req.getAsJsonObject("basicInfo");
        JsonObject reply = ok();
        reply.addProperty("heart", 60);
        reply.addProperty("isEdition", false);
        reply.addProperty("needActCode", actCodeRequired && !inviteCodes.containsValue(str(basic, "uniqueId")));
        JsonArray platforms = new JsonArray();
        platforms.add(3);
        platforms.add(4);
        if (tapTapAllowed) {
            platforms.add(27);
        }
        reply.add("thirdLoginAllow", platforms);
        boolean update = basic != null && basic.get("versionCode").getAsInt() < latestVersion;
        reply.addProperty("mandatory_update", update ? 1 : 0);
        reply.addProperty("mandatory_update_url", update ? updateUrl : "");
        reply.addProperty("mandatory_update_version", String.valueOf(latestVersion));
        if (update) {
            reply.addProperty("mandatory_update_size", updateSizeKb);
            reply.addProperty("mandatory_update_txt", URLEncoder.encode(updateText, "UTF-8"));
        }
        reply.addProperty("qqGroup", "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dstandin");
        reply.addProperty("openUserPwdLogin", keyLogin ? "on" : "off");
        reply.addProperty("extArgs", extArgs);
        return reply;
    }

    private JsonObject sendCode(JsonObject req) {
        String phone = str(req, "phone");
        if (!PHONE.matcher(phone).matches()) {
            return res(400, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SDK server stand-in: SMS code for " + phone + " is " + code);
        return res(200, "验证码已发送");
    }

    private JsonObject login(JsonObject req) {
        int type = req.get("accountType").getAsInt();
        String uid;
        if (type == 1) {
            String phone = str(req, "accountName");
            if (!PHONE.matcher(phone).matches()) {
                return res(400, "手机号格式错误");
            }
            if (!str(req, "verifyCode").equals(smsCodes.get(phone))) {
                return res(405, "验证码错误");
            }
            smsCodes.remove(phone);
            uid = phoneOwners.get(phone);
            if (uid == null) {
                uid = derive("1:" + phone);
                phoneOwners.put(phone, uid);
            }
        } else if (type == 10) {
            uid = accountTokens.get(str(req, "accountToken"));
            if (uid == null) {
                return res(438, "登录已失效，请重新登录");
            }
        } else if (str(req, "thirdUId").isEmpty() || str(req, "thirdToken").isEmpty()) {
            return res(400, "授权信息不完整");
        } else {
            uid = derive(type + ":" + str(req, "thirdUId"));
        }
        User user = users.get(uid);
        boolean firstJoin = user == null;
        if (firstJoin) {
            user = new User();
            user.uid = uid;
            user.type = type;
            user.mark = type == 1 ? str(req, "accountName") : str(req, "thirdUId");
            users.put(uid, user);
        }
        if (type == 1) {
            user.phone = str(req, "accountName");
        }
        if (user.accountToken == null || "REFRESH_USER_ALL_TOKEN".equals(str(req, "refreshToken"))) {
            accountTokens.values().remove(uid);
            user.accountToken = token();
            accountTokens.put(user.accountToken, uid);
        }
        JsonObject reply = user.destroyed ? res(202, "该账号已申请注销，是否激活账号？") : ok();
        reply.addProperty("accountType", user.type);
        reply.addProperty("accountMark", user.mark);
        reply.addProperty("platformUId", uid);
        if (!user.destroyed) {
            reply.addProperty("platformToken", session(uid));
            reply.addProperty("authToken", session(uid));
            reply.addProperty("accountToken", user.accountToken);
        }
        reply.addProperty("thirdUId", str(req, "thirdUId"));
        reply.addProperty("isRealName", user.realName);
        reply.addProperty("needRealName", realNameRequired);
        reply.addProperty("firstJoin", firstJoin);
        reply.addProperty("firstJoinDate", user.firstJoinDate);
        reply.addProperty("age", user.age);
        reply.addProperty("phone", user.phone);
        return reply;
    }

    private JsonObject tmpUser(JsonObject req) {
        User user = user(req);
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        long now = System.currentTimeMillis();
        if (user.tmpUser == null || now >= user.tmpUntil || "REFRESH".equals(str(req, "refresh"))) {
            user.tmpUser = "T" + seq.incrementAndGet();
            user.tmpPwd = String.format("%06d", random.nextInt(1000000));
            user.tmpUntil = now + 600000;
        }
        JsonObject reply = ok();
        reply.addProperty("user", user.tmpUser);
        reply.addProperty("pwd", user.tmpPwd);
        reply.addProperty("overTime", (int) ((user.tmpUntil - now) / 1000));
        return reply;
    }

    private JsonObject destroy(JsonObject req) {
        User user = user(req);
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        user.destroyed = true;
        sessions.values().removeIf(user.uid::equals);
        return res(200, "账号已注销");
    }

    private JsonObject logoutCancel(JsonObject req) {
        User user = users.get(str(req, "platformUId"));
        if (user == null || !user.destroyed) {
            return res(400, "账号未注销");
        }
        user.destroyed = false;
        return res(200, "账号已激活，请重新登录");
    }

    private JsonObject realName(JsonObject req) {
        User user = user(req);
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        String idCard = str(req, "idCard");
        int age = age(idCard);
        if (str(req, "name").trim().isEmpty() || age < 0) {
            return res(400, "姓名或身份证号码有误");
        }
        user.realName = true;
        user.age = age;
        JsonObject reply = ok();
        reply.addProperty("age", age);
        return reply;
    }

    private JsonObject bindPhone(JsonObject req) {
        User user = user(req);
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        String phone = req.has("phone") ? str(req, "phone") : str(req, "accountName");
        if (!PHONE.matcher(phone).matches()) {
            return res(400, "手机号格式错误");
        }
        if (!str(req, "code").equals(smsCodes.get(phone))) {
            return res(405, "验证码错误");
        }
        String owner = phoneOwners.get(phone);
        if (owner != null && !owner.equals(user.uid)) {
            return res(406, "该手机号已绑定其他账号");
        }
        smsCodes.remove(phone);
        phoneOwners.put(phone, user.uid);
        user.phone = phone;
        return res(200, "绑定成功");
    }

    private JsonObject inviteCheck(JsonObject req) {
        String code = str(req, "inviteCode");
        String device = str(req.getAsJsonObject("basicInfo"), "uniqueId");
        if (!code.matches("[0-9A-Za-z]{8}")) {
            return res(400, "激活码无效");
        }
        String usedBy = inviteCodes.putIfAbsent(code, device);
        return usedBy == null || usedBy.equals(device) ? res(200, "激活成功") : res(400, "激活码已被使用");
    }

    private JsonObject goods() {
        JsonArray goods = new JsonArray();
        String[][] catalog = {{"gold_6", "G1001", "6.00", "60钻石"}, {"gold_30", "G1002", "30.00", "300钻石"},
                {"gold_98", "G1003", "98.00", "980钻石"}};
        for (String[] item : catalog) {
            JsonObject channel = new JsonObject();
            channel.addProperty("currency", "RMB");
            channel.addProperty("goodsId", item[1]);
            channel.addProperty("money", item[2]);
            channel.addProperty("moneyType", 1);
            channel.addProperty("payChannelId", "100");
            channel.addProperty("rechargeName", item[3]);
            JsonArray list = new JsonArray();
            list.add(channel);
            JsonObject product = new JsonObject();
            product.addProperty("rechargeId", item[0]);
            product.add("list", list);
            goods.add(product);
        }
        JsonObject reply = ok();
        reply.add("goods", goods);
        return reply;
    }

    /**
     * Minors: none under 8; a single payment up to 50 (8-15) or 100 (16-17). Nothing is ever paid
     * here, so the monthly total is never reached.
     */
    private JsonObject payLimit(JsonObject req) {
        User user = users.get(str(req, "platformUId"));
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        float amount = req.get("amount").getAsFloat();
        if (!user.realName || user.age >= 18) {
            return ok();
        }
        if (user.age < 8) {
            return res(449, "根据国家相关规定，未满8周岁的用户不能充值");
        }
        int single = user.age < 16 ? 50 : 100;
        return amount > single ? res(447, "单次充值金额不能超过" + single + "元") : ok();
    }

    private JsonObject order(JsonObject req) {
        User user = user(req);
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        JsonObject product = null;
        for (Object element : goods().getAsJsonArray("goods")) {
            JsonObject item = (JsonObject) element;
            if (item.get("rechargeId").getAsString().equals(str(req, "productCode"))) {
                product = item.getAsJsonArray("list").get(0).getAsJsonObject();
            }
        }
        if (product == null) {
            return res(404, "商品不存在");
        }
        String orderId = "P" + seq.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("uid", user.uid);
        order.addProperty("gameOrderId", str(req, "gameOrderId"));
        orders.put(orderId, order);
        JsonObject reply = ok();
        reply.addProperty("platformOrderId", orderId);
        reply.addProperty("goodsId", product.get("goodsId").getAsString());
        reply.addProperty("amount", product.get("money").getAsString());
        reply.addProperty("currency", product.get("currency").getAsString());
        reply.add("payData", new JsonObject());
        reply.addProperty("accountId", user.uid);
        return reply;
    }

    private JsonObject orderVerify(JsonObject req) {
        JsonObject order = orders.get(str(req, "pfOrderId"));
        if (order == null || !str(order, "uid").equals(str(req, "platformUId"))
                || !str(order, "gameOrderId").equals(str(req, "orderId"))) {
            return res(404, "订单不存在");
        }
        return ok();
    }

    /**
     * Each order's status: 0 unpaid (every known order), -1 unknown.
     */
    private JsonObject orderStatus(JsonObject req) {
        JsonArray result = new JsonArray();
        if (req.has("orderParams")) {
            for (Object element : req.getAsJsonArray("orderParams")) {
                JsonObject item = (JsonObject) element;
                JsonObject status = new JsonObject();
                status.addProperty("orderId", str(item, "orderId"));
                status.addProperty("pfOrderId", str(item, "pfOrderId"));
                status.addProperty("status", orders.containsKey(str(item, "pfOrderId")) ? 0 : -1);
                result.add(status);
            }
        }
        JsonObject reply = ok();
        reply.add("orderParams", result);
        return reply;
    }

    /**
     * Online time per day, one beat (60 s) at a time. Adults play freely. Minors get an hour a day
     * (201 in its last five minutes, then 441) and none from 22:00 to 8:00 (443); an account that is
     * not real-named is a guest with an hour's trial a day, then 442 (upgrade). 441-443 go offline.
     */
    private JsonObject heart(JsonObject req) {
        User user = users.get(str(req, "platformUId"));
        if (user == null) {
            return res(438, "登录已失效，请重新登录");
        }
        long day = System.currentTimeMillis() / 86400000L;
        if (user.onlineDay != day) {
            user.onlineDay = day;
            user.onlineSeconds = 0;
        }
        user.onlineSeconds += 60;
        boolean minor = !user.realName || user.age < 18;
        int limit = minor ? Math.max(0, 3600 - user.onlineSeconds) : -1;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JsonObject reply = !minor ? ok()
                : !user.realName ? (limit == 0 ? res(442, "游客体验时间已用完，请升级为正式账号") : ok())
                : limit == 0 ? res(441, "今日游戏时间已用完")
                : hour >= 22 || hour < 8 ? res(443, "每日22时至次日8时不能为未成年人提供游戏服务")
                : limit <= 300 ? res(201, "今日剩余游戏时间不足5分钟") : ok();
        reply.addProperty("totalTime", user.onlineSeconds);
        reply.addProperty("limitTime", limit);
        reply.addProperty("offline", reply.getAsJsonObject("res").get("code").getAsInt() >= 441);
        return reply;
    }

    /**
     * The user whose platformUId the request names, if its authToken is a session of that user.
     */
    private User user(JsonObject req) {
        String uid = str(req, "platformUId");
        return uid.equals(sessions.get(str(req, "authToken"))) ? users.get(uid) : null;
    }

    private String session(String uid) {
        String token = token();
        sessions.put(token, uid);
        return token;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The same account id for the same login name, e.g. "4:qq-openid".
     */
    private static String derive(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(UTF8));
            return String.valueOf(10000000L + (((digest[0] & 0xffL) << 24 | (digest[1] & 0xff) << 16
                    | (digest[2] & 0xff) << 8 | (digest[3] & 0xff)) % 90000000L));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Age in whole years from the birth date in an 18-digit id card; -1 when it is not one.
     */
    private static int age(String idCard) {
        if (!ID_CARD.matcher(idCard).matches()) {
            return -1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            Date birth = format.parse(idCard.substring(6, 14));
            Calendar born = Calendar.getInstance();
            born.setTime(birth);
            Calendar now = Calendar.getInstance();
            if (born.after(now)) {
                return -1;
            }
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            boolean beforeBirthday = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                    < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH);
            return beforeBirthday ? age - 1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String str(JsonObject json, String key) {
        return json == null || !json.has(key) || json.get(key).isJsonNull() ? "" : json.get(key).getAsString();
    }

    private static JsonObject ok() {
        return res(200, "成功");
    }

    private static JsonObject res(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        JsonObject reply = new JsonObject();
        reply.add("res", res);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static final String PAYMENT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head>"
            + "<body><h3>收银台（本地测试服务器）</h3><p id=\"order\"></p><p>本地测试服务器不提供支付。</p>"
            + "<button onclick=\"lyWebApi.payCancel()\">取消支付</button><script>"
            + "function getUserInfoResult(info, name) { var o = JSON.parse(info);"
            + " document.getElementById('order').textContent = (name || o.productCode) + '：' + o.amount + ' 元'; }"
            + "if (window.lyWebApi) lyWebApi.getUserInfo();</script></body></html>";

    private static final String DELETION_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注销账号</title></head>"
            + "<body><h3>注销账号</h3><p>注销后账号将无法登录，可在登录时重新激活。</p>"
            + "<button onclick=\"lyWebApi.logout()\">确认注销</button> <button onclick=\"lyWebApi.back()\">返回</button>"
            + "</body></html>";

    private static final String AGREEMENT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>协议</title></head>"
            + "<body><h3>协议（本地测试服务器）</h3><p>本地测试服务器提供的协议页。</p>"
            + "<button onclick=\"lyWebApi.closeWindow()\">返回</button></body></html>";
}
