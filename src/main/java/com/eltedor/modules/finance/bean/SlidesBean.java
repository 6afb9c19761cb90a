package com.eltedor.modules.finance.bean;

import java.io.Serializable;

public class SlidesBean implements Serializable{
	public String url;//链接地址
	public String img_url;//图片地址
	public String share_title; //分享标题
	public String share_icon;  //分享图标
	public String share_url;   //分享链接
	public String share_msg;   //分享文案
	/**
	 * Flags are strings, so compare against "1" and "0" as text.
	 */
	public String login_status;  //是否登录后显示 1:登录后显示 0：未登录显示
	public String token_flag;   //0不跳转页面  1需要跳转
}
