/*
 * handle() serves every request. A /files/ path returns stored or built-in bytes. Any other path
 * is decoded from its query and body into one form map, dispatched by route() under the lock on
 * the shared StubState, and wrapped in the reply envelope. A thrown Fail or number error becomes
 * its code and message, and 40001 also gets a relogin dialog tip. Tests change the announced
 * version, risk result, invites and red dots through the public setters.
 */
package com.eltedor.stub.server;

// Stand-in for the app's backend: the API host (at /), the dqcenter host (at /dq), the dqcenter jhy
// host (at /jhy) and the certification plug-in's pay gateway (at /pay). It is not the real sign-in,
// billing and investing platform: it keeps users, tokens, balances, products, investments and SMS
// codes in memory and computes each reply from the request and that state, in the envelope
// {"respStatusCode","respErrorMsg","data","tips"}. SMS codes are printed to its log.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.eltedor.stub.server.StubState.Investment;
import com.eltedor.stub.server.StubState.Order;
import com.eltedor.stub.server.StubState.Product;
import com.eltedor.stub.server.StubState.SmsSession;
import com.eltedor.stub.server.StubState.User;

public final class StubServer {

    static final String PAY_KEY = "melnetec-pay";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** A one-page PDF, served for any /files/*.pdf (contracts and agreements as documents). */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;

    private final HttpServer server;
    private final StubState st;
    private final SecureRandom rnd = new SecureRandom();
    private volatile String latestVersion = System.getProperty("stub.latestVersion");
    private volatile boolean forceUpdate = Boolean.getBoolean("stub.forceUpdate");

