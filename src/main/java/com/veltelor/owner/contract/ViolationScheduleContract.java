package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.ViolationDataBean;

public interface ViolationScheduleContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showViolations(ViolationDataBean bean);

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * state is an int filter sent with the page number, and userId scopes the results.
         */
        public abstract void loadViolations(int pageNum, int state, String userId);

    }

}
