package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.StatisticsDataBean;

public interface ScheduleCarsContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showScheduleCars(StatisticsDataBean bean);

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * startDate and endDate are plain Strings bounding the range, and pageNum picks the page.
         */
        public abstract void loadScheduleCars(int pageNum, String userId, String startDate, String endDate);

    }

}
