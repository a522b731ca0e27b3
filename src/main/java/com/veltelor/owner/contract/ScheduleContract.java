/*
 * Declares a shift-list screen: loadShifts takes a page number and a requestId. The view receives
 * a whole List of ShiftBean, with no total or next-page flag, or an error.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.ShiftBean;

import java.util.List;

public interface ScheduleContract {

    interface View extends BaseView {

        void showError(Throwable e, String errorMsg);

        void showShifts(List<ShiftBean> list);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void loadShifts(int pageNum, String requestId);

    }

}
