/*
 * Loads the home screen's data in three independent requests: the car owner overview, the latest
 * app version and the wallet summary. Each result goes to its own view method. None of the three
 * shows the progress indicator, but each hides it when it finishes. Each one also registers its
 * Disposable through addDisposable.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.CarOwnerBean;
import com.veltelor.owner.bean.HomeWalletBean;
import com.veltelor.owner.bean.VersionBean;
import com.veltelor.owner.contract.MainContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends MainContract.Presenter {
    @Override
    public void loadCarOwner(String requestId) {
        UserSubscribe.getOverview(new RxSubscribe<CarOwnerBean>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(CarOwnerBean carOwnerBean, String message) {
                mView.dismissProgress();
                // A null body only hides the progress, and showCarOwner is not called.
                if(null!=carOwnerBean)
                    mView.showCarOwner(carOwnerBean);
            }

            @Override
            public void onFailed(Throwable throwable, String message) {
                mView.dismissProgress();
                mView.showError(throwable, message);
                Response.showErrorToast(mContext, message);
            }
        }, requestId);
    }

    @Override
    public void loadVersion(String requestId) {
        // Runs independently of the other loads, so its result can arrive before or after theirs.
        UserSubscribe.getLatestVersion(new RxSubscribe<VersionBean>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(VersionBean versionBean, String message) {
                mView.dismissProgress();
                if(null!=versionBean)
                    mView.showVersion(versionBean);
            }

            // A failed version check only shows a toast. Unlike the other two loads, it does not
            // call the view's showError.
            @Override
            public void onFailed(Throwable throwable, String message) {
                mView.dismissProgress();
                Response.showErrorToast(mContext, message);
            }
        }, requestId);
    }

    @Override
    public void loadHomeWallet(String requestId) {
        UserSubscribe.getMyWallet(new RxSubscribe<HomeWalletBean>() {
            @Override
            public void onDisposable(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(HomeWalletBean homeWalletBean, String message) {
                mView.dismissProgress();
                // A null wallet body only hides the progress, the same guard the other loads use.
                if(null!=homeWalletBean)
                    mView.showHomeWallet(homeWalletBean);
            }

            @Override
            public void onFailed(Throwable throwable, String message) {
                mView.dismissProgress();
                mView.showError(throwable, message);
                Response.showErrorToast(mContext, message);
            }
        }, requestId);
    }
}
