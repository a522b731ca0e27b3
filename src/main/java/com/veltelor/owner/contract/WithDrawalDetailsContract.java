/*
 * Declares a single withdrawal detail. loadCashDetail takes a requestId and the record id as a
 * String, although WalletCashBean.id is an int. The view receives one WalletCashBean or an error.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.WalletCashBean;

public interface WithDrawalDetailsContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showCashDetail(WalletCashBean walletCashBean);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadCashDetail(String requestId, String id);

    }

}