    private StubServer(int port) throws IOException {
        st = new StubState();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        log("listening on " + s.baseUrl());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT; the dqcenter hosts are baseUrl()+"/dq" and +"/jhy", the pay gateway +"/pay". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to a phone number or an sms_sessionid (what the user reads on the phone). */
    public String lastSmsCode(String phoneOrSession) {
        synchronized (st) {
            return st.lastSms.get(phoneOrSession);
        }
    }

    /** The newest version that /about/version_update announces (null: none newer); force = forced update. */
    public void setLatestVersion(String version, boolean force) {
        latestVersion = version;
        forceUpdate = force;
    }

    /** Records a risk evaluation for the user (stands in for the H5 evaluation page). */
    public void setRiskEvaluation(String phone, int prize) {
        synchronized (st) {
            User u = st.usersByPhone.get(phone);
            u.riskTimes++;
            u.riskPrize = prize;
        }
    }

    /** Binds a phone to an invite code (stands in for the H5 invite page); /register/invite_code answers it. */
    public void bindInvite(String phone, String inviteCode) {
        synchronized (st) {
            st.pendingInvites.put(phone, inviteCode);
        }
    }

    /** Raises or clears a red dot of the user (stands in for the operators' back office); /reddot/list answers it. */
    public void setRedDot(String phone, String column, String value) {
        synchronized (st) {
            st.usersByPhone.get(phone).reddot.put(column, value);
        }
    }

    /** The user's red dot of a column ("1" raised, "0" cleared). */
    public String redDot(String phone, String column) {
        synchronized (st) {
            return st.usersByPhone.get(phone).reddot.get(column);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stand-in backend (not the real service) at " + s.baseUrl()
                + "  -Deltedor.apiHost=" + s.baseUrl() + " -Deltedor.dqcenterHost=" + s.baseUrl() + "/dq"
                + " -Deltedor.dqcenterJhyHost=" + s.baseUrl() + "/jhy -Dmelnetec.host=" + s.baseUrl() + "/pay");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ transport

    private static void log(String msg) {
        System.out.println("[stub-server] " + msg);
    }

    /** A failure reply: respStatusCode and respErrorMsg. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(fixCharset(ex.getRequestURI().getRawQuery()), form);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            String host = "api";
            for (String h : new String[]{"dq", "jhy", "pay"}) {
                if (path.startsWith("/" + h + "/")) {
                    host = h;
                    path = path.substring(h.length() + 1);
                }
            }
            log(ex.getRequestMethod() + " " + host + " " + path + " " + form.keySet());
            Map<String, Object> env = new LinkedHashMap<>();
            Object data;
            try {
                synchronized (st) {
                    data = route(host, path, form);
                }
                env.put("respStatusCode", "0000");
                env.put("respErrorMsg", "");
                env.put("data", data);
                env.put("tips", null);
            } catch (Fail | NumberFormatException e) {
                Fail f = e instanceof Fail ? (Fail) e : new Fail("40002", "参数格式错误");
                env.put("respStatusCode", f.code);
                env.put("respErrorMsg", f.getMessage());
                env.put("data", null);
                env.put("tips", "40001".equals(f.code) ? m("type", "dialog", "statusCode", f.code,
                        "errorMsg", f.getMessage(), "tipsContent", "您的登录已失效，请重新登录") : null);
                log("  -> " + f.code + " " + f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Raw UTF-8 text in a query (a client that does not percent-encode) arrives as ISO-8859-1. */
    private static String fixCharset(String raw) {
        if (raw == null) {
            return "";
        }
        for (int i = 0; i < raw.length(); i++) {
            if (raw.charAt(i) > 0x7f) {
                return new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return raw;
    }

    private static void parseForm(String s, Map<String, String> form) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] body;
        String type;
        synchronized (st) {
            body = st.files.get(name);
        }
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            if (body == null && name.startsWith("img/")) {
                body = PNG;
            }
        } else if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        } else if (name.endsWith(".pdf")) {
            type = "application/pdf";
            if (body == null) {
                body = PDF;
            }
        } else {
            type = "text/html; charset=utf-8";
            if (body == null && name.endsWith(".html")) {
                body = ("<html><body><h3>" + name + "</h3><p>stand-in page</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        log("GET /files/" + name + (body == null ? " -> 404" : ""));
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, body);
        }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String f(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(BigDecimal b) {
        return b.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal parseMoney(String s) {
        try {
            BigDecimal b = new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
            if (b.signum() <= 0) {
                throw new Fail("40002", "金额必须大于0");
            }
            return b;
        } catch (NumberFormatException e) {
            throw new Fail("40002", "金额格式错误");
        }
    }

    static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(PAY_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private String file(String name) {
        return baseUrl() + "/files/" + name;
    }

    private String url(String pathOrUrl) {
        return pathOrUrl.startsWith("/") ? baseUrl() + pathOrUrl : pathOrUrl;
    }

    private User optUser(Map<String, String> form) {
        User u = st.tokens.get(f(form, "token"));
        if (u != null) {
            st.settle(u);
        }
        return u;
    }

    /** The user of a request that needs a login; no valid token is a lost session (40001). */
    private User need(Map<String, String> form) {
        User u = optUser(form);
        if (u == null) {
            throw new Fail("40001", "登录已失效，请重新登录");
        }
        return u;
    }

    private String login(User u) {
        String token = hex(16);
        st.tokens.put(token, u);
        return token;
    }

    private void dropTokens(User u) {
        st.tokens.values().removeIf(x -> x == u);
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw new Fail("41005", "密码需为6-16位字符");
        }
    }

    private String sendSms(String key, String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        st.lastSms.put(phone, code);
        st.lastSms.put(key, code);
        System.out.println("[stub-sms] to " + phone + " (" + key + "): 您的验证码是" + code + "，请勿泄露。");
        return code;
    }

    // ------------------------------------------------------------------ beans

    private Map<String, Object> userBean(User u) {
        return m("bank", m("bank_card_no", u.bankCardNo, "bank_name", u.bankName, "bank_short_name", u.bankShortName),
                "phone", u.phone, "realname", u.realname, "idno", u.idno, "image_url", u.imageUrl, "user_id", u.id);
    }

    /** {unrepaid capital, unrepaid interest, frozen, earned} of the user's investments on a host ("dq"/"jhy"; null = both). */
    private BigDecimal[] sums(User u, String host) {
        BigDecimal[] r = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (Investment i : st.investments) {
            if (i.user != u || (host != null && !host.equals(i.product.host))) {
                continue;
            }
            if (i.settled) {
                r[3] = r[3].add(i.earn);
            } else {
                r[0] = r[0].add(i.money);
                r[1] = r[1].add(i.earn);
                if (st.frozen(i)) {
                    r[2] = r[2].add(i.money);
                }
            }
        }
        return r;
    }

    private BigDecimal rebate(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Investment i : st.investments) {
            if (u.inviteCode.equals(i.user.referrer)) {
                sum = sum.add(i.money);
            }
        }
        return sum.multiply(new BigDecimal(StubState.s(st.data, "invite_rebate_rate")));
    }

    private Map<String, Object> center(BigDecimal[] s) {
        return m("collected_capital", money(s[0]), "collected_interest", money(s[1]), "freeze_money", money(s[2]),
                "total_collected", money(s[0].add(s[1])));
    }

    private Map<String, Object> accountBean(User u) {
        BigDecimal[] dq = sums(u, "dq"), jhy = sums(u, "jhy");
        BigDecimal total = u.balance.add(dq[0]).add(dq[1]).add(jhy[0]).add(jhy[1]);
        return m("capital", m("total_money", money(total), "use_money", money(u.balance),
                        "collected_earn", money(dq[1].add(jhy[1])), "cumulative_earn", money(dq[3].add(jhy[3])),
                        "invite_rebate", money(rebate(u))),
                "dqcenter", center(dq), "dqcenter_jhy", center(jhy));
    }

    private JsonElement tips() {
        return st.data.get("tips");
    }

    private Map<String, Object> loginBean(User u, String token) {
        return m("account", accountBean(u), "user", userBean(u), "token", token, "tips", tips());
    }

    private Map<String, Object> dingqiBean(Product p) {
        boolean buy = st.canBuy(p);
        return m("is_see_sold", buy || p.seeSold ? 1 : 0, "borrow_id", p.id, "borrow_name", p.name, "borrow_mark", p.mark,
                "borrow_gains", money(p.rate), "borrow_loan_period_num", String.valueOf(p.period), "unit", p.unit,
                "invest_min_money", plain(p.min), "borrow_amount_no", money(p.remaining), "is_can_buy", buy ? 1 : 0,
                "progress_bar", progress(p), "borrow_name_mark", p.nameMark, "borrow_loan_period", p.period + p.unit,
                "detail_url", file("borrow_" + p.id + ".html"));
    }

    private static String progress(Product p) {
        return p.amount.subtract(p.remaining).multiply(BigDecimal.valueOf(100)).divide(p.amount, 0, RoundingMode.DOWN).toPlainString();
    }

    private Map<String, Object> itemBean(Investment i) {
        Product p = i.product;
        return m("id", String.valueOf(i.id), "invest_id", String.valueOf(i.id), "borrow_start_time", DAY.format(p.raiseEnd),
                "borrow_status", i.settled ? "3" : st.frozen(i) ? "1" : "2", "borrow_name", p.name, "borrow_id", p.id,
                "invest_money", money(i.money), "borrow_loan_period", p.period + p.unit, "rate", money(p.rate),
                "name", p.nameMark, "borrow_amount", money(p.amount), "loan_period", p.period + p.unit,
                "borrow_amount_yes", money(p.amount.subtract(p.remaining)), "borrow_amount_no", money(p.remaining),
                "repayed_interest", money(i.settled ? i.earn : BigDecimal.ZERO), "repay_start_time", DAY.format(p.repay),
                "expected_earn", money(i.earn), "end_time", DAY.format(p.repay), "deal_type", p.dealType, "name_tag", p.mark);
    }

    private Product product(String host, Map<String, String> form) {
        Product p = st.product(f(form, "borrow_id"));
        if (p == null || !p.host.equals("api".equals(host) ? p.host : host)) {
            throw new Fail("43001", "项目不存在");
        }
        return p;
    }

    /** The user's investments on the host with the given status ("deal"/"refund"/"off"), newest first, after end_id. */
    private List<Investment> investments(User u, String host, String status, String endId) {
        List<Investment> r = new ArrayList<>();
        int end = endId.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(endId);
        for (int k = st.investments.size() - 1; k >= 0; k--) {
            Investment i = st.investments.get(k);
            if (i.user == u && i.product.host.equals(host) && st.status(i).equals(status) && i.id < end) {
                r.add(i);
            }
        }
        return r;
    }

    private List<Object> page(List<Investment> list) {
        List<Object> r = new ArrayList<>();
        for (int k = 0; k < list.size() && k < PAGE; k++) {
            r.add(itemBean(list.get(k)));
        }
        return r;
    }

    private static String more(List<?> list) {
        return String.valueOf(list.size() > PAGE);
    }

    private Map<String, Object> myList(User u, String host, String endId, String onlyType) {
        BigDecimal[] s = sums(u, host);
        Map<String, Object> r = m("collected_capital", money(s[0]), "invest_freeze", money(s[2]),
                "collected_interest", money(s[1]), "cumulative_income", money(s[3]));
        String[][] kinds = {{"1", "deal"}, {"2", "refund"}, {"3", "off"}};
        boolean history = false;
        for (String[] k : kinds) {
            List<Investment> list = investments(u, host, k[1], onlyType == null || onlyType.equals(k[0]) ? endId : "");
            history |= k[1].equals("refund") && !list.isEmpty();
            r.put(k[1] + "_has_more", more(list));
            r.put("invest_" + k[1] + "_list", page(list));
        }
        r.put("show_history", String.valueOf(history));
        return r;
    }

    // ------------------------------------------------------------------ routes

    private Object route(String host, String path, Map<String, String> form) {
        if ("pay".equals(host)) {
            switch (path) {
                case "/certpay/order/standardQueryOrder":
                    return payQueryOrder(form);
                case "/certpay/sms/standardSendSmsCode":
                    return paySendSms(form);
                case "/certpay/pay/standardImmediatePay":
                    return payImmediate(form);
                default:
                    throw new Fail("40400", "no such path: " + path);
            }
        }
        switch (path) {
            // ---- users
            case "/register/post":
                return registerPost(form);
            case "/register/send_vcode":
                return resend(form, "register");
            case "/password/send_vcode":
                return resend(form, "password");
            case "/register/check_vcode":
                return checkCode(form, "register");
            case "/password/check_vcode":
                return checkCode(form, "password");
            case "/register/set_password":
                return setPassword(form, "register");
            case "/password/set":
                return setPassword(form, "password");
            case "/password/find":
                return passwordFind(form);
            case "/user/login":
                return userLogin(form);
            case "/user/chg_pwd":
                return changePassword(form);
            case "/user/auth_pwd": {
                User u = need(form);
                if (!u.password.equals(f(form, "password"))) {
                    throw new Fail("41003", "登录密码错误");
                }
                return m();
            }
            case "/user/auth":
                return auth(form);
            case "/user/upload_image":
                return uploadImage(form);
            case "/register/invite_code": {
                String code = st.pendingInvites.get(f(form, "phone"));
                return m("invite_code", code == null ? "" : code);
            }
            // ---- money
            case "/account/info": {
                User u = need(form);
                JsonObject itemize = st.data.getAsJsonObject("itemize");
                return m("tips", tips(), "user", userBean(u), "account", accountBean(u),
                        "user_evaluate", m("type", u.riskTimes > 0 ? StubState.s(st.data.getAsJsonObject("risk_types"), String.valueOf(u.riskPrize)) : "",
                                "times", String.valueOf(u.riskTimes), "switch_on", "1",
                                "prize", String.valueOf(u.riskPrize), "free_times", "0"),
                        "itemize", itemize);
            }
            case "/charge/post":
                return chargePost(form);
            case "/charge/banklimit": {
                JsonObject limits = st.data.getAsJsonObject("bank_limits");
                String bank = f(form, "bank_short_name").toUpperCase();
                return limits.has(bank) ? limits.get(bank) : m("bankCode", "", "bankName", "", "singleLimit", "",
                        "dayLimit", "", "monthLimit", "", "tips", "");
            }
            case "/cash/post":
                return cashPost(form);
            case "/wallet/login": {
                User u = need(form);
                String merchant = StubState.s(st.data, "merchant_id");
                return m("merchantId", merchant, "sign", hmac("merchantId=" + merchant + "&userId=" + u.id),
                        "token", hmac("wallet&userId=" + u.id + "&token=" + f(form, "token")),
                        "user", m("user_id", u.id, "realname", u.realname, "idno", u.idno, "phone", u.phone));
            }
            case "/wallet/creditCard": {
                User u = need(form);
                return m("appStartUrl", file("wallet_creditcard.html?user_id=" + u.id), "appIconUrl", file("img/wallet.png"),
                        "appName", "信用卡还款", "appType", "h5");
            }
            // ---- products
            case "/index/index":
                return index(form);
            case "/borrow/list":
                return borrowList(host, form);
            case "/borrow/nativeDetail":
                return nativeDetail(host, form);
            case "/invest/sureInfo":
                return sureInfo(host, form);
            case "/invest/start":
                return investStart(host, form);
            case "/invest/info":
                return myList(need(form), "jhy".equals(host) ? "jhy" : "dq", "", null);
            case "/invest/getInvestBorrowList": {
                User u = need(form);
                return myList(u, "jhy".equals(host) ? "jhy" : "dq", f(form, "end_id"), f(form, "type"));
            }
            case "/invest/getHistoryInvestList": {
                User u = need(form);
                List<Investment> list = investments(u, "dq", "refund", f(form, "end_id"));
                return m("invest_refund_list", page(list), "refund_has_more", more(list));
            }
            case "/evaluate/risk": {
                User u = need(form);
                return m("times", u.riskTimes, "prize", u.riskPrize);
            }
            case "/tender/detail": {
                User u = need(form);
                BigDecimal[] all = sums(u, null);
                BigDecimal invested = BigDecimal.ZERO;
                for (Investment i : st.investments) {
                    if (i.user == u) {
                        invested = invested.add(i.money);
                    }
                }
                return m("integrate_huoqi_money", "0.00", "tender_money", userBean(u), "account", accountBean(u),
                        "user_statistics", m("total_earn", money(all[1].add(all[3])), "cumulative_total", money(invested),
                                "yesterday_earn", "0.00", "yesterday_total", money(all[0])));
            }
            // ---- the rest
            case "/about/start":
                if (!f(form, "token").isEmpty()) {
                    need(form); // a token the server no longer knows is a lost session
                }
                return m("img_url", file("img/launch_" + f(form, "width") + "x" + f(form, "heigth") + ".png"));
            case "/index/pop": {
                JsonObject pop = st.data.getAsJsonObject("pop");
                return m("show_freq", StubState.s(pop, "show_freq"), "pop_up", m("id", StubState.s(pop, "id"),
                        "name", StubState.s(pop, "name"), "img_url", file("img/" + StubState.s(pop, "img")),
                        "login_status", StubState.s(pop, "login_status"), "token_flag", StubState.s(pop, "token_flag"),
                        "action", StubState.s(pop, "action"), "content", url(StubState.s(pop, "content")),
                        "share_icon", file("img/share.png"), "share_msg", StubState.s(pop, "share_msg"),
                        "share_title", StubState.s(pop, "share_title"), "share_url", url(StubState.s(pop, "content"))));
            }
            case "/reddot/list": {
                User u = optUser(form);
                Map<String, Object> r = new LinkedHashMap<>();
                for (String col : st.data.getAsJsonObject("reddot").keySet()) {
                    r.put(col, u == null ? "0" : u.reddot.get(col));
                }
                return r;
            }
            case "/reddot/cancel": {
                User u = need(form);
                String col = f(form, "column");
                if (!u.reddot.containsKey(col)) {
                    throw new Fail("40002", "栏目不存在");
                }
                u.reddot.put(col, "0");
                // The app cancels its home-tab dot, which the list reports as index, under the column discover.
                if ("discover".equals(col)) {
                    u.reddot.put("index", "0");
                }
                return m();
            }
            case "/invite/index":
                return inviteIndex(form);
            case "/about/version_update":
                return versionUpdate(form);
            default:
                throw new Fail("40400", "no such path: " + path);
        }
    }

    // ---- users

    private Object registerPost(Map<String, String> form) {
        String phone = f(form, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("42001", "手机号格式错误");
        }
        if (st.usersByPhone.containsKey(phone)) {
            throw new Fail("42002", "该手机号已注册");
        }
        String invite = f(form, "invite_code");
        if (!invite.isEmpty() && st.userByInviteCode(invite) == null) {
            throw new Fail("42003", "邀请码不存在");
        }
        SmsSession s = newSession(phone, "register");
        s.invite = invite;
        return m("phone", phone, "sms_sessionid", s.id);
    }

    private SmsSession newSession(String phone, String type) {
        SmsSession s = new SmsSession();
        s.id = hex(12);
        s.phone = phone;
        s.type = type;
        s.code = sendSms(s.id, phone);
        st.sessions.put(s.id, s);
        return s;
    }

    private SmsSession session(Map<String, String> form, String type) {
        SmsSession s = st.sessions.get(f(form, "sms_sessionid"));
        if (s == null || !s.type.equals(type)) {
            throw new Fail("42005", "短信会话已失效，请重新获取验证码");
        }
        return s;
    }

    private Object resend(Map<String, String> form, String type) {
        SmsSession s = session(form, type);
        s.code = sendSms(s.id, s.phone);
        s.verified = false;
        return m("phone", s.phone, "sms_sessionid", s.id);
    }

    private Object checkCode(Map<String, String> form, String type) {
        SmsSession s = session(form, type);
        if (!s.code.equals(f(form, "phone_vcode"))) {
            throw new Fail("42004", "验证码错误");
        }
        s.verified = true;
        return m("phone", s.phone, "sms_sessionid", s.id);
    }

    private Object setPassword(Map<String, String> form, String type) {
        SmsSession s = session(form, type);
        if (!s.verified) {
            throw new Fail("42006", "请先验证短信验证码");
        }
        String pwd = f(form, "password");
        checkPassword(pwd);
        User u;
        if ("register".equals(type)) {
            if (st.usersByPhone.containsKey(s.phone)) {
                throw new Fail("42002", "该手机号已注册");
            }
            User inviter = s.invite == null || s.invite.isEmpty() ? null : st.userByInviteCode(s.invite);
            u = st.newUser(s.phone, pwd, inviter == null ? null : inviter.inviteCode);
            log("registered " + s.phone + " as user " + u.id + (inviter == null ? "" : ", invited by " + inviter.phone));
        } else {
            u = st.usersByPhone.get(s.phone);
            u.password = pwd;
            u.wrongPwd = 0;
            dropTokens(u);
        }
        st.sessions.remove(s.id);
        return loginBean(u, login(u));
    }

    private Object passwordFind(Map<String, String> form) {
        String phone = f(form, "phone");
        if (!st.usersByPhone.containsKey(phone)) {
            throw new Fail("41001", "该手机号未注册");
        }
        return m("sms_sessionid", newSession(phone, "password").id);
    }

    private Object userLogin(Map<String, String> form) {
        User u = st.usersByPhone.get(f(form, "phone"));
        if (u == null) {
            throw new Fail("41001", "该手机号未注册，请先注册");
        }
        if (u.wrongPwd >= 5) {
            throw new Fail("41004", "密码错误次数过多，账户已锁定，请找回密码");
        }
        if (!u.password.equals(f(form, "password"))) {
            u.wrongPwd++;
            if (u.wrongPwd >= 5) {
                throw new Fail("41004", "密码错误次数过多，账户已锁定，请找回密码");
            }
            throw new Fail("41003", "密码错误，您还可以尝试" + (5 - u.wrongPwd) + "次");
        }
        u.wrongPwd = 0;
        st.settle(u);
        return loginBean(u, login(u));
    }

    private Object changePassword(Map<String, String> form) {
        User u = need(form);
        if (!u.password.equals(f(form, "old_password"))) {
            throw new Fail("41003", "原密码错误");
        }
        String pwd = f(form, "new_password");
        checkPassword(pwd);
        u.password = pwd;
        dropTokens(u);
        return m("token", login(u));
    }

    private Object auth(Map<String, String> form) {
        User u = need(form);
        if (!u.idno.isEmpty()) {
            throw new Fail("45002", "您已完成实名认证");
        }
        String name = f(form, "realname"), idno = f(form, "idno").toUpperCase();
        if (name.isEmpty()) {
            throw new Fail("45001", "请输入真实姓名");
        }
        if (!idno.matches("\\d{17}[\\dX]")) {
            throw new Fail("45001", "身份证号格式错误");
        }
        for (User o : st.usersByPhone.values()) {
            if (idno.equals(o.idno)) {
                throw new Fail("45003", "该身份证号已被认证");
            }
        }
        u.realname = name;
        u.idno = idno;
        return m("user", userBean(u));
    }

    private Object uploadImage(Map<String, String> form) {
        User u = need(form);
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(f(form, "image_data"));
        } catch (IllegalArgumentException e) {
            throw new Fail("40002", "图片数据错误");
        }
        if (img.length == 0) {
            throw new Fail("40002", "图片数据为空");
        }
        boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        String name = "avatar/" + u.id + "_" + (++u.avatars) + (png ? ".png" : ".jpg");
        st.files.put(name, img);
        u.imageUrl = file(name);
        return m("image_url", u.imageUrl);
    }

    // ---- money

    private Object chargePost(Map<String, String> form) {
        User u = need(form);
        BigDecimal amount = parseMoney(f(form, "money"));
        Order o = new Order();
        o.outOrderId = "R" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", st.nextOrder++);
        o.merchantId = StubState.s(st.data, "merchant_id");
        o.user = u;
        o.amount = amount;
        o.paymentId = "P" + hex(6);
        o.tradeNo = "T" + hex(8);
        st.orders.put(o.outOrderId, o);
        String sign = hmac("merchantId=" + o.merchantId + "&outOrderId=" + o.outOrderId + "&userId=" + u.id);
        log("order " + o.outOrderId + " " + money(amount) + " for user " + u.id);
        return m("merchantId", o.merchantId, "userId", u.id, "outOrderId", o.outOrderId, "sign", sign);
    }

    private Object cashPost(Map<String, String> form) {
        User u = need(form);
        BigDecimal amount = parseMoney(f(form, "money"));
        if (u.bankCardNo.isEmpty()) {
            throw new Fail("44003", "未设置提现银行卡");
        }
        if (amount.compareTo(u.balance) > 0) {
            throw new Fail("44002", "提现金额超过可用余额");
        }
        BigDecimal fee = new BigDecimal(StubState.s(st.data, "cash_fee"));
        u.balance = u.balance.subtract(amount);
        return m("cash_money", money(amount), "cash_fee_tip", "手续费" + money(fee) + "元",
                "cash_tip", StubState.s(st.data.getAsJsonObject("tips"), "cash_tip"));
    }

    // ---- pay gateway

    private Order order(Map<String, String> form) {
        Order o = st.orders.get(f(form, "outOrderId"));
        if (o == null || !o.merchantId.equals(f(form, "merchantId"))) {
            throw new Fail("46001", "订单不存在");
        }
        return o;
    }

    /** The card the gateway pays with: the user's bound card, else the one the gateway offers to bind. */
    private String[] card(User u) {
        if (!u.bankCardNo.isEmpty()) {
            return new String[]{u.bankCardNo, u.bankName, u.bankShortName};
        }
        JsonObject c = st.data.getAsJsonObject("gateway_card");
        String digits = u.phone.substring(u.phone.length() - 10);
        return new String[]{StubState.s(c, "card_prefix") + digits, StubState.s(c, "bank_name"), StubState.s(c, "bank_short_name")};
    }

    private Object payQueryOrder(Map<String, String> form) {
        Order o = order(form);
        String sign = hmac("merchantId=" + o.merchantId + "&outOrderId=" + o.outOrderId + "&userId=" + f(form, "userId"));
        if (!o.user.id.equals(f(form, "userId")) || !sign.equals(f(form, "sign"))) {
            throw new Fail("46002", "订单签名错误");
        }
        if (o.paid) {
            throw new Fail("46003", "订单已支付");
        }
        String[] card = card(o.user);
        sendSms(o.outOrderId, o.user.phone);
        return m("reserveMobileNo", o.user.phone, "merchantId", o.merchantId, "amount", money(o.amount),
                "memberUserId", o.user.id, "bankCardNo", card[0], "bankCardType", "1", "outOrderId", o.outOrderId,
                "bankCode", card[2], "paymentId", o.paymentId, "tradeNo", o.tradeNo, "realName", o.user.realname,
                "cardType", "01", "cardNo", o.user.idno, "bankName", card[1], "payChannel", "CERTPAY");
    }

    private Order pendingOrder(String merchantId, String phone) {
        Order found = null;
        for (Order o : st.orders.values()) {
            if (!o.paid && o.merchantId.equals(merchantId) && o.user.phone.equals(phone)) {
                found = o;
            }
        }
        if (found == null) {
            throw new Fail("46001", "没有待支付的订单");
        }
        return found;
    }

    private Object paySendSms(Map<String, String> form) {
        String phone = f(form, "reserveMobileNo");
        Order o = pendingOrder(f(form, "merchantId"), phone);
        sendSms(o.outOrderId, phone);
        return m("reserveMobileNo", phone, "outOrderId", o.outOrderId);
    }

    private Object payImmediate(Map<String, String> form) {
        Order o = order(form);
        String signed = "amount=" + f(form, "amount") + "&memberUserId=" + f(form, "memberUserId") + "&merchantId="
                + f(form, "merchantId") + "&outOrderId=" + f(form, "outOrderId") + "&paymentId=" + f(form, "paymentId")
                + "&tradeNo=" + f(form, "tradeNo");
        if (!hmac(signed).equals(f(form, "sign")) || !o.user.id.equals(f(form, "memberUserId"))
                || !o.paymentId.equals(f(form, "paymentId")) || !o.tradeNo.equals(f(form, "tradeNo"))
                || new BigDecimal(f(form, "amount").isEmpty() ? "-1" : f(form, "amount")).compareTo(o.amount) != 0) {
            throw new Fail("46002", "支付签名错误");
        }
        if (o.paid) {
            throw new Fail("46003", "订单已支付");
        }
        String code = st.lastSms.get(o.outOrderId);
        if (code == null || !code.equals(f(form, "smsCode"))) {
            throw new Fail("46004", "短信验证码错误");
        }
        User u = o.user;
        o.paid = true;
        st.lastSms.remove(o.outOrderId);
        u.balance = u.balance.add(o.amount);
        if (u.bankCardNo.isEmpty()) {
            String[] card = card(u);
            String no = f(form, "bankCardNo");
            u.bankCardNo = no.isEmpty() ? card[0] : no;
            u.bankName = f(form, "bankName").isEmpty() ? card[1] : f(form, "bankName");
            u.bankShortName = f(form, "bankCode").isEmpty() ? card[2] : f(form, "bankCode");
        }
        log("paid " + o.outOrderId + ": +" + money(o.amount) + " to user " + u.id + ", balance " + money(u.balance));
        return m("outOrderId", o.outOrderId, "amount", money(o.amount), "tradeNo", o.tradeNo, "status", "SUCCESS");
    }

    // ---- products

    private Object index(Map<String, String> form) {
        User u = optUser(form);
        List<Object> slides = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("slides")) {
            JsonObject s = e.getAsJsonObject();
            slides.add(m("url", url(StubState.s(s, "url")), "img_url", file("img/" + StubState.s(s, "img")),
                    "share_title", StubState.s(s, "share_title"), "share_icon", file("img/share.png"),
                    "share_url", url(StubState.s(s, "url")), "share_msg", StubState.s(s, "share_msg"),
                    "login_status", StubState.s(s, "login_status"), "token_flag", StubState.s(s, "token_flag")));
        }
        List<Object> card1 = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("card1")) {
            JsonObject c = e.getAsJsonObject();
            String type = StubState.s(c, "type");
            String host = "jjs".equals(type) ? "jhy" : "dq";
            List<Object> list = new ArrayList<>();
            for (Product p : st.products) {
                if (p.host.equals(host) && list.size() < 3) {
                    list.add(dingqiBean(p));
                }
            }
            card1.add(m("list", list, "title", StubState.s(c, "title"), "type", type,
                    "sub_title", StubState.s(c, "sub_title"), "host", baseUrl() + "/" + host, "address", "/borrow/list"));
        }
        return m("slides", slides, "tips", tips(), "account", u == null ? null : accountBean(u),
                "user", u == null ? null : userBean(u), "card", m("card1", card1, "card2", st.data.getAsJsonArray("card2")));
    }

