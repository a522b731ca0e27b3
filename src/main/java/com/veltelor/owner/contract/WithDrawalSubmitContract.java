/*
 * Declares a withdrawal form whose presenter calls each take a requestId. One binds an account
 * from an ArrayMap of String keys to Object values, one applies for a withdrawal by int type, and
 * one sets a default account. The view gets the bind and submit results as plain Objects, a
 * WalletAccountBean, or an error.
 */
package com.veltelor.owner.contract;

import androidx.collection.ArrayMap;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.WalletAccountBean;

public interface WithDrawalSubmitContract {

    interface View extends BaseView {

        void showSubmitResult(Object result);

        void showAccount(WalletAccountBean walletAccountBean);

        void showError(Throwable e, String errorMsg);

        void showBindResult(Object result);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void bindAccount(String requestId, ArrayMap<String, Object> arrayMap);

        public abstract void applyWithdrawal(String requestId, int type);

        /**
         * The type is an int, matching WalletAccountBean.type.
         */
        public abstract void setDefaultAccount(String requestId, int type);

    }

}
