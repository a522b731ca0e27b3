/*
 * Loads one page of the user's cars and passes the list, the total and the next-page flag to the
 * view. The view's progress indicator is shown before the request and hidden when it ends. Each
 * request's Disposable is registered through addDisposable.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.CarDataBean;
import com.veltelor.owner.contract.CarsContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CarsResenter extends CarsContract.Presenter {

    @Override
    public void loadCars(int page, String requestId) {
        HashMap<String, String> wherePd = new HashMap<String, String>();
        // Page numbers are sent as strings, so page 2 becomes "2". The page size comes from the
        // shared default constant.
        wherePd.put("pageNum", page + "");
        wherePd.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        mView.showProgress();
        UserSubscribe.getCar(new RxSubscribe<CarDataBean>() {
            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable t, String message) {
                // A failure is reported both to the view and as a toast.
                mView.dismissProgress();
                mView.showError(t, message);
                Response.showErrorToast(mContext, message);
            }

            @Override
            public void onSuccess(CarDataBean model, String message) {
                mView.dismissProgress();
                // A null model only hides the progress, and the view's list is left unchanged.
                if (null != model) {
                    mView.showCarList(model.dataList, model.total, model.hasNextPage);
                }
            }
        }, requestId, wherePd);

    }
}
