package com.eltedor.modules.common.bean;

import java.io.Serializable;

public class AdInfoBean implements Serializable {

	/**
	 * Keep this value fixed, or earlier serialized instances will no longer deserialize.
	 */
	private static final long serialVersionUID = -7177763114115684343L;

	public String id;// 广告id
	public String name;// 广告名称
	public String img_url;// 广告图片地址
	public String login_status;// 是否需要登陆
	public String token_flag;// 是否需要做token校验
	public String action;// 动作
	public String content;// 详细内容
	public String share_icon;// 分享图标地址
	public String share_msg;// 分享消息
	public String share_title;// 分享标题
	public String share_url;// 分享链接
}
