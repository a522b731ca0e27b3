/*
 * Declares the view callbacks and presenter operations for a phone-and-code login screen, with the
 * presenter bound to this View through BasePresenter. Every presenter method takes a requestId.
 * The view gets the code-send result as a plain Object, the login result as a token String, a
 * BannerBean, or an error with its Throwable and message.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.framework.bean.UserBean;
import com.veltelor.owner.bean.BannerBean;

public interface LoginCodeContract {

    interface View extends BaseView {
        void showCodeSent(Object object);

        void showError(Throwable e, String errorMsg);

        void showLoginSuccess(String token);

        void showBanner(BannerBean bean);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadBanner(String requestId);

        /**
         * Code login takes the phone number and the SMS code.
         */
        public abstract void login(String phone, String code, String requestId);

        public abstract void sendPhoneCode(String phone, String requestId);

        public abstract void saveUser(UserBean userBean, String requestId);

    }

}
