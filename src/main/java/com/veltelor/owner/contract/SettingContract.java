/*
 * Declares a settings screen whose only presenter call, checkVersion with a requestId, pairs with
 * a view callback taking a VersionBean, or an error.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.VersionBean;

public interface SettingContract {

    interface View extends BaseView {

        void showVersion(VersionBean versionBean);

        void showError(Throwable e, String errorMsg);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void checkVersion(String requestId);

    }

}
