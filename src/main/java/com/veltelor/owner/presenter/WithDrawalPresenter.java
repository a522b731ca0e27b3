/*
 * Loads a page of cash withdrawal records and passes them to the view. The paging map holds
 * pageNum and the default pageSize. Progress is shown before the request and dismissed in both
 * callbacks. A null result is skipped, and failures go to showError and a toast. The
 * subscription's disposable is registered through addDisposable.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.WalletCashDataBean;
import com.veltelor.owner.contract.WithDrawalContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class WithDrawalPresenter extends WithDrawalContract.Presenter {

    @Override
    public void loadCashRecords(int pageNumber, String requestId) {
        HashMap<String, String> map = new HashMap<>();
        // For example, pageNumber 4 is sent as pageNum "4".
        map.put("pageNum", pageNumber + "");
        map.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        mView.showProgress();
        UserSubscribe.getCashApplyPage(new RxSubscribe<WalletCashDataBean>() {
            @Override
            public void onSuccess(WalletCashDataBean data, String errorMsg) {
                mView.dismissProgress();
                // A null result skips showCashRecords, so the list on screen stays as it was.
                if (null != data) {
                    mView.showCashRecords(data);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable throwable, String errorMsg) {
                // The progress is closed before the error is reported, in the same order as the
                // success path.
                mView.dismissProgress();
                mView.showError(throwable, errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }
        }, requestId, map);
    }
}
