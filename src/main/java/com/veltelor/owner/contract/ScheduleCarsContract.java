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
         * date and plateNumber are plain Strings that filter the rows, and pageNum picks the page.
         */
        public abstract void loadScheduleCars(int pageNum, String requestId, String date, String plateNumber);

    }

}
