/*
 * Pairs a car-list view with its presenter, whose type is bound to this View through
 * BasePresenter. loadCars takes a page number and a requestId, and the view takes the rows as a
 * List with total and hasNextPage, not a CarDataBean.
 */
package com.veltelor.owner.contract;

import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.owner.bean.CarListBean;

import java.util.List;

public interface CarsContract {

    interface View extends BaseView {

        void showCarList(List<CarListBean> list, int total, boolean hasNextPage);

        void showError(Throwable e, String errorMsg);

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * pageNum selects the page.
         */
        public abstract void loadCars(int pageNum, String requestId);

    }

}
