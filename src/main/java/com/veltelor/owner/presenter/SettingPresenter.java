/*
 * Checks for a newer app version and has the view show either the version details or a fixed
 * message when no version data comes back. Progress is shown before the request and dismissed in
 * both callbacks.
 */
package com.veltelor.owner.presenter;

import com.veltelor.framework.utils.http.request.RxSubscribe;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.owner.bean.VersionBean;
import com.veltelor.owner.contract.SettingContract;
import com.veltelor.owner.subscribe.UserSubscribe;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends SettingContract.Presenter {

    /**
     * Asks for the latest version using only the requestId, with no query map.
     */
    @Override
    public void checkVersion(String requestId) {
        mView.showProgress();
        UserSubscribe.getLatestVersion(new RxSubscribe<VersionBean>() {
            @Override
            public void onSuccess(VersionBean data, String errorMsg) {
                mView.dismissProgress();
                // A null body is treated as "nothing newer", so the view shows the fixed failure
                // message instead of version details.
                if (null != data) {
                    mView.showVersion(data);
                }else {
                    mView.showFailure("已是最新版本");
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailed(Throwable throwable, String errorMsg) {
                // On failure only the progress and a toast are handled. The view's showError is
                // not called here, unlike in the other presenters.
                mView.dismissProgress();
                Response.showErrorToast(mContext, errorMsg);
            }
        }, requestId);
    }
}
