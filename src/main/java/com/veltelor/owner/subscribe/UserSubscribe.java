/*
 * Wraps each UserApi endpoint in a static method that turns a request id into default headers and
 * calls the shared api proxy to build the Observable. It then subscribes the caller's RxSubscribe
 * to that Observable through RetrofitFactory. None of the methods returns a value, so results and
 * errors reach the caller only through that subscriber. Query parameters travel as HashMap<String,
 * String>. The login, cash-apply and bind calls instead turn an ArrayMap into a request body with
 * getRequestBody. Header building and body conversion come from the Request base class.
 */
package com.veltelor.owner.subscribe;

import androidx.collection.ArrayMap;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.http.factory.RetrofitFactory;
import com.veltelor.framework.utils.http.request.Request;
import com.veltelor.framework.utils.http.request.RxSubscribe;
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

import java.util.HashMap;
import java.util.List;

public class UserSubscribe extends Request {

    /**
     * Created once when the class is initialised and shared by every method here, so all calls go
     * through the same Retrofit-made proxy.
     */
    public static UserApi api = RetrofitFactory.getInstance().createService(UserApi.class);

    /**
     * Unlike most methods here, the requestId comes after the phone number.
     */
    public static void sendPhoneCode(RxSubscribe<Object> rxSubscriber, String phoneNumber, String requestId) {
        // The Observable is built first, but no request goes out until RetrofitFactory subscribes
        // the given subscriber to it.
        RetrofitFactory.getInstance().subscribe(api.sendPhoneCode(phoneNumber, defaultHeaders(requestId)), rxSubscriber);
    }

    /**
     * Here the json map comes before requestId, the reverse of bindNumber and postCashApply. Their
     * types differ, so a swapped call fails to compile.
     */
    public static void loginByPhoneCode(RxSubscribe<UserBean> rxSubscriber, ArrayMap<String, Object> json, String requestId) {
        RetrofitFactory.getInstance().subscribe(api.loginByPhoneCode(defaultHeaders(requestId), getRequestBody(json)), rxSubscriber);
    }

    /**
     * Four strings in a row: userId, grantCode and username fill the path in that order, and
     * requestId goes to the headers. Swapping two still compiles.
     */
    public static void getGrantCode(RxSubscribe<String> rxSubscriber, String userId, String grantCode, String username, String requestId) {
        RetrofitFactory.getInstance().subscribe(api.getGrantCode(defaultHeaders(requestId), userId, grantCode, username), rxSubscriber);
    }

    public static void getOverview(RxSubscribe<CarOwnerBean> rxSubscriber, String requestId) {
        RetrofitFactory.getInstance().subscribe(api.getOverview(defaultHeaders(requestId)), rxSubscriber);
    }

    /**
     * params becomes query parameters. A null value in the map makes Retrofit throw, so every key
     * needs a non-null string.
     */
    public static void getCar(RxSubscribe<CarDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getCar(defaultHeaders(requestId), params), rxSubscriber);
    }

    /**
     * The subscriber must be typed List<ShiftBean> to match the BaseModel payload declared in
     * UserApi.
     */
    public static void getShift(RxSubscribe<List<ShiftBean>> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getShift(defaultHeaders(requestId), params), rxSubscriber);
    }

    public static void getViolate(RxSubscribe<ViolationDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getViolate(defaultHeaders(requestId), params), rxSubscriber);
    }

    public static void getAccident(RxSubscribe<ViolationDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getAccident(defaultHeaders(requestId), params), rxSubscriber);
    }

    public static void getMaintenance(RxSubscribe<ViolationDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getMaintenance(defaultHeaders(requestId), params), rxSubscriber);
    }


    public static void getShiftCar(RxSubscribe<StatisticsDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getShiftCar(defaultHeaders(requestId), params), rxSubscriber);
    }


    public static void getShiftCarDetail(RxSubscribe<StatisticsDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getShiftCarDetail(defaultHeaders(requestId), params), rxSubscriber);
    }


    public static void getMyWallet(RxSubscribe<HomeWalletBean> rxSubscriber, String requestId) {
        RetrofitFactory.getInstance().subscribe(api.getMyWallet(defaultHeaders(requestId)), rxSubscriber);
    }


    public static void getFlowPage(RxSubscribe<WalletDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getFlowPage(defaultHeaders(requestId), params), rxSubscriber);
    }


    public static void getCashApplyPage(RxSubscribe<WalletCashDataBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getCashApplyPage(defaultHeaders(requestId), params), rxSubscriber);
    }

    /**
     * id fills the {id} path segment of the cash-apply info URL; it goes into the path, not the
     * headers or the query.
     */
    public static void getCashApplyInfo(RxSubscribe<WalletCashBean> rxSubscriber, String requestId, String id) {
        RetrofitFactory.getInstance().subscribe(api.getCashApplyInfo(defaultHeaders(requestId), id), rxSubscriber);
    }


    /**
     * WithDrawalSubmitPresenter.setDefaultAccount calls this with a one-entry map, so type 1 is
     * appended as ?type=1. An empty map leaves the URL without a query.
     */
    public static void getNumber(RxSubscribe<WalletAccountBean> rxSubscriber, String requestId, HashMap<String, String> params) {
        RetrofitFactory.getInstance().subscribe(api.getNumber(defaultHeaders(requestId), params), rxSubscriber);
    }


    /**
     * Takes the requestId before the json map, matching how the presenter calls it.
     */
    public static void postCashApply(RxSubscribe<Object> rxSubscriber, String requestId, ArrayMap<String, Object> json) {
        // From applyWithdrawal the map holds one entry: type 2 arrives as "type" -> "2" before
        // getRequestBody converts it.
        RetrofitFactory.getInstance().subscribe(api.postCashApply(defaultHeaders(requestId), getRequestBody(json)), rxSubscriber);
    }


    public static void getAdvert(RxSubscribe<BannerBean> rxSubscriber, String requestId, String id) {
        RetrofitFactory.getInstance().subscribe(api.getAdvert(defaultHeaders(requestId), id), rxSubscriber);
    }

    public static void bindNumber(RxSubscribe<Object> rxSubscriber, String requestId, ArrayMap<String, Object> json) {
        // Reached from WithDrawalSubmitPresenter.bindAccount, which passes its caller's map
        // through unchanged.
        RetrofitFactory.getInstance().subscribe(api.bindNumber(defaultHeaders(requestId),getRequestBody(json)), rxSubscriber);
    }

    //版本号查询
    public static void getLatestVersion(RxSubscribe<VersionBean> rxSubscriber,String requestId) {
        // Headers only: there is no query or body, and the request id is the sole input.
        RetrofitFactory.getInstance().subscribe(api.getLatestVersion(defaultHeaders(requestId)), rxSubscriber);
    }



}
