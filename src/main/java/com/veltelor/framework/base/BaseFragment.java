/*
 * MVP base fragment whose onCreateView runs all setup in a fixed order. It creates and attaches
 * the presenter, inflates getLayoutId(), builds the SHPUtil stores, keeps a weak reference to the
 * host activity and creates the dialogs. Last, it calls the subclass's initView and initData, so
 * those hooks can already use the presenter, dialogs and stores, and they run before
 * onViewCreated. The BaseView callbacks map onto the loading and empty-view dialogs, toasts and
 * LogUtil. onDestroyView detaches the presenter, and each new view creation builds a fresh one.
 */
package com.veltelor.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltelor.framework.R;
import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.ApplicationInfoUtil;
import com.veltelor.framework.utils.LogUtil;
import com.veltelor.framework.utils.MD5Util;
import com.veltelor.framework.utils.SHPUtil;
import com.veltelor.framework.utils.ToastUtil;
import com.veltelor.framework.utils.permission.AndPermissionUtil;
import com.veltelor.framework.widget.dialog.AlphaDialog;
import com.veltelor.framework.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * MVP 基类 Fragment
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    public static boolean isDebugBuild = ApplicationInfoUtil.isDebuggable();
    public P presenter;
    /**
     * Weak, so holding the fragment does not keep the activity alive. It is set in onCreateView.
     */
    public WeakReference<Activity> activityRef;
    public View rootView;

    public AndPermissionUtil permissionUtil;
    public SHPUtil userInfoSp;
    public SHPUtil userConfigSp;
    public SHPUtil appInfoSp;
    public SHPUtil appConfigSp;
    public LoadingDialog loadingDialog;
    public AlphaDialog alphaDialog;
    /**
     * Lower-cased simple name of the runtime subclass, used as the log tag.
     */
    public final String tag = getClass().getSimpleName().toLowerCase();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.error(tag);
        presenter = createPresenter();
        if (presenter != null) {
            // IMvpView attach 到presenter层 以方便调用V的方法
            presenter.attachView(getContext(), this);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initSharedPrefs();
        initActivityAndDialogs();
        // The subclass hooks run last so every field above is already set.
        initView(rootView);
        initData();

        return rootView;
    }

    private void initSharedPrefs() {
        userInfoSp = new SHPUtil(getContext(), getString(R.string.shp_user_info_fileName));
        userConfigSp = new SHPUtil(getContext(), getString(R.string.shp_user_configure_fileName));
        appInfoSp = new SHPUtil(getContext(), getString(R.string.shp_app_info_fileName));
        appConfigSp = new SHPUtil(getContext(), getString(R.string.shp_app_configure_fileName));
    }

    private void initActivityAndDialogs() {
        activityRef = new WeakReference<>(getActivity());
        permissionUtil = new AndPermissionUtil(getContext());

        loadingDialog = new LoadingDialog(getContext());
        alphaDialog = new AlphaDialog(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Pairs with the attach in onCreateView. A later view recreation attaches a new
            // presenter.
            presenter.detachView();
        }
    }

    @Override
    public void showProgress() {
        loadingDialog.show(false, null);
    }

    @Override
    public void showWarning(String errMsg) {
        loadingDialog.show(true, errMsg);
    }

    @Override
    public void showMessage(String msg) {
        loadingDialog.show(false, msg);
    }

    @Override
    public void dismissProgress() {
        // Not null-checked, so it relies on onCreateView having created loadingDialog.
        loadingDialog.dismiss();
    }

    @Override
    public void showFailure(String msg) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        ToastUtil.showShort(msg, requireContext().getApplicationContext());
    }

    @Override
    public void showEmptyView() {
        alphaDialog.show();

    }

    @Override
    public void hideEmptyView() {
        alphaDialog.dismiss();
    }

    @Override
    public void log(String errMsg) {
        LogUtil.errorWithTag(tag, errMsg);
    }

    public abstract void initView(View rootView);

    public abstract void initData();

    public abstract int getLayoutId();

    /**
     * create New Presenter
     */
    public abstract P createPresenter();

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Reads the activity through activityRef. It works only after onCreateView has set the
        // reference and while the activity is still reachable.
        final View view = activityRef.get().getWindow().peekDecorView();
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput(View view) {
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Uses the same key as BaseActivity: app version, apiKey and the lower-cased class name of
     * context, joined by colons and hashed with MD5. Returns an empty string before appInfoSp
     * exists.
     */
    public String buildRequestId(Context context, String apiKey) {
        if (appInfoSp != null) {
            final String requestId = appInfoSp.getString(Constants.appVersion) + ":"
                    + apiKey + ":"
                    + context.getClass().getSimpleName().toLowerCase();
            LogUtil.error("requestId:" + requestId);
            return MD5Util.md5(requestId);
        }
        return "";
    }


    /**
     * Null or whitespace-only input gives defaultStr. Other strings come back unchanged.
     */
    public String getStringOrDefault(String str, String defaultStr) {
        if (str == null) {
            return defaultStr;
        }

        if (str.trim().isEmpty()) {
            return defaultStr;
        }

        return str;
    }

    /**
     * TextView 设置值
     */
    public void setTextViewText(int id, String value) {
        // Looks only inside rootView, so ids outside this fragment's layout are not found.
        final TextView tvValue = rootView.findViewById(id);
        tvValue.setText(value);
    }


    /**
     * Enabling focus in touch mode lets requestFocus succeed even when the device is in touch
     * mode.
     */
    public void requestFocusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
    }

    @Override
    public void onRequestComplete() {
        // Closes the loading dialog when a request finishes.
        dismissProgress();
    }

}
