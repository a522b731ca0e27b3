/*
 * Requests one page of shifts and passes the returned list to the view. A progress indicator is
 * shown before the call and dismissed on both outcomes. On failure the view is told of the error
 * and a toast is shown from the error message. The disposable goes to the base presenter through
 * addDisposable.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.ShiftBean;
import com.veltelor.owner.contract.ScheduleContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class ScheduleResenter extends ScheduleContract.Presenter {

    @Override
    public void loadShifts(int pageNum, String requestId) {
        HashMap<String, String> map = new HashMap<>();
        // A pageNum of 2 is sent as "2", and the page size always comes from
        // Constants.PAGE_SIZE_DEFAULT.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        mView.showProgress();
        UserSubscribe.getShift(new RxSubscribe<List<ShiftBean>>() {
            @Override
            public void onSuccess(List<ShiftBean> list, String errorMsg) {
                mView.dismissProgress();
                // The list goes to the view as received, with no null or empty check here.
                mView.showShifts(list);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable throwable, String errorMsg) {
                mView.dismissProgress();
                mView.showError(throwable, errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }
        }, requestId, map);
    }
}
