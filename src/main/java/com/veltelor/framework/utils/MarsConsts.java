/*
 * Public string constants grouped by section comments: recruitment, identity checks, login and
 * registration, the home screen, personal information, merchant entry and platform account
 * opening.
 */
package com.veltelor.framework.utils;

/**
 * Holds only constant declarations. Some values start lowercase and others uppercase, such as
 * "DriverHomeBanner", so anything matching against them must use the exact text.
 */
public class MarsConsts {
    // 骑士招募
    public static final String DRIVER_RECRUITMENT="driverRecruitment";
    // 骑士招募活动
    public static final String DRIVER_ACTIVITY_ITEM = "DriverActivityitem";

    /*********************************身份验证*********************************/
    // 资质认证
    public static final String QUALIFICATION_AUTH = "qualificationAuth";

    /*********************************登录注册*********************************/

    public static final String LOGIN = "login";//登录页面
    public static final String REGISTER = "register";//注册页面

    /*********************************骑士首页*********************************/

    // 首页广告条
    public static final String CAPTAIN_HOME_BANNER = "captainHomeBanner";
    // 选择城市
    public static final String CAPTAIN_HOME_CITY = "captainHomeCity";
    // 选择城市item
    public static final String CAPTAIN_SELECT_CITY_ITEM = "captainSelectCityItem";
    // 流水
    public static final String CAPTAIN_HOME_FLOW = "captainHomeFlow";
    // 邀请好友
    public static final String CAPTAIN_INVITATE = "captainInvitate";
    // 活动
    public static final String CAPTAIN_HOME_ACTIVE = "captainHomeActive";
    // 活动列表 item
    public static final String CAPTAIN_HOME_ACTIVE_ITEM = "captainHomeActiveItem";
    // 活动列表 item
    public static final String CAPTAIN_BOTTOM_ACTIVE_ITEM = "captainBottomActiveItem";


    /*********************************个人信息*********************************/
    // 个人认证
    public static final String IDENTITY_AUTH = "dentityAuth";
    // 消息列表
    public static final String MESSAGE = "message";
    // 车队列表
    public static final String MINE_MOTORCADE = "mineMotorcade";
    // 骑士入驻--车队详情
    public static final String MINE_MOTORCADE_FLOW = "mineMotorcadeFlow";
    // 我的钱包
    public static final String MINE_WALLET = "mineWallet";
    // 个人设置
    public static final String SETTING = "setting";
    // 切换身份
    public static final String SWITCH_USER = "switchUser";
    //月流水列表
    public static final String MOTORCADE_FLOW_MONTH = "MotorcadeFlowMonth";
    //选择周
    public static final String MOTORCADE_FLOW_WEEK = "MotorcadeFlowWeek";
    //月流水列表item
    public static final String MOTORCADE_FLOW_MONTH_ITEM = "MotorcadeFlowMonthItem";
    //选择周item
    public static final String MOTORCADE_FLOW_WEEK_ITEM = "MotorcadeFlowWeekItem";
    //关于
    public static final String ABOUT = "about";
    //升级apk
    public static final String UPDATE_IPHONE = "updateIphone";
    //活动轮播 条目
    public static final String ACTIVITY_DIALOG_ITEM = "activityDialogItem";
//    *********************************商家入驻*********************************
    // 首页广告条
    public static final String DRIVER_HOME_BANNER = "DriverHomeBanner";
    // 商家入驻--流水
    public static final String DRIVER_HOME_FLOW = "DriverHomeFlow";

    /*********************************平台开户*********************************/
    // 企业认证
    public static final String PLATFORM_HOME = "platformHome";
    // 分享阶段
   public static final String SHARE_RECRUIT = "shareRecruit ";


}
