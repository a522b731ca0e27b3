/*
 * Declares the withdrawal record list: loadCashRecords takes a page number and a requestId. The
 * view receives a WalletCashDataBean page of WalletCashBean rows, or an error with its Throwable
 * and message.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.WalletCashDataBean;

public interface WithDrawalContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showCashRecords(WalletCashDataBean bean);

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * The argument order is pageNum then requestId, the opposite of
         * WalletContract.loadWalletPage.
         */
        public abstract void loadCashRecords(int pageNum, String requestId);

    }

}
