package com.eltedor.stub.server;

// Stand-in for the backend's storage (users, tokens, SMS sessions, products, investments, pay
// orders), kept in memory for StubServer. Not the real service.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubState {

    static final class User {
        String id, phone, password, inviteCode, referrer;
        String realname = "", idno = "", imageUrl = "";
        String bankCardNo = "", bankName = "", bankShortName = "";
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        int riskTimes, riskPrize, wrongPwd, avatars;
        final Map<String, String> reddot = new LinkedHashMap<>();
    }

    static final class Product {
        String id, host, name, mark, nameMark, unit, dealType, intro;
        BigDecimal rate, amount, remaining, min, increase;
        int period, riskType;
        boolean seeSold;
        LocalDate raiseStart, raiseEnd, repay;
    }

    static final class Investment {
        int id;
        User user;
        Product product;
        BigDecimal money, earn;
        String addTime;
        boolean settled;
    }

    static final class SmsSession {
        String id, phone, type, code, invite;
        boolean verified;
    }

    static final class Order {
        String outOrderId, merchantId, paymentId, tradeNo;
        User user;
        BigDecimal amount;
        boolean paid;
    }

    final JsonObject data;
    final LocalDate startDay = LocalDate.now();
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, SmsSession> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Product> products = new ArrayList<>();
    final List<Investment> investments = new ArrayList<>();
    /** phone or session id -> last SMS code sent to it */
    final Map<String, String> lastSms = new HashMap<>();
    /** invitee phone -> invite code it was invited with (the invite page's binding) */
    final Map<String, String> pendingInvites = new HashMap<>();
    /** name -> bytes served under /files/ */
    final Map<String, byte[]> files = new HashMap<>();
    int nextUserId = 10001, nextInvestId = 1, nextOrder = 1;

    StubState() throws IOException {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = s(o, "borrow_id");
            p.host = s(o, "host");
            p.name = s(o, "name");
            p.mark = s(o, "mark");
            p.nameMark = s(o, "name_mark");
            p.unit = s(o, "unit");
            p.dealType = s(o, "deal_type");
            p.intro = s(o, "intro");
            p.rate = new BigDecimal(s(o, "rate"));
            p.amount = new BigDecimal(s(o, "amount")).setScale(2);
            p.remaining = p.amount.subtract(new BigDecimal(s(o, "sold")));
            p.min = new BigDecimal(s(o, "min"));
            p.increase = new BigDecimal(s(o, "increase"));
            p.period = o.get("period").getAsInt();
            p.riskType = o.get("risk_type").getAsInt();
            p.seeSold = !o.has("see_sold") || o.get("see_sold").getAsBoolean();
            p.raiseStart = startDay.plusDays(o.get("raise_from").getAsInt());
            p.raiseEnd = p.raiseStart.plusDays(o.get("raise_days").getAsInt());
            p.repay = p.unit.contains("月") ? p.raiseEnd.plusMonths(p.period) : p.raiseEnd.plusDays(p.period);
            products.add(p);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "phone"), s(o, "password"), null);
            u.realname = s(o, "realname");
            u.idno = s(o, "idno");
            u.balance = new BigDecimal(s(o, "balance")).setScale(2);
            u.bankCardNo = s(o, "bank_card_no");
            u.bankName = s(o, "bank_name");
            u.bankShortName = s(o, "bank_short_name");
            u.riskTimes = o.get("risk_times").getAsInt();
            u.riskPrize = o.get("risk_prize").getAsInt();
        }
    }

    /** The data file: system property stub.data, else stubs/.../stub-data.json under the working directory, else the class path. */
    private static String readData() throws IOException {
        String prop = System.getProperty("stub.data");
        Path p = Paths.get(prop != null ? prop : "stubs/com/eltedor/stub/server/stub-data.json");
        if (Files.exists(p)) {
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        }
        try (InputStream in = StubState.class.getResourceAsStream("stub-data.json")) {
            if (in == null) {
                throw new IOException("stub data file not found: " + p.toAbsolutePath());
            }
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            for (int n; (n = r.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        }
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    User newUser(String phone, String password, String referrer) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = password;
        u.referrer = referrer;
        u.inviteCode = "E" + Integer.toString(Integer.parseInt(u.id) * 7 + 13, 36).toUpperCase();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("reddot").entrySet()) {
            u.reddot.put(e.getKey(), e.getValue().getAsString());
        }
        usersByPhone.put(phone, u);
        return u;
    }

    User userByInviteCode(String code) {
        for (User u : usersByPhone.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    boolean canBuy(Product p) {
        LocalDate today = LocalDate.now();
        return p.remaining.signum() > 0 && !today.isBefore(p.raiseStart) && today.isBefore(p.raiseEnd);
    }

    /** base_interest: income of 100 yuan over the product's term, so that income = amount * base_interest / 100. */
    double baseInterest(Product p) {
        long days = ChronoUnit.DAYS.between(p.raiseEnd, p.repay);
        return p.rate.multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(365), 5, RoundingMode.HALF_UP).doubleValue();
    }

    BigDecimal earn(Product p, BigDecimal money) {
        return money.multiply(BigDecimal.valueOf(baseInterest(p))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /** Repays the user's investments whose repayment day has come: principal and interest go to the balance. */
    void settle(User u) {
        LocalDate today = LocalDate.now();
        for (Investment i : investments) {
            if (i.user == u && !i.settled && !today.isBefore(i.product.repay)) {
                i.settled = true;
                u.balance = u.balance.add(i.money).add(i.earn);
            }
        }
    }

    /** "deal" (held: raising or earning), "refund" (repaid). */
    String status(Investment i) {
        return i.settled ? "refund" : "deal";
    }

    boolean frozen(Investment i) {
        return !i.settled && LocalDate.now().isBefore(i.product.raiseEnd);
    }
}
