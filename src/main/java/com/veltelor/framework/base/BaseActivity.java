/*
 * Base screen for the MVP pattern. onCreate builds the subclass's presenter and attaches this
 * activity as its view, then registers the activity in BaseApplication's list. It then creates the
 * four SHPUtil stores, the status-bar styling, the permission helper and the two dialogs.
 * setContentView places the subclass layout inside a shared frame and builds the title bar over
 * it. The BaseView callbacks map onto loadingDialog, alphaDialog, toasts and LogUtil, and
 * onDestroy detaches the presenter and unregisters the activity, so these fields serve only
 * between those two calls.
 */
package com.veltelor.framework.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.veltelor.framework.BaseApplication;
import com.veltelor.framework.R;
import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.base.callback.BaseView;
import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.ApplicationInfoUtil;
import com.veltelor.framework.utils.LogUtil;
import com.veltelor.framework.utils.MD5Util;
import com.veltelor.framework.utils.SHPUtil;
import com.veltelor.framework.utils.StatusBarUtil;
import com.veltelor.framework.utils.TitleBuilder;
import com.veltelor.framework.utils.ToastUtil;
import com.veltelor.framework.utils.permission.AndPermissionUtil;
import com.veltelor.framework.widget.dialog.AlphaDialog;
import com.veltelor.framework.widget.dialog.LoadingDialog;

/**
 * MVP 基类 Activity
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Evaluated once when the class loads and shared by every subclass.
     */
    public static boolean isDebugBuild = ApplicationInfoUtil.isDebuggable();
    public P presenter;
    public AndPermissionUtil permissionUtil;
    public SHPUtil userInfoSp;
    public SHPUtil userConfigSp;
    public SHPUtil appInfoSp;
    public SHPUtil appConfigSp;
    public StatusBarUtil statusBarUtil;
    public TitleBuilder titleBuilder;
    public LoadingDialog loadingDialog;
    public AlphaDialog alphaDialog;
    /**
     * Lower-cased simple name of the runtime subclass, so "LoginActivity" becomes "loginactivity".
     */
    public final String logTag = getClass().getSimpleName().toLowerCase();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null for screens without a presenter, and each later use
        // checks for that.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this, this);
        }
        // addActivity finishes any older instance of the same activity class that is already in
        // the list.
        BaseApplication.getInstance().addActivity(this);

        initSharedPrefs();
        initStatusBarAndDialogs();
    }

    private void initSharedPrefs() {
        userInfoSp = new SHPUtil(this, getString(R.string.shp_user_info_fileName));
        userConfigSp = new SHPUtil(this, getString(R.string.shp_user_configure_fileName));
        appInfoSp = new SHPUtil(this, getString(R.string.shp_app_info_fileName));
        appConfigSp = new SHPUtil(this, getString(R.string.shp_app_configure_fileName));
    }

    private void initStatusBarAndDialogs() {
        statusBarUtil = new StatusBarUtil(this);
        // API 19 to 22 get a black status bar and API 23 and above get dark icons instead. Below
        // 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusBarUtil.setStatusBarColor(ContextCompat.getColor(this, R.color.really_black));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarUtil.setDarkStatusBarIcon();
        }

        permissionUtil = new AndPermissionUtil(this);

        loadingDialog = new LoadingDialog(this);
        alphaDialog = new AlphaDialog(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout becomes the real content view, and the subclass layout is inflated into
        // its add_main_context_frame. Inflating with a null parent drops the layout_ attributes of
        // the subclass's root view.
        super.setContentView(R.layout.activity_base);
        final FrameLayout addMainFrameLayout = findViewById(R.id.add_main_context_frame);
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View view = layoutInflater.inflate(layoutResID, null);
        addMainFrameLayout.addView(view);
        // Created last so the title views of the base layout already exist. Only the int overload
        // is wrapped, so setContentView(View) bypasses the frame and leaves titleBuilder unset.
        titleBuilder = new TitleBuilder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Takes the activity out of the shared list so getTopActivity no longer returns it.
        BaseApplication.getInstance().removeActivity(this);
        LogUtil.verboseWithTag(logTag, "onDestroy...");
    }

    @Override
    public void showProgress() {
        // showProgress, showWarning and showMessage share one loading dialog and differ only in
        // the flag and text they pass.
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
        // Null-checked, unlike the other dialog calls, so it does nothing when the dialog has not
        // been created.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showFailure(String msg) {
        ToastUtil.showShort(msg, getApplicationContext());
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
        LogUtil.errorWithTag(logTag, errMsg);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // peekDecorView returns null if the window decor has not been created yet, and then
        // nothing is hidden.
        final View view = getWindow().peekDecorView();
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput(View view) {
        if (view != null) {
            final InputMethodManager inputmanger = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /*
     * create New Presenter 子类可实现该方法
     */
    public abstract P createPresenter();

    /**
     * Joins the stored app version, apiKey and the lower-cased class name of context, as in
     * "1.0.0:login:mainactivity", and returns its MD5 from MD5Util. Before onCreate has set
     * appInfoSp, it returns an empty string.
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
     * null, "" and whitespace-only strings such as "  " give defaultStr. Any other string comes
     * back untrimmed.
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
        final TextView tvValue = findViewById(id);
        tvValue.setText(value);
    }

    public void setTextViewColor(int id, int color) {
        ((TextView) findViewById(id)).setTextColor(color);
    }

    /**
     * Focusability in touch mode lets requestFocus succeed while the device is in touch mode.
     */
    public void requestFocusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
    }

    @Override
    public void onRequestComplete() {
        // Ends the progress state through dismissProgress, which is null-safe.
        dismissProgress();
    }
}
