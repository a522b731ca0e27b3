/*
 * Declares a paged event list: loadViolations takes an int type, a page number and a requestId.
 * The view receives a ViolationDataBean page, or an error with its Throwable and message.
 */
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
         * type chooses violations, accidents or maintenance, and pageNum picks the page.
         */
        public abstract void loadViolations(int type, int pageNum, String requestId);

    }

}
