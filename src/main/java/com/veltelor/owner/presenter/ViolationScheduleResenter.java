/*
 * Loads one page of records of one of three kinds, namely violations, accidents or maintenance,
 * and shows each kind through the same view method. loadViolations builds the paging map, shows
 * progress once and picks one private loader by type. Each loader issues its own UserSubscribe
 * call with the shared map and requestId. All three loaders handle the reply the same way: dismiss
 * progress, pass non-null data to showViolations, and on failure report the error and show a
 * toast. Each subscription's disposable is registered with addDisposable.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.ViolationDataBean;
import com.veltelor.owner.contract.ViolationScheduleContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ViolationScheduleResenter extends ViolationScheduleContract.Presenter {

    /**
     * Used for type 0. The map already holds pageNum and pageSize, and the caller has already
     * shown progress.
     */
    private void loadViolationsAll(HashMap<String, String> map, String requestId) {
        UserSubscribe.getViolate(new RxSubscribe<ViolationDataBean>() {

            @Override
            public void onSuccess(ViolationDataBean data, String errorMsg) {
                mView.dismissProgress();
                if (data != null)
                    mView.showViolations(data);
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

    /**
     * Used for type 1. Results go to the same showViolations method, and the record kind is not
     * passed along with the data.
     */
    private void loadAccidents(HashMap<String, String> map, String requestId) {
        UserSubscribe.getAccident(new RxSubscribe<ViolationDataBean>() {

            @Override
            public void onSuccess(ViolationDataBean data, String errorMsg) {
                mView.dismissProgress();
                if (data != null)
                    mView.showViolations(data);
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

    /**
     * Used as the default branch of loadViolations, with the same map and requestId as the other
     * loaders.
     */
    private void loadMaintenance(HashMap<String, String> map, String requestId) {
        UserSubscribe.getMaintenance(new RxSubscribe<ViolationDataBean>() {

            @Override
            public void onSuccess(ViolationDataBean data, String errorMsg) {
                mView.dismissProgress();
                if (data != null)
                    mView.showViolations(data);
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

    @Override
    public void loadViolations(int type, int pageNumber, String requestId) {
        // For example, type 1 with pageNumber 2 sends pageNum "2" and the default page size to the
        // accident endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNumber + "");
        map.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        mView.showProgress();
        // Any value other than 0 and 1, including negatives, falls through to
        // loadMaintenance.
        if (type == 0){
            loadViolationsAll(map, requestId);
        }else if (type == 1){
            loadAccidents(map, requestId);
        }else{
            loadMaintenance(map, requestId);
        }
    }
}
