/*
 * Declares the home screen's presenter and view, linked through BasePresenter. Each of the three
 * presenter loads takes only a requestId. The view has matching callbacks for a CarOwnerBean
 * summary, a VersionBean and a HomeWalletBean, and failures reach showError with the Throwable and
 * a message.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.CarOwnerBean;
import com.veltelor.owner.bean.HomeWalletBean;
import com.veltelor.owner.bean.VersionBean;

public interface MainContract {

    interface View extends BaseView {

        void showCarOwner(CarOwnerBean bean);

        void showError(Throwable e, String errorMsg);

        void showVersion(VersionBean bean);

        void showHomeWallet(HomeWalletBean homeWalletBean);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadCarOwner(String requestId);

        public abstract void loadVersion(String requestId);

        public abstract void loadHomeWallet(String requestId);

    }

}
