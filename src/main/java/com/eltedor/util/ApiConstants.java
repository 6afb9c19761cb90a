/*
 * Holds the app's fixed strings: endpoint paths, broadcast action names, app identifiers, and the
 * service hosts with their log and update-check switches. Each path starts with a slash and
 * carries no host. Hosts are read only through the getters. Each getter checks a system property
 * on every call and, when that property is unset, falls back to a private field. Each of those
 * fields starts from a default constant.
 */
package com.eltedor.util;

public class ApiConstants {

	public final static String chargeBankLimitPath = "/charge/banklimit";// 充值银行限额
	/**
     *  标的更多详情
     */
    public static final String dealInfoItemPath = "/dealinfoitem";
    /**
     * 关于我们
     */
    public static final String aboutPath = "/about";
    /**
     * 常见问题
     */
    public static final String faqsPath = "/faqs";//Faqs
    /**
     * 注册协议
     */
    public static final String regProtocolPath = "/regProtocol";
    /**
     * 理财详情
     */
    public static final String tenderDetailPath = "/tender/detail";
    /**
     * 平台钱包自动登录
     */
    public static final String walletLoginPath = "/wallet/login";

    /**
     * 邀请好友-邀请规则
     */
    public static final String inviteRulePath = "/invite/rule";

    /**
     * 邀请好友-返利明细
     */
    public static final String inviteRebatePath = "/invite/rebate";
    /**
     * 邀请好友-邀请/排名列表
     */
    public static final String inviteListPath = "/invite/inviteList";
    /**
     * 抵用券列表
     */
    public static final String couponIndexPath = "/coupon/index";
    /**
     * 加息券列表
     */
    public static final String moneyCouponIndexPath = "/money_coupon/index";
    /**
     * 首页弹窗有消息小红点
     */
    public static final String redDotListPath = "/reddot/list";

    /**
     * 首页弹窗取消关闭
     */
    public static final String redDotCancelPath = "/reddot/cancel";


    /**
     * 资产
     */
    public static  final  String  assetPath="/asset";
    /** 借活赢资产详情  */
    public static  final String  assetDetailsJhyPath="/asset/details_jhy";
    /**
     * 充值限额查询列表
     */
    public static final String rechargeBankLimitPath = "/recharge/banklimit";


    /**
     * 我要投资 链接
     */
    public static final String investSureInfoPath = "/invest/sureInfo";


    public static final String investStartPath = "/invest/start";


    /**
     * Both detail paths share one description but point to different endpoints: a "/detail" page
     * and a "/nativeDetail" one.
     */
    public static final String borrowDetailPath = "/borrow/detail";//投资详情页，普通标
    public static final String borrowNativeDetailPath = "/borrow/nativeDetail";//投资详情页，普通标

    /**
     * Holds the same string as borrowDetailPath, but the two are separate constants, so editing
     * one leaves the other unchanged.
     */
    public static final String borrowDetailAltPath = "/borrow/detail";//持有中 未完成 投资详情 简易版

    public static final String investInfoPath  =  "/invest/info"; //投资详情

    public static final String investBorrowListPath="/invest/getInvestBorrowList";//投资记录

    public static final String investHistoryListPath = "/invest/getHistoryInvestList";//已还回款

    public static final String bonusIndexPath = "/bonus/index";//回款

    public static final int maxRetryCount = 3;

    /**
     * 新闻播报
     */
    public static final  String  messageDynamicPath  =  "/message/dynamic";

    /**
     * 银联被绑定的卡
     */

    public static final String  walletCreditCardPath  =  "/wallet/creditCard";


    /**
     * 启动页弹窗等内容
     */
    public  static  final  String  indexPopPath = "/index/pop" ;


    /**
     * 首页标的
     */
    public static final  String   indexIndexPath = "/index/index";

    /**
     * 列表页
     */
    public static final  String   borrowListPath  = "/borrow/list";

    /**
     * 风险评测结果页 获取测评结果
     */
    public static final String appraisalIndexPath = "/appraisal/index";

