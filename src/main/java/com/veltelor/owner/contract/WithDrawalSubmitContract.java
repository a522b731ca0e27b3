package com.veltelor.owner.contract;

import androidx.collection.ArrayMap;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.WalletAccountBean;

public interface WithDrawalSubmitContract {

    interface View extends BaseView {

        /**
         * Submit and withdraw results arrive as untyped Objects, so the view must cast them.
         */
        void showSubmitResult(Object t);

        void showAccount(WalletAccountBean walletAccountBean);

        void showError(Throwable e, String errorMsg);

        void showBindResult(Object t);

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Form fields travel in an ArrayMap with Object values, so keys and value types are not
         * checked at compile time.
         */
        public abstract void bindAccount(String userId, ArrayMap<String, Object> arrayMap);

        public abstract void applyWithdrawal(String userId, int i);

        /**
         * The id is an int, matching WalletAccountBean.id.
         */
        public abstract void setDefaultAccount(String string, int id);

    }

}
