/*
 * Static helpers for UI code: toasts, amount and rate formatting with BigDecimal, dates, masking
 * of phones and names, phone and ID-number checks, network, version and screen queries,
 * query-string parsing and two navigation shortcuts. Number formatting goes through toDecimal,
 * which removes separators so server strings like "1,234.5" parse. Several public methods are
 * aliases that forward to one implementation. No state is kept between calls.
 */
package com.eltedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.eltedor.ElteDorApplication;
import com.eltedor.modules.setting.views.IdentityActivity;
import com.torsanor.net.http.RequestParams;
import com.torsanor.utils.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 常用工具：字符串判断、金额/日期格式、掩码、校验、屏幕与网络信息
 */
public class StringUtils {

    /**
     * GB 11643 weights of the first 17 digits of an 18-digit ID number.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Check character for (weighted sum mod 11).
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * null or "" gives true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // ------------------------------------------------------------------ 提示

    /**
     * 短提示；空文本不提示
     */
    public static void showToast(Context context, String text) {
        // A null context or empty text shows nothing instead of failing.
        if (context == null || isEmpty(text)) {
            return;
        }
        ToastHelper.makeText(context, text, ToastHelper.DURATION_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        ToastHelper.makeTextFromResource(context, resId, ToastHelper.DURATION_SHORT).show();
    }

    /**
     * 实名认证审核中的提示 (a real name is on file but the ID number is not confirmed yet)
     */
    public static void showIdentityVerifyingTip(Activity activity) {
        showToast(activity, "实名认证审核中，请耐心等待");
    }

    // ------------------------------------------------------------------ 金额

    /**
     * The number in s, ignoring thousands separators and spaces; null when s holds no number.
     */
    private static BigDecimal toDecimal(String s) {
        if (isEmpty(s)) {
            return null;
        }
        // Commas and spaces are removed wherever they occur, so "1, 234" and "1,2,34" both read as
        // 1234.
        String plain = s.replace(",", "").replace(" ", "").trim();
        if (plain.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(plain);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 金额保留两位小数，如 "1234.5" → "1234.50"；无法识别时为 "0.00"
     * Accepts grouped input ("1,234.5"). Extra decimals are cut, never rounded up.
     */
    public static String formatAmount(String amount) {
        return formatAmount(amount, 2);
    }

    /**
     * 金额保留 scale 位小数，如 ("50000.00", 0) → "50000"
     */
    public static String formatAmount(String amount, int scale) {
        BigDecimal value = toDecimal(amount);
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        // RoundingMode.DOWN truncates toward zero, so "1234.567" gives "1234.56" and "-1.239"
        // gives "-1.23". toPlainString keeps very large or small values out of exponent form.
        return value.setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 金额两位小数，如 "1,234,567.5" → "1234567.50"；无法识别时为 "0.00"。
     * The result is parsed again as a number (DingqiInvestActivity keeps the balance in this form).
     */
    public static String formatMoney(String amount) {
        return formatAmount(amount, 2);
    }

    /**
     * 去掉多余的零，如 "100.00" → "100"，"0.50" → "0.5"；无法识别时为 "0"
     */
    public static String formatDecimal(String number) {
        BigDecimal value = toDecimal(number);
        // Zero at any scale, such as "0.000", gives "0" directly.
        if (value == null || value.signum() == 0) {
            return "0";
        }
        // stripTrailingZeros can leave a negative scale (100 becomes 1E+2), so toPlainString is
        // needed to print "100".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 利率，两位小数加 "%"，如 "8.5" → "8.50%"；无法识别时原样返回
     */
    public static String formatRate(String rate) {
        BigDecimal value = toDecimal(rate);
        if (value == null) {
            // Unreadable input comes back unchanged so the raw text still shows; null becomes "".
            return rate == null ? "" : rate;
        }
        // Rounds HALF_UP, unlike the amount methods: "8.555" gives "8.56%" and "8.554" gives
        // "8.55%".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /**
     * Keeps the digits, the decimal point and a leading minus of a server amount, so "1,500.00"
     * becomes "1500.00". null or empty input gives "0".
     */
    public static String normalizePhone(String s) {
        if (isEmpty(s)) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A minus is kept only before any other kept character, so "-1,500" gives "-1500"
            // while "1-2" gives "12".
            if ((c >= '0' && c <= '9') || c == '.' || (c == '-' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        // Input with no kept characters, such as "abc", gives "0" rather than an empty string.
        return sb.length() == 0 ? "0" : sb.toString();
    }

    // ------------------------------------------------------------------ 日期

    /**
     * 格式化时间（毫秒）；null 表示当前时间
     */
    public static String formatDate(Long time, String pattern) {
        Date date = time == null ? new Date() : new Date(time);
        // A new formatter is built on every call, so callers never share a SimpleDateFormat, which
        // is not thread-safe. The device's default time zone applies, and an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return formatDate(null, "yyyy-MM-dd");
    }

    // ------------------------------------------------------------------ 掩码

    /**
     * 手机号中间四位隐藏，如 "13812345678" → "138****5678"；不是11位时原样返回，null 为 ""
     */
    public static String maskPhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four characters and replaces characters 4 to 7, whatever
        // they are.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    /**
     * 显示当前账户（手机号），中间四位隐藏
     */
    public static String formatAccount(String account) {
        return maskPhone(account);
    }

    public static String formatPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    /**
     * 姓名只显示姓，如 "张三" → "张*"；一个字的名字原样返回
     */
    public static String maskName(String name) {
        if (isEmpty(name) || name.length() < 2) {
            // A one-character name is returned unchanged, and null becomes "".
            return name == null ? "" : name;
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            // Every character after the first becomes one star, so a four-character name shows its
            // first character and three stars.
            sb.append('*');
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ 校验

    /**
     * 手机号格式，同 PhoneUtils.isPhoneNumber
     */
    public static boolean isPhoneNumber(String phone) {
        return PhoneUtils.isPhoneNumber(phone);
    }

    public static boolean isMobilePhone(String phone) {
        return PhoneUtils.isPhoneNumber(phone);
    }

    /**
     * 18位身份证号：前17位数字，最后一位为校验码（数字或X）
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        // Upper-casing first means a lower-case x is accepted as the check character.
        String id = idCard.toUpperCase(Locale.US);
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ID_WEIGHTS[i];
        }
        // The first 17 digits are weighted and summed, and the remainder mod 11 picks the check
        // character: remainder 2 needs X, remainder 0 needs 1. Any non-digit among the first 17
        // characters fails at once.
        return id.charAt(17) == ID_CHECK_CODES[sum % 11];
    }

    // ------------------------------------------------------------------ 网络

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked. A missing service or no active network counts as
        // offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    // ------------------------------------------------------------------ 版本

    public static String getAppVersion(Context context) {
        return DeviceInfo.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getVersionName(context);
    }

    public static String getCurrentVersion() {
        // Uses the application context, so callers need no Context of their own.
        return DeviceInfo.getVersionName(ElteDorApplication.getAppContext());
    }

    public static PackageInfo getPackageInfo(Context context) {
        return DeviceInfo.getPackageInfo(context);
    }

    // ------------------------------------------------------------------ 屏幕

    /**
     * {宽, 高}，像素
     */
    public static int[] getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（像素），取系统的 status_bar_height，没有时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimen is looked up by name at runtime. getIdentifier returns 0 when it is
        // absent, and this method then returns 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 银行图标：drawable "bank_" + 银行简称（小写），如 "ICBC" → R.drawable.bank_icbc；没有时为0
     */
    public static int getBankIconResId(Context context, String bankShortName) {
        if (context == null || isEmpty(bankShortName)) {
            return 0;
        }
        // Trimming and lower-casing with Locale.US make " Xyz " find bank_xyz whatever the device
        // locale. getIdentifier returns 0 when no such drawable exists.
        String name = "bank_" + bankShortName.trim().toLowerCase(Locale.US);
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // ------------------------------------------------------------------ URL 参数

    /**
     * The raw (not decoded) value of the query parameter name in url, or null when it is absent.
     */
    public static String getQueryParam(String url, String name) {
        if (isEmpty(url) || isEmpty(name)) {
            return null;
        }
        int start = url.indexOf('?');
        // Without a '?' the whole string is treated as the query, so "a=1&b=2" works too. The part
        // after '#' is dropped before splitting.
        String query = start >= 0 ? url.substring(start + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                // Keys are compared exactly, the first match wins, and a key without '=' gives "".
                // For example, ("x?a=1&c", "c") gives "", while ("x?a=1", "b") gives null.
                return eq >= 0 ? pair.substring(eq + 1) : "";
            }
        }
        return null;
    }

    /**
     * "a=b&c=d" → {a=b, c=d}, values URL-decoded (UTF-8), in the order given
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (isEmpty(query)) {
            return map;
        }
        for (String pair : query.split("&")) {
            // Empty pieces from "&&" or a trailing '&' are skipped.
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                // Decoding also turns '+' into a space. A malformed escape such as "%zz" throws
                // IllegalArgumentException, and the raw value is kept.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // 保留原值
            }
            // A repeated key keeps its first position in the map but takes the last value.
            map.put(key, value);
        }
        return map;
    }

    /**
     * 添加公共参数（渠道、平台、版本、设备信息）
     */
    public static void addUrlParams(RequestParams params, Context context) {
        // addUrlParams, addCommonParams and appendCommonParams all make this same DeviceInfo call.
        DeviceInfo.addDeviceHeaders(params, context);
    }

    public static void addCommonParams(RequestParams params, Context context) {
        DeviceInfo.addDeviceHeaders(params, context);
    }

    public static void appendCommonParams(RequestParams params, Context context) {
        DeviceInfo.addDeviceHeaders(params, context);
    }

    // ------------------------------------------------------------------ 页面

    /**
     * 退出应用：关闭所有页面
     */
    public static void exitApp(Activity activity) {
        ActivityStackManager.getInstance().finishAllActivities();
        // The manager's list is emptied and its activities finished; the given activity is
        // finished as well, even if it was never added.
        activity.finish();
    }

    /**
     * 未绑卡：先完成实名认证（from "1"，请求码1），返回后 RechargeActivity 继续充值，充值即绑卡
     */
    public static void startBindCard(Activity activity) {
        Intent intent = new Intent(activity, IdentityActivity.class);
        intent.putExtra("token", ElteDorApplication.getInstance().getToken());
        intent.putExtra("from", "1");
        // Request code 1 sends the result back to this activity's onActivityResult. The token is
        // read from the application at the moment of the call.
        activity.startActivityForResult(intent, 1);
    }
}
