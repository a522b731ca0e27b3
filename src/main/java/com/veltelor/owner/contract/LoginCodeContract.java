package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.framework.bean.UserBean;
import com.veltelor.owner.bean.BannerBean;

public interface LoginCodeContract {

    interface View extends BaseView {
        void showCodeSent(Object object);

        /**
         * The view gets both the Throwable and a message string for the same failure.
         */
        void showError(Throwable e, String errorMsg);

        void showLoginSuccess(String msg);

        void showBanner(BannerBean bean);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadBanner(String number);

        /**
         * Code login takes both a password and a code, unlike sendPhoneCode.
         */
        public abstract void login(String number, String pwd, String code);

        public abstract void sendPhoneCode(String number, String pwd);

        /**
         * The user is saved together with a device id.
         */
        public abstract void saveUser(UserBean userBean, String deviceId);

    }

}
