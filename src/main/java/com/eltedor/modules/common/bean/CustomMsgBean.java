/*
 * Carries a custom message's action, content, login flag and share fields; the static strings name
 * three actions: goActivity, openUrl and launchApp.
 */
package com.eltedor.modules.common.bean;

import java.io.Serializable;

/**
 * 自定义消息
 */
public class CustomMsgBean implements Serializable {

	public String login_status;
	public String action;
	public String content;
	public String share_icon;
	public String share_msg;
	public String share_title;
	public String share_url;

	public static String GOACTIVITY = "goActivity";
	public static String OPENURL = "openUrl";
	public static String LAUNCHAPP="launchApp";

}
