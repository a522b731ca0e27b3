/*
 * Fetches the details of one cash withdrawal by its id and shows them on the view. Progress is
 * shown before the request and dismissed in both callbacks. A null result is ignored, and a
 * failure is reported to the view and shown as a toast. The disposable is handed to addDisposable.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.WalletCashBean;
import com.veltelor.owner.contract.WithDrawalDetailsContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

public class WithDrawalDetailsPresenter extends WithDrawalDetailsContract.Presenter {

    @Override
    public void loadCashDetail(String requestId, String id) {
        mView.showProgress();
        // The id is passed straight through with the requestId, and no query map is built.
        UserSubscribe.getCashApplyInfo(new RxSubscribe<WalletCashBean>() {
            @Override
            public void onSuccess(WalletCashBean data, String errorMsg) {
                mView.dismissProgress();
                // Null data leaves the view as it was once the progress closes.
                if (null != data) {
                    mView.showCashDetail(data);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable throwable, String errorMsg) {
                // The progress is closed before the error is reported, in the same order as on
                // success.
                mView.dismissProgress();
                mView.showError(throwable, errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }
        }, requestId, id);
    }
}
