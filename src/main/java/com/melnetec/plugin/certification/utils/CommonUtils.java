/*
 * Stateless static helpers used across the plugin: string checks, amount text, a confirmation
 * dialog, and closing every plugin screen.
 */
package com.melnetec.plugin.certification.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melnetec.plugin.certification.activity.BaseActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 插件通用工具
 */
public class CommonUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only text such as " " does not count as empty here.
        return str == null || str.length() == 0;
    }

    /**
     * 金额格式化，type 0：千分位、两位小数，例如 "1234.5" → "1,234.50"。非数字原样返回，空串返回 ""
     */
    public static String formatAmount(String amount, int type) {
        if (isEmpty(amount)) {
            return "";
        }
        try {
            // Leading and trailing spaces are trimmed first. DecimalFormat rounds half-even, so
            // "2.675" gives "2.68" and "1.005" gives "1.00"; "-1234.5" gives "-1,234.50".
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
        } catch (NumberFormatException e) {
            // BigDecimal rejects text such as "12元" with NumberFormatException, so such text is
            // shown unformatted.
            return amount;
        }
    }

    /**
     * 两个按钮的确认框，按钮文字为空时用"确定"、"取消"
     */
    public static void showDialog(Context context, String message, String positiveText, String negativeText,
                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // A null listener still gives a working button that just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(isEmpty(positiveText) ? "确定" : positiveText, positive)
                .setNegativeButton(isEmpty(negativeText) ? "取消" : negativeText, negative)
                .show();
    }

    /**
     * 结束插件的全部支付界面
     */
    public static void finishPay(Context context) {
        BaseActivity.finishAll();
    }
}
