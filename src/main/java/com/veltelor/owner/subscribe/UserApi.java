/*
 * Declares the owner app's HTTP endpoints as a Retrofit service interface, whose implementation
 * UserSubscribe gets from RetrofitFactory. Every method takes a per-call header map and returns an
 * Observable of BaseModel wrapping the response type. GET methods add query maps or path values,
 * and the POST methods send a prebuilt RequestBody. Calling a method sends nothing: the Observable
 * stays idle until UserSubscribe subscribes to it.
 */
package com.veltelor.owner.subscribe;

import androidx.collection.ArrayMap;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.http.request.BaseModel;
import com.veltelor.owner.bean.BannerBean;
import com.veltelor.owner.bean.CarDataBean;
import com.veltelor.owner.bean.CarOwnerBean;
import com.veltelor.owner.bean.HomeWalletBean;
import com.veltelor.owner.bean.ShiftBean;
import com.veltelor.owner.bean.StatisticsDataBean;
import com.veltelor.owner.bean.VersionBean;
import com.veltelor.owner.bean.ViolationDataBean;
import com.veltelor.owner.bean.WalletAccountBean;
import com.veltelor.owner.bean.WalletCashBean;
import com.veltelor.owner.bean.WalletCashDataBean;
import com.veltelor.owner.bean.WalletDataBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface UserApi {

    // ==============登录接口=============

    @GET(Constans.sendPhoneCodeUrl)
    Observable<BaseModel<Object>> sendPhoneCode(@Path("phoneNumber") String phoneNumber,@HeaderMap ArrayMap<String, String> map);

    /**
     * The RequestBody is sent unchanged, so its media type and encoding come from whoever builds
     * it, here getRequestBody in UserSubscribe.
     */
    @POST(Constans.loginByPhoneCodeUrl)
    Observable<BaseModel<UserBean>> loginByPhoneCode(@HeaderMap ArrayMap<String, String> map, @Body RequestBody body);


    // ===============APP首页接口=================
    @GET(Constans.overviewUrl)
    Observable<BaseModel<CarOwnerBean>> getOverview(@HeaderMap ArrayMap<String, String> map);

    // ===============APP列表接口=================

    @GET(Constans.carUrl)
    Observable<BaseModel<CarDataBean>> getCar(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);


    /**
     * This is the only endpoint whose payload is a list, so its BaseModel wraps List<ShiftBean>
     * rather than a single bean.
     */
    @GET(Constans.shiftUrl)
    Observable<BaseModel<List<ShiftBean>>> getShift(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);

    @GET(Constans.shiftCarUrl)
    Observable<BaseModel<StatisticsDataBean>> getShiftCar(@HeaderMap ArrayMap<String, String> headers, @QueryMap Map<String, String> params);


    @GET(Constans.shiftCarDetailUrl)
    Observable<BaseModel<StatisticsDataBean>> getShiftCarDetail(@HeaderMap ArrayMap<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Violations, accidents and maintenance all parse into ViolationDataBean, so a change to that
     * bean affects all three endpoints.
     */
    @GET(Constans.violateUrl)
    Observable<BaseModel<ViolationDataBean>> getViolate(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);

    @GET(Constans.accidentUrl)
    Observable<BaseModel<ViolationDataBean>> getAccident(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);

    @GET(Constans.maintenanceUrl)
    Observable<BaseModel<ViolationDataBean>> getMaintenance(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);


    // ===============钱包账户接口===============

    @GET(Constans.myWalletUrl)
    Observable<BaseModel<HomeWalletBean>> getMyWallet(@HeaderMap ArrayMap<String, String> headers);

    @GET(Constans.flowPageUrl)
    Observable<BaseModel<WalletDataBean>> getFlowPage(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);

    @GET(Constans.cashApplyPageUrl)
    Observable<BaseModel<WalletCashDataBean>> getCashApplyPage(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);

    @GET(Constans.cashApplyInfoUrl)
    Observable<BaseModel<WalletCashBean>> getCashApplyInfo(@HeaderMap ArrayMap<String, String> map, @Path("id") String id);

    @GET(Constans.numberUrl)
    Observable<BaseModel<WalletAccountBean>> getNumber(@HeaderMap ArrayMap<String, String> map, @QueryMap Map<String, String> bodys);


    @POST(Constans.cashApplyUrl)
    Observable<BaseModel<Object>> postCashApply(@HeaderMap ArrayMap<String, String> map, @Body RequestBody body);


    @GET(Constans.advertUrl)
    Observable<BaseModel<BannerBean>> getAdvert(@HeaderMap ArrayMap<String, String> headers, @Path("id") String id);

    /**
     * All three identifiers go into the path, and the payload returned is a bare String.
     */
    @GET(Constans.grantCodeUrl)
    Observable<BaseModel<String>> getGrantCode(@HeaderMap ArrayMap<String, String> map, @Path("userId") String userId, @Path("grantCode") String grantCode, @Path("username") String username);

    @POST(Constans.bindNumberUrl)
    Observable<BaseModel<Object>> bindNumber(@HeaderMap ArrayMap<String, String> map, @Body RequestBody body);


    @GET(Constans.latestVersionUrl)
    Observable<BaseModel<VersionBean>> getLatestVersion(@HeaderMap ArrayMap<String, String> headers);

}
