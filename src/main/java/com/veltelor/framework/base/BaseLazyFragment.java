/*
 * MVP base fragment that delays its first data load until the fragment is visible and has a view,
 * and then loads only once. Two paths call lazyLoadIfNeeded: setUserVisibleHint(true), and the end
 * of onCreateView after the presenter, stores, dialogs and initView are set up. Whichever comes
 * second finds isVisibleToUser and isViewCreated both true and runs lazyInitData. After that,
 * isFirstLoad stays false. The BaseView callbacks map onto the loading and empty-view dialogs,
 * toasts and LogUtil, as in the other base classes.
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
import com.veltelor.framework.utils.ApplicationInfoUtil;
import com.veltelor.framework.utils.LogUtil;
import com.veltelor.framework.utils.SHPUtil;
import com.veltelor.framework.utils.ToastUtil;
import com.veltelor.framework.utils.permission.AndPermissionUtil;
import com.veltelor.framework.widget.dialog.AlphaDialog;
import com.veltelor.framework.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * MVP 懒加载 Fragment 基类
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends Fragment implements BaseView {
    public static boolean isDebugBuild = ApplicationInfoUtil.isDebuggable();
    public P presenter;
    public WeakReference<Activity> activityRef;
    public View rootView;
    // 标识fragment视图已经初始化完毕
    public boolean isViewCreated;
    // 标识fragment当前是否可见
    public boolean isVisibleToUser;
    /**
     * Cleared after the first lazyInitData and never set back, so a view recreated later does not
     * load data again.
     */
    public boolean isFirstLoad = true; // 第一次加载

    public AndPermissionUtil permissionUtil;
    public SHPUtil userInfoSp;
    public SHPUtil userConfigSp;
    public SHPUtil appInfoSp;
    public SHPUtil appConfigSp;
    public LoadingDialog loadingDialog;
    public AlphaDialog alphaDialog;
    /**
     * Built from BaseLazyFragment itself, so every subclass logs under "baselazyfragment".
     */
    public final String tag = BaseLazyFragment.class.getSimpleName().toLowerCase();

    // 可见性变化时记录状态并尝试懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.error("isVisibleToUser " + isVisibleToUser + "   " + tag);
        // Trace: when the hint arrives as true before the view exists, isViewCreated is false and
        // nothing loads. Later, onCreateView finds all three flags ready and loads.
        if (isVisibleToUser) {
            // 当前页面可见
            this.isVisibleToUser = true;

            lazyLoadIfNeeded();
        } else {
            // 当前fragment不可见
            this.isVisibleToUser = false;
        }
        // The flag is stored and the load attempted before the platform handles the hint itself.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.error("context   " + tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        LogUtil.error(tag);
        presenter = createPresenter();
        if (null != presenter) {
            // IMvpView attach 到presenter层 以方便调用V的方法
            presenter.attachView(getContext(), this);
        }

        rootView = inflater.inflate(getLayoutId(), container, false);
        // 初始化一些sp的工具类
        initSharedPrefs();
        // Sets isViewCreated. Nothing here resets it to false, including onDestroyView.
        initActivityAndDialogs();
        initView();
        // Trace: a fragment created while already visible loads here. One created off-screen skips
        // here and loads when setUserVisibleHint(true) arrives.
        lazyLoadIfNeeded();
        return rootView;
    }

    private void initSharedPrefs() {
        userInfoSp = new SHPUtil(getContext(), getString(R.string.shp_user_info_fileName));
        userConfigSp = new SHPUtil(getContext(), getString(R.string.shp_user_configure_fileName));
        appInfoSp = new SHPUtil(getContext(), getString(R.string.shp_app_info_fileName));
        appConfigSp = new SHPUtil(getContext(), getString(R.string.shp_app_configure_fileName));
    }

    private void initActivityAndDialogs() {
        // Set before initView and the load check at the end of onCreateView run.
        isViewCreated = true;
        activityRef = new WeakReference<>(getActivity());
        permissionUtil = new AndPermissionUtil(getContext());
        loadingDialog = new LoadingDialog(getContext());
        alphaDialog = new AlphaDialog(getContext());
    }

    /**
     * Takes no argument, unlike BaseFragment. Subclasses read views from the rootView field, which
     * is already inflated.
     */
    public abstract void initView();

    public abstract int getLayoutId();

    /**
     * 创建presenter实例
     */
    public abstract P createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.error(tag);
    }

    /**
     * 开始在这里开始加载数据
     */
    public abstract void lazyInitData();

    /**
     * 仅在第一次加载、当前可见且视图已初始化时加载数据
     */
    private void lazyLoadIfNeeded(){
        LogUtil.error((isFirstLoad ? "第一次加载  isInitView  " : "不是第一次加载 isInitView  ") + isViewCreated
                + "  isVisible  " + isVisibleToUser + "   " + tag);
        // Data loads only when all three hold: not loaded yet, visible, and view created.
        if (!isFirstLoad || !isVisibleToUser || !isViewCreated) {
            LogUtil.error("不加载   " + tag);
            return;
        }
        LogUtil.error("完成数据第一次加载   " + tag);
        lazyInitData();
        // Set after lazyInitData returns, so an exception thrown there leaves isFirstLoad true and
        // a later call tries again.
        isFirstLoad = false;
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
        // Assumes onCreateView has already created loadingDialog.
        loadingDialog.dismiss();
    }

    @Override
    public void showFailure(String msg) {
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

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Uses activityRef, which exists only after onCreateView has run.
        final View view = activityRef.get().getWindow().peekDecorView();
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 展开键盘
     */
    public void showSoftInput(View view) {
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Null, empty or whitespace-only input returns defaultStr. Anything else is returned as given.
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
        // Searches only rootView, so the id must belong to this fragment's layout.
        final TextView tvValue = rootView.findViewById(id);
        tvValue.setText(value);
    }

    public void requestFocusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
    }


    @Override
    public void onRequestComplete() {
        // Request completion closes the loading dialog.
        dismissProgress();
    }
}
