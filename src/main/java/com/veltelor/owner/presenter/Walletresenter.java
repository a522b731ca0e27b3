/*
 * Serves the wallet screen with two separate requests: a summary fetched without paging, and a
 * page of wallet records fetched with pageNum and pageSize. Each callback dismisses the progress
 * indicator first and passes non-null data to its own view method. On failure each one reports the
 * error and shows a toast. The disposables from both calls are registered with addDisposable on
 * the base presenter.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.HomeWalletBean;
import com.veltelor.owner.bean.WalletDataBean;
import com.veltelor.owner.contract.WalletContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class Walletresenter extends WalletContract.Presenter {
    /**
     * Fetches the summary with only the requestId and no paging map.
     */
    @Override
    public void loadWallet(String requestId) {
        UserSubscribe.getMyWallet(new RxSubscribe<HomeWalletBean>() {
            @Override
            public void onSuccess(HomeWalletBean data, String errorMsg) {
                mView.dismissProgress();
                // A null summary leaves the view unchanged.
                if (data != null)
                    mView.showHomeWallet(data);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable throwable, String errorMsg) {
                // The mapped toast comes last, so it replaces the one showError shows.
                mView.dismissProgress();
                mView.showError(throwable, errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }
        }, requestId);
    }

    @Override
    public void loadWalletPage(String requestId, int pageNum) {
        // For example, pageNum 1 gives pageNum "1", with pageSize taken from
        // Constants.PAGE_SIZE_DEFAULT.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", Constants.PAGE_SIZE_DEFAULT);
        mView.showProgress();
        UserSubscribe.getFlowPage(new RxSubscribe<WalletDataBean>() {
            @Override
            public void onSuccess(WalletDataBean data, String errorMsg) {
                mView.dismissProgress();
                // Only non-null page data reaches showWalletData.
                if (data != null)
                    mView.showWalletData(data);
            }

            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable throwable, String errorMsg) {
                mView.dismissProgress();
                // showWalletPageError is called only on this path, before the shared showError and
                // toast. A failure in loadWallet does not call it.
                mView.showWalletPageError();
                mView.showError(throwable, errorMsg);
                Response.showErrorToast(mContext, errorMsg);
            }
        }, requestId, map);
    }
}
