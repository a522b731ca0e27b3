/*
 * Declares a wallet screen with two presenter loads, each taking a requestId. The view has
 * callbacks for a HomeWalletBean summary and for a WalletDataBean page of WaterBean lines. Besides
 * showError, a page failure has its own showWalletPageError callback, which takes no arguments.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.HomeWalletBean;
import com.veltelor.owner.bean.WalletDataBean;

public interface WalletContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showHomeWallet(HomeWalletBean homeWalletBean);

        void showWalletData(WalletDataBean bean);

        void showWalletPageError();

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadWallet(String requestId);

        /**
         * The argument order is requestId then pageNum, the reverse of loadCashRecords.
         */
        public abstract void loadWalletPage(String requestId, int pageNum);

    }

}