    private Object borrowList(String host, Map<String, String> form) {
        String h = "jhy".equals(host) ? "jhy" : "dq";
        int page = f(form, "page").isEmpty() ? 1 : Integer.parseInt(f(form, "page"));
        int size = f(form, "page_size").isEmpty() ? PAGE : Integer.parseInt(f(form, "page_size"));
        List<Product> all = new ArrayList<>();
        for (Product p : st.products) {
            if (p.host.equals(h)) {
                all.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int k = (page - 1) * size; k >= 0 && k < all.size() && k < page * size; k++) {
            list.add(dingqiBean(all.get(k)));
        }
        return m("list", list, "has_more", String.valueOf(page * size < all.size()), "nextpage", page + 1);
    }

    private static String mask(User u) {
        return u.realname.isEmpty() ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.realname.charAt(0) + "**";
    }

    private Object nativeDetail(String host, Map<String, String> form) {
        Product p = product(host, form);
        List<Object> invests = new ArrayList<>();
        Set<User> persons = new HashSet<>();
        for (int k = st.investments.size() - 1; k >= 0; k--) {
            Investment i = st.investments.get(k);
            if (i.product == p) {
                persons.add(i.user);
                invests.add(m("add_time", i.addTime, "real_name", mask(i.user), "invest_money", money(i.money),
                        "invest_id", String.valueOf(i.id)));
            }
        }
        boolean buy = st.canBuy(p);
        Map<String, Object> info = m("borrow_loan_period", p.period + p.unit, "income_fee_rate", money(p.rate),
                "borrow_persons", String.valueOf(persons.size()), "borrow", p.name, "borrow_rate", money(p.rate),
                "invest_min_money", plain(p.min), "borrow_loan_period_num", String.valueOf(p.period),
                "borrow_amount_no", money(p.remaining), "deal_type_parse", p.dealType,
                "borrow_status", buy ? "1" : "2", "borrow_invest_rate", progress(p),
                "invest_max_money", money(p.remaining), "loan_period_parse", p.period + p.unit, "borrow_intro", p.intro,
                "borrow_amount", money(p.amount), "raise_end_time", DAY.format(p.raiseEnd),
                "interest_start_time", DAY.format(p.raiseEnd), "borrow_due_time", DAY.format(p.repay),
                "encrypt_id", hmac("borrow_id=" + p.id).substring(0, 16), "borrow_repay_time", DAY.format(p.repay),
                "unit", p.unit, "raise_start_time", DAY.format(p.raiseStart), "borrow_name", p.name,
                "risk_type", p.riskType, "borrow_id", p.id, "borrow_name_mark", p.nameMark);
        return m("borrow_invest_list", invests, "borrow_info", info);
    }

    private Object sureInfo(String host, Map<String, String> form) {
        Product p = product(host, form);
        List<Object> contracts = new ArrayList<>();
        int n = 0;
        for (JsonElement e : st.data.getAsJsonArray("contracts")) {
            contracts.add(m("title", StubState.s(e.getAsJsonObject(), "title"),
                    "url", file("contract_" + p.id + "_" + (++n) + ".html")));
        }
        return m("borrow_info", m("borrow_money", money(p.remaining), "invest_min_money", plain(p.min),
                "increase_money", plain(p.increase), "invest_rate", money(p.rate), "deal_type", p.dealType,
                "loan_period", p.period + p.unit, "base_interest", st.baseInterest(p)), "contract", contracts);
    }

    private Object investStart(String host, Map<String, String> form) {
        User u = need(form);
        Product p = product(host, form);
        BigDecimal amount = parseMoney(f(form, "invest_money"));
        if (!st.canBuy(p)) {
            throw new Fail("43002", "该项目已售罄或不在募集期");
        }
        if (amount.compareTo(p.remaining) > 0) {
            throw new Fail("43003", "出借金额超过项目剩余可投金额" + money(p.remaining) + "元");
        }
        if (amount.compareTo(p.min) < 0 && amount.compareTo(p.remaining) != 0) {
            throw new Fail("43004", "出借金额不能低于起投金额" + plain(p.min) + "元");
        }
        if (p.riskType > u.riskPrize && !"1".equals(f(form, "is_force_invest"))) {
            throw new Fail("43006", "该项目风险等级超出您的风险承受能力");
        }
        if (amount.compareTo(u.balance) > 0) {
            throw new Fail("44001", "可用余额不足，请先充值");
        }
        u.balance = u.balance.subtract(amount);
        p.remaining = p.remaining.subtract(amount);
        Investment i = new Investment();
        i.id = st.nextInvestId++;
        i.user = u;
        i.product = p;
        i.money = amount;
        i.earn = st.earn(p, amount);
        i.addTime = LocalDateTime.now().format(TIME);
        st.investments.add(i);
        log("invest " + i.id + ": user " + u.id + " " + money(amount) + " in " + p.id + ", left " + money(p.remaining));
        JsonObject share = st.data.getAsJsonObject("invite_share");
        JsonObject redPacket = st.data.getAsJsonObject("red_packet");
        int packets = amount.divide(new BigDecimal(StubState.s(redPacket, "per_invest")), 0, RoundingMode.DOWN).intValue();
        return m("invest_money", money(amount), "bonus_count", String.valueOf(packets),
                "bonus_money", money(new BigDecimal(StubState.s(redPacket, "money")).multiply(BigDecimal.valueOf(packets))),
                "share_url", file("invite.html?code=" + u.inviteCode), "share_title", StubState.s(share, "title"),
                "share_icon", file("img/share.png"), "share_msg", StubState.s(share, "msg"));
    }

    // ---- the rest

    private Object inviteIndex(Map<String, String> form) {
        User u = need(form);
        int invited = 0;
        for (User o : st.usersByPhone.values()) {
            if (u.inviteCode.equals(o.referrer)) {
                invited++;
            }
        }
        String rebate = money(rebate(u));
        JsonObject s = st.data.getAsJsonObject("invite_share");
        String shareUrl = file("invite.html?code=" + u.inviteCode);
        return m("invite_code", u.inviteCode, "invite_share_banner", file("img/invite_banner.png"),
                "invite_share_title", StubState.s(s, "title"), "invite_share_tip", StubState.s(s, "tip"),
                "invite_share_url", shareUrl, "invite_share_icon", file("img/share.png"),
                "collected_rebate", rebate, "cumulative_rebate", rebate, "cumulative_invite", String.valueOf(invited),
                "invite_share_msg", StubState.s(s, "msg") + " " + u.inviteCode + " " + shareUrl,
                "invite_share_pic_left_url", file("img/invite_left_" + u.inviteCode + ".png"),
                "invite_share_pic_right_url", file("img/invite_right_" + u.inviteCode + ".png"),
                "invite_share_tip_left", StubState.s(s, "tip_left"), "invite_share_tip_right", StubState.s(s, "tip_right"),
                "tips", m("invite_tip", StubState.s(s, "invite_tip")));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseInt(x[k]) : 0, q = k < y.length ? parseInt(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Object versionUpdate(Map<String, String> form) {
        String latest = latestVersion;
        String current = f(form, "version");
        boolean newer = latest != null && !latest.isEmpty() && compareVersions(latest, current.isEmpty() ? "0" : current) > 0;
        String apk = null;
        if (newer) {
            apk = "app-" + latest + ".apk";
            st.files.put(apk, ("stand-in update package, version " + latest).getBytes(StandardCharsets.UTF_8));
        }
        return m("show_version_tip", newer ? "1" : "0",
                "version_tip", newer ? "发现新版本" + latest + "，当前版本" + current : "已是最新版本",
                "updateVersionUrl", newer ? file(apk) : "", "isNewUpdateVersion", newer ? 1 : 0,
                "isForceUpdateVersion", newer && forceUpdate ? 1 : 0);
    }
}
