/*
 * Holds the relative endpoint paths for the owner app's login, home overview, list, wallet, advert
 * and version requests. UserApi uses them as the values of its Retrofit GET and POST annotations.
 * No path starts with a slash, so Retrofit resolves each one against the base URL of the Retrofit
 * instance that serves the interface.
 */
package com.veltelor.owner.subscribe;

 public class Constans {


    //==============登录接口==================

    /**
     * 发送验证码
     */
    public static final String sendPhoneCodeUrl = "mobile/user/i/sendPhoneCode/phoneNumber/{phoneNumber}";

    /**
     * 验证码登录
     */
    public static final String loginByPhoneCodeUrl = "mobile/user/i/login/phoneCode";

    /**
     * 无感登录
     */
    public static final String grantCodeUrl = "token/userId/{userId}/grantCode/{grantCode}/username/{username}";



    //======================APP首页接口========================

    /**
     * 获取拥有者的整体数据
     */
    public static final String overviewUrl = "mobile/trade/carOwner/overview";




    //=================APP列表接口=================

    /**
     * 车辆列表
     */
    public static final String carUrl="mobile/trade/carOwner/car";

    /**
     * 班次列表
     */
    public static final String shiftUrl="mobile/trade/carOwner/shift";

    /**
     * 车辆运营数据
     */
    public static final String shiftCarUrl="mobile/trade/carOwner/shift/car";

    /**
     * 运营天数
     */
    public static final String shiftCarDetailUrl="mobile/trade/carOwner/shift/car/detail";

    /**
     * 获取拥有者的违章
     */
    public static final String violateUrl="mobile/trade/carOwner/violate";

    /**
     * 获取拥有者的事故
     */
    public static final String accidentUrl="mobile/trade/carOwner/accident";

    /**
     * 获取拥有者的维保
     */
    public static final String maintenanceUrl="mobile/trade/carOwner/maintenance";




    //===============钱包账户接口===============

    /**
     * 获取个人账户
     */
    public static final String myWalletUrl="mobile/account/owner/myWallet";

    /**
     * 获取个人流水分页
     */
    public static final String flowPageUrl="mobile/account/owner/flow/page";

    /**
     * 获取个人提现申请分页
     */
    public static final String cashApplyPageUrl="mobile/account/owner/cashApplyPageByOwnerId";

    /**
     * 获取个人提现申请单信息
     */
    public static final String cashApplyInfoUrl="mobile/account/owner/getCashApplyInfo/{id}";

    /**
     * 获取个人账户列表
     */
    public static final String numberUrl="mobile/account/owner/number";

    /**
     * 发起提现申请
     */
    public static final String cashApplyUrl="mobile/account/owner/cashApply";

    /**
     * 获取广告地址
     */
    public static final String advertUrl="mobile/system/advert/i/{id}";


    /**
     * 绑定提现账户
     */
    public static final String bindNumberUrl="mobile/account/owner/number/bind";


    /**
     * 版本查询
     */
    public static final String latestVersionUrl="mobile/system/i/version/latest";



}
