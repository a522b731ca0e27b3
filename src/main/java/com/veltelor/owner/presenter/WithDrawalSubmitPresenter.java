/*
 * Runs the withdrawal screen's three server calls: binding a payout account, submitting a cash
 * withdrawal and fetching the account for a payout type. Each method shows progress on mView and
 * then starts a request through UserSubscribe with an anonymous RxSubscribe. Both callbacks
 * dismiss that progress before reporting to the view. Failures go to showError and also raise a
 * toast through mContext.
 */
package com.veltelor.owner.presenter;

import androidx.collection.ArrayMap;

import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.WalletAccountBean;
import com.veltelor.owner.contract.WithDrawalSubmitContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * @describe  /提现
 */

public class WithDrawalSubmitPresenter extends WithDrawalSubmitContract.Presenter {

    /**
     * Posts json to the bind-number endpoint and passes the server reply to showBindResult.
     */
    @Override
    public void bindAccount(String requestId, ArrayMap<String, Object> json) {
        mView.showProgress();
        UserSubscribe.bindNumber(new RxSubscribe<Object>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(Throwable e, String errorMsg) {
                // Progress is dismissed before the error is reported, as on success, so the
                // indicator closes whichever way the request ends.
                mView.dismissProgress();
                mView.showError(e,errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }

            @Override
            public void onSuccess(Object bean, String message) {
                mView.dismissProgress();
                mView.showBindResult(bean);
            }
        },requestId,json);
    }

    @Override
    public void applyWithdrawal(String requestId, int type) {
        mView.showProgress();
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The int is sent as text, so type 2 becomes the entry "type" -> "2" in the map that later
        // becomes the request body.
        params.put("type",""+type);
        UserSubscribe.postCashApply(new RxSubscribe<Object>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(Throwable e, String errorMsg) {
                mView.dismissProgress();
                mView.showError(e,errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }

            @Override
            public void onSuccess(Object bean, String message) {
                mView.dismissProgress();
                mView.showSubmitResult(bean);
            }
        },requestId,params);
    }

    /**
     * Sends a query for the given type and hands the returned WalletAccountBean to showAccount.
     */
    @Override
    public void setDefaultAccount(String requestId,int type) {
        mView.showProgress();
        //查询信息
        HashMap<String, String> params = new HashMap<>();
        // Here the map is a HashMap of strings because getNumber sends it as query parameters, so
        // type 1 ends up as type=1 in the URL.
        params.put("type",""+type);
        UserSubscribe.getNumber(new RxSubscribe<WalletAccountBean>() {
            @Override
            public void onSuccess(WalletAccountBean bean, String message) {
                mView.dismissProgress();
                mView.showAccount(bean);
            }
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(Throwable e, String errorMsg) {
                mView.dismissProgress();
                mView.showError(e,errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }
        },requestId, params);
    }
}
