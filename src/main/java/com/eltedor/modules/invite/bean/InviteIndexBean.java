/*
 * Response model for the invite home page, kept entirely as strings: the user's invite code, share
 * texts, images and links, the rebate and invite totals, and a nested tip.
 */
package com.eltedor.modules.invite.bean;

import com.torsanor.bean.BaseBean;

/**
 * 邀请主页，邀请码+邀请返利
 */
public class InviteIndexBean extends BaseBean  {
    public String invite_code; //邀请码
    public String invite_share_banner; //分享图
    public String invite_share_title;//分享标题
    public String invite_share_tip;//分享文字描述
    public String invite_share_url;//分享所对应的网页地址
    public String invite_share_icon;//分享图标
    public String collected_rebate;//待返利金额,用于显示待返利金额。
    public String cumulative_rebate;//累计返利金额,用于显示总共返利的金额。
    public String cumulative_invite;//累计邀请人数,累计已邀请（可返利）的人数
    public String invite_share_msg;//短信内容
    public String invite_share_pic_left_url;  //左边海报
    public String invite_share_pic_right_url;  //右边海报
    public String invite_share_tip_left;  //左边海报 分享内容
    public String invite_share_tip_right;  //右边海报 分享内容

    public Tips tips;

    /**
     * This is a non-static inner class, so each instance needs an enclosing InviteIndexBean; it
     * carries the optional tip text shown on the page.
     */
    public class Tips extends BaseBean{
        public String invite_tip;
    }
}
