/*
 * Loads one page of car entries for a schedule, filtered by date and plate number, and hands the
 * result to the view. The query map is built first, a progress indicator is shown, and then the
 * request is issued through UserSubscribe. Each callback closes the progress before doing anything
 * else. The subscription's disposable is handed to the base presenter's addDisposable.
 */
package com.veltelor.owner.presenter;

import android.text.TextUtils;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.StatisticsDataBean;
import com.veltelor.owner.contract.ScheduleCarsContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ScheduleCarsResenter extends ScheduleCarsContract.Presenter {

    @Override
    public void loadScheduleCars(int pageNumber, String requestId, String date, String carNumber) {
        HashMap<String, String> map = new HashMap<>();
        // The page number is sent as a decimal string, so 3 becomes "3".
        map.put("pageNum", pageNumber + "");
        map.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        // Null or empty filters become "", so both keys always carry a string. For example, a null
        // carNumber yields plateNumber="" rather than a null value.
        date = TextUtils.isEmpty(date) ? "" : date;
        carNumber = TextUtils.isEmpty(carNumber) ? "" : carNumber;
        map.put("date", date);
        map.put("plateNumber", carNumber);
        mView.showProgress();
        UserSubscribe.getShiftCarDetail(new RxSubscribe<StatisticsDataBean>() {
            @Override
            public void onSuccess(StatisticsDataBean data, String errorMsg) {
                mView.dismissProgress();
                // A null body is ignored after the progress closes, so the view keeps what it
                // showed before.
                if (null != data) {
                    mView.showScheduleCars(data);
                }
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
