/*
 * Supplies the gateway base address and the customer-service texts. Only the host can change at
 * run time; the service helpers return fixed values whatever arguments they get.
 */
package com.melnetec.plugin.certification.utils;

import android.content.Context;

/**
 * 插件常量：网关地址、客服信息
 */
public class Constants {
    private static final String defaultHost = "https://pay.host.example";

    /**
     * 网关地址，可由 Java 系统属性 melnetec.host 指定
     */
    public static String getHost() {
        // The property is read on every call, so setting it later changes the host for all
        // following requests.
        return System.getProperty("melnetec.host", defaultHost);
    }

    /**
     * 客服名称
     */
    public static String getServiceLabel(Context context, String type) {
        return "客服";
    }

    /**
     * 客服电话，结果页把文字末尾 10 个字符设为可点击拨号，所以是 10 位号码
     */
    public static String getServicePhone(Context context, String type) {
        return "4000000000";
    }
}
