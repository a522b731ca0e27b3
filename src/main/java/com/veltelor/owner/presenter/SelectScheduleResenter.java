/*
 * Loads a page of schedule cars for a given date and an optional plate number through
 * UserSubscribe.getShiftCar, and shows the resulting StatisticsDataBean on the view. The steps run
 * in a fixed order: build the map, show progress, subscribe, then dismiss progress in either
 * callback. The disposable is registered with addDisposable.
 */
package com.veltelor.owner.presenter;

import android.text.TextUtils;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.StatisticsDataBean;
import com.veltelor.owner.contract.SelectScheduleContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class SelectScheduleResenter extends SelectScheduleContract.Presenter{
    @Override
    public void loadSelectSchedule(int pageNumber, String requestId, String time, String carNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNumber + "");
        map.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        // Unlike plateNumber, the date is put into the map exactly as given, without turning null
        // or empty into "".
        map.put("date", time);
        // A null or empty plate number is sent as "", so the plateNumber key holds a string on
        // every request.
        carNumber = TextUtils.isEmpty(carNumber) ? "" : carNumber;
        map.put("plateNumber", carNumber);
        mView.showProgress();
        UserSubscribe.getShiftCar(new RxSubscribe<StatisticsDataBean>() {
            @Override
            public void onSuccess(StatisticsDataBean data, String errorMsg) {
                mView.dismissProgress();
                // The data goes to the view without a null check, unlike in ScheduleCarsResenter.
                mView.showSelectSchedule(data);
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
