/*
 * Drives login by phone code. It checks input locally, requests an SMS code, logs in with phone
 * and code, and then exchanges the returned user data for a token. On success, login runs
 * handleLoginStatus, which stops banned users and otherwise calls saveUser. Only saveUser's
 * success stores the token and reports login success to the view. loadBanner fetches advert data
 * for the same screen, and every request registers its Disposable through addDisposable.
 */
package com.veltelor.owner.presenter;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.R;
import com.veltelor.owner.bean.BannerBean;
import com.veltelor.owner.contract.LoginCodeContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

public class LoginCodePresenter extends LoginCodeContract.Presenter {

    @Override
    public void loadBanner(String requestId) {
        UserSubscribe.getAdvert(new RxSubscribe<BannerBean>() {
            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable t, String message) {
                mView.dismissProgress();
                // An empty message skips the view's error display, but the toast is still
                // requested.
                if(!message.isEmpty())
                    mView.showError(t, message);
                Response.showErrorToast(mContext, message);
            }

            @Override
            public void onSuccess(BannerBean model, String message) {
                mView.dismissProgress();
                if(null!=model)
                    mView.showBanner(model);
            }
        }, requestId,"1");
    }

    @Override
    public void login(String phone, String code,final String requestId) {
        //校验
        if (TextUtils.isEmpty(phone)) {
            mView.showFailure(mContext.getString(R.string.toast_phone_empty_txt));
            return;
        }

        // Only the length is checked: exactly 11 characters passes, while 10 or 12 fails.
        if (phone.length() < 11 || phone.length() > 11) {
            mView.showFailure(mContext.getString(R.string.toast_phone_err_txt));
            return;
        }

        // The code must be exactly 6 characters. Every check failure returns before progress is
        // shown or any request is sent.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            mView.showFailure(mContext.getString(R.string.toast_phone_code_txt));
            return;
        }

        mView.showProgress();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("username", phone);
        params.put("phoneCode", code);
        mView.showProgress();
        UserSubscribe.loginByPhoneCode(new RxSubscribe<UserBean>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(UserBean loginBean, String message) {
                mView.dismissProgress();
                if (null != loginBean) {
                    // User fields are stored before handleLoginStatus runs, whatever the account
                    // status.
                    UserUtil.saveUserBean(loginBean);
                    UserUtil.setGrantCode(loginBean.grantCode);
                    UserUtil.setName(loginBean.username);
                    UserUtil.setStatus(loginBean.status);
                    UserUtil.setUserId(loginBean.userId);
                    handleLoginStatus(loginBean,requestId);
                }
            }

            @Override
            public void onFailed(Throwable throwable, String message) {
                mView.dismissProgress();
                if(!message.isEmpty())
                    mView.showError(throwable, message);
                Response.showErrorToast(mContext, message);
            }
        }, params,requestId);
    }

    @Override
    public void sendPhoneCode(String phone, String requestId) {
        //校验
        if (TextUtils.isEmpty(phone)) {
            mView.showFailure(mContext.getString(R.string.toast_phone_empty_txt));
            return;
        }

        if (phone.length() < 11 || phone.length() > 11) {
            mView.showFailure(mContext.getString(R.string.toast_phone_err_txt));
            return;
        }
        mView.showProgress();
        UserSubscribe.sendPhoneCode(new RxSubscribe<Object>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailed(Throwable throwable, String message) {
                mView.dismissProgress();
                if(!message.isEmpty())
                    mView.showError(throwable, message);
                Response.showErrorToast(mContext, message);
            }

            @Override
            public void onSuccess(Object result, String message) {
                mView.dismissProgress();
                // The raw result is passed on unchanged for the view to handle.
                mView.showCodeSent(result);
            }
        }, phone, requestId);
    }

    /**
     * Status 30 ends the flow with the banned message, and no token is requested. Status 20 shows
     * the frozen message but still goes on to saveUser. Any other status goes straight on.
     */
    private void handleLoginStatus(UserBean bean,String requestId) {
        if (30 == bean.status) {
            mView.dismissProgress();
            mView.showFailure(mContext.getString(R.string.toast_user_banned_txt));
            return;
        }
        if (20 == bean.status) {
            mView.showFailure(mContext.getString(R.string.toast_user_freeze_txt));
        }
        UserUtil.saveUserBean(bean);
        saveUser(bean, requestId);
    }

    @Override
    public void saveUser(UserBean loginBean,String requestId) {
        // Exchanges the user id, grant code and username from the login result for a token. Only
        // on success is the token stored and showLoginSuccess called.
        UserSubscribe.getGrantCode(new RxSubscribe<String>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(String token, String message) {
                mView.dismissProgress();
                // The token is saved before the view is told that login succeeded.
                UserUtil.setToken(token);
                mView.showLoginSuccess(token);
            }

            @Override
            public void onFailed(Throwable throwable, String message) {
                mView.dismissProgress();
                if(!message.isEmpty())
                    mView.showError(throwable,message);
                Response.showErrorToast(mContext,message);
            }
        },loginBean.userId,loginBean.grantCode,loginBean.username,requestId);
    }
}
