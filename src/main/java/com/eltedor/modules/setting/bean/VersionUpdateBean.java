/*
 * Serializable version-check result holding the prompt text, changelog text and package download
 * address, plus int flags for whether a new version exists and whether updating is forced.
 */
package com.eltedor.modules.setting.bean;

import java.io.Serializable;

public class VersionUpdateBean implements Serializable {
    private static final long serialVersionUID = 4478927128017982665L;
    /**
     * 版本更新提示语
     */
    public String show_version_tip;
    /**
     * 需要显示的版本日志
     */
    public String version_tip;
    /**
     * 更新版本网址————apk包下载地址
     */
    public String updateVersionUrl;
    /**
     * 是否有新版本
     */
    public int isNewUpdateVersion;
    /**
     * 是否强制升级
     */
    public int isForceUpdateVersion;
}
