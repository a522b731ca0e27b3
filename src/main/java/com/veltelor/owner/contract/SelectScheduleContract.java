/*
 * Declares a filtered schedule page: loadSelectSchedule takes a page number, a requestId, and date
 * and plate-number Strings. The view receives a StatisticsDataBean page or an error.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.StatisticsDataBean;

public interface SelectScheduleContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showSelectSchedule(StatisticsDataBean bean);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadSelectSchedule(int pageNum, String requestId, String date, String plateNumber);

    }

}