    /**
     * 提交风险测评
     */
    public static final String evaluateRiskPath = "/evaluate/risk";


// 用户登录
    public static final String userLoginPath = "/user/login";
// 用户修改密码
    public static final String userChangePwdPath = "/user/chg_pwd";
    // 用户实名认证
    public static final String userAuthPath = "/user/auth";
    // 用户认证输入密码
    public static final String userAuthPwdPath = "/user/auth_pwd";
    // 用户上传头像
    public static final String userUploadImagePath = "/user/upload_image";
    // 关于页面的接口，包括版本检查更新和协议连接
    public static final String versionUpdatePath = "/about/version_update";
    // 启动页面
    public static final String aboutStartPath = "/about/start";
    // 注册接口
    public static final String registerPostPath = "/register/post";
    // 设置邀请码
    public static final String registerInviteCodePath = "/register/invite_code";
    // 邀请码和模板
    public static final String inviteIndexPath = "/invite/index";
    // 修改密码
    public static final String passwordSetPath = "/password/set";
    // 设置密码
    public static final String registerSetPasswordPath = "/register/set_password";
    // 找回密码
    public static final String passwordFindPath = "/password/find";
    // 注册发送验证码
    public static final String registerSendVcodePath = "/register/send_vcode";
    // 忘记密码发送验证码
    public static final String passwordSendVcodePath = "/password/send_vcode";
    // 注册确认验证码
    public static final String registerCheckVcodePath = "/register/check_vcode";
    // 忘记密码确认验证码
    public static final String passwordCheckVcodePath = "/password/check_vcode";
    // 我的-累计赚
    public static final String accountInfoPath = "/account/info";
    // 提现接口
    public static final String cashPostPath = "/cash/post";
    // 提现记录
    public static final String cashRecordsPath = "/cash/records";
    // 充值记录
    public static final String rechargeRecordPath = "/recharge/record";
    // 充值
    public static final String chargePostPath = "/charge/post";


    /**
     * 注册登录广播
     */
    public static final String broadcastLogin = "BroadCast_Action_Login";
    /**
     * 退出登录广播
     */
    public static final String broadcastLogout = "BroadCast_Action_Logout";



    /**
     * 充值完成广播Action
     */
    public static final String broadcastFinishRechargeSucceed = "BroadCast_Action_FINISH_RECARGE_SUCCEED";

    /**
     * 清除token广播
     */
    public static final String broadcastClearToken = "BroadCast_Action_Clear_Token";

    /**
     * 首页登陆成功广播
     */
    public static final String broadcastLoginSucceedIndex = "BroadCast_Action_SUCCEED_Login_INDEX";
    /**
     * 邀请好友
     */
    public static final String broadcastInvite = "broadcast_action_invite";

    /**
     * 加息券广播
     */
    public static final String broadcastJiaxiquan = "broadcast_action_jiaxiquan";

    /** 取消加息券广播* */
    public static final String broadcastCancelJiaxiquan = "broadcast_action_quxiao_jiaxiquan";
    /**
     * app name
     */
    public static final String appName = "JSJR";

    /**
     * app key
     */
    public static String appKey;
    /**
     * Unlike the final appName, appKey and appTag are mutable. appKey starts null. appTag starts
     * with the same text as appName, and any code can reassign either of them.
     */
    public static String appTag = "JSJR";
    /**
     * 默认开始接口
     */
   private static final String defaultApiHost = "https://api.host.example";
   /**
    * The defaults for the two other service hosts; the matching fields below are initialised from
    * them.
    */
   private static final String defaultDqcenterHost = "https://api-dqcenter.host.example";
    private static final String defaultDqcenterJhyHost = "https://api-dqcenter-jhy.host.example";

    /**
     * 当前设置的接口地址
     */
    private static String apiHost = defaultApiHost;
    /**
     * Nothing in this class reassigns these fields, so the getters return either a system property
     * or these defaults.
     */
    private static String dqcenterHost = defaultDqcenterHost;
    private static String dqcenterJhyHost = defaultDqcenterJhyHost;

    /**
     * 是否启动日志记录
     */
    private static boolean loggingEnabled = true;

    /**
     * 是否启用版本检查
     */
    private static boolean updateCheckEnabled = true;

    /**
     * Starts true, and nothing in this class sets it to false.
     */
    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Starts true, and nothing in this class turns it off.
     */
    public static boolean isUpdateCheckEnabled() {
        return updateCheckEnabled;
    }

    /**
     * System.getProperty returns the property when it is set and apiHost otherwise. The property
     * is read on every call, so a System.setProperty("eltedor.apiHost", ...) made at runtime takes
     * effect on the next call.
     */
    public static String getApiHost() {
        return System.getProperty("eltedor.apiHost", apiHost);
    }

    /**
     * Uses the same override-then-field lookup as getApiHost, under the key
     * "eltedor.dqcenterHost".
     */
    public static String getDqcenterHost() {
        return System.getProperty("eltedor.dqcenterHost", dqcenterHost);
    }

    /**
     * Uses the same lookup again, under "eltedor.dqcenterJhyHost".
     */
    public static String getDqcenterJhyHost() {
        return System.getProperty("eltedor.dqcenterJhyHost", dqcenterJhyHost);
    }

    /**
     * Returns a fixed string that no property can override. It ends with "#", so any text appended
     * to it lands in the URL fragment.
     */
    public static String getH5Host() {
        return "https://h5.host.example/#";
    }
}
