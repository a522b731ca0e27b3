/*
 * Settings screen with two actions, checking for an app update and signing out. The update row
 * asks for permissions and then has the presenter request the latest version. The result comes
 * back through showVersion into showUpdateDialog, which picks the apk file name and opens either a
 * download-only dialog or one the user can cancel; both hand the download to the DownloadUtil
 * created in initView. Signing out asks for confirmation, then clears the stored user, closes the
 * activities and opens the login screen.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.veltelor.framework.BaseApplication
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.constant.Constants
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.utils.UserUtil
import com.veltelor.framework.utils.permission.OnAndPermissionListener
import com.veltelor.framework.widget.dialog.AppDialog
import com.veltelor.framework.widget.dialog.callback.OnAppSureAndCancelListener
import com.veltelor.framework.widget.dialog.callback.OnAppSureListener
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.bean.VersionBean
import com.veltelor.owner.contract.SettingContract
import com.veltelor.owner.presenter.DownloadUtil
import com.veltelor.owner.presenter.SettingPresenter

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置
 */
class SettingActivity : BaseActivity<SettingPresenter>(), View.OnClickListener, SettingContract.View {

    // Lets code inside anonymous listeners refer to the activity, where a plain this would mean
    // the listener.
    val activityInstance: SettingActivity by lazy { this@SettingActivity }

    // Created in initView; the dialog callbacks check it for null before they use it.
    var downloadUtil: DownloadUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
    }

    private fun initView() {
        /** 标题 */
        titleBuilder.setTitle("设置").showBackButton()
        downloadUtil = DownloadUtil(activityInstance)
        // The shown version is this fixed text and is not read from the package.
        tvVersion.text = "版本" + "1.0.0"
        layoutUpdate.setOnClickListener(this)
        setting_sign_out_btn.setOnClickListener(this)
    }

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    // Any versionNumber above the installed version code offers an update; otherwise the user is
    // told they are on the latest version.
    fun showUpdateDialog(data: VersionBean) {
        var name = ""
        val description = data.description // 升级版本描述
        // Only a strictly higher number opens a dialog: a server value of 5 against an installed 4
        // does, and 4 against 4 does not.
        if (data.versionNumber > packageManager.getPackageInfo(packageName, 0).versionCode) { // 检查更新，提示
            if (!TextUtils.isEmpty(data.downloadUrl)) {
                // The file name is the text after the last separator, so a/b/app_v2.apk gives
                // app_v2.apk. A URL with no separator yields the whole URL, because lastIndexOf
                // returns -1 and the substring starts at 0.
                name = data.downloadUrl.substring(data.downloadUrl.lastIndexOf(File.separator) + 1)
                println("name=$name")
            } else {
                // Without a URL, the name is built from Constants.phoneNumber and the version
                // name; version name 2.1 gives <phoneNumber>_V2.1.apk.
                name = Constants.phoneNumber.toString() + "_V" + data.versionName + ".apk"
            }
            if (data.forceStatus == 0) { // 强制提示升级
                var versionUpdateNotesTxt = getString(R.string.dialog_update_forced_txt)
                // Only this branch appends the version name to the headline.
                versionUpdateNotesTxt += data.versionName
                var versionUpdateTxt = ""
                if (!TextUtils.isEmpty(description)) {
                    versionUpdateTxt = "${getString(R.string.version_update_description_txt)}$description"
                }
                // Fixes the name that the dialog callback will use.
                val finalName = name
                AppDialog.showSureDialog(this, versionUpdateNotesTxt, versionUpdateTxt, getString(R.string.dialog_update_download_txt), object : OnAppSureListener {
                    override fun onSure() { // 确认下载
                        // The final true is passed only from this path; the cancellable path below
                        // passes false.
                        if (downloadUtil != null) downloadUtil!!.downloadApk(data.downloadUrl, finalName, description, true)
                    }
                })
            } else {
                val versionUpdateNotesTxt = getString(R.string.dialog_update_forced_txt)
                var versionUpdateTxt = ""
                if (!TextUtils.isEmpty(description)) {
                    versionUpdateTxt = "${getString(R.string.version_update_description_txt)}$description"
                }
                val finalName = name
                AppDialog.showSureAndCancelDialog(
                    this, versionUpdateNotesTxt, versionUpdateTxt, getString(R.string.dialog_update_sure_txt), getString(R.string.dialog_update_cancel_txt), object : OnAppSureAndCancelListener {
                        override fun onSure() { // 确认下载
                            if (downloadUtil != null) downloadUtil!!.downloadApk(data.downloadUrl, finalName, description, false)
                        }

                        // Cancelling the optional update does nothing further.
                        override fun onCancel() {}
                    })
            }
        } else {
            showFailure("已是最新版本")
        }
    }

    override fun showError(e: Throwable?, info: String?) {
        // info may be null and is passed to the toast unchanged.
        ToastUtil.showShort(info, BaseApplication.instance)
    }

    override fun showVersion(data: VersionBean) {
        // Presenter callback for checkVersion; all update handling happens in showUpdateDialog.
        showUpdateDialog(data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layoutUpdate -> { // 更新版本
                permissionUtil.requestPermissions(object : OnAndPermissionListener {
                    override fun onResult(granted: Boolean) {
                        // The request id is built from the application context and the
                        // latest-version path.
                        presenter.checkVersion(buildRequestId(MyApplication.appContext, "mobile/system/i/version/latest"))
                    }
                })

            }
            R.id.setting_sign_out_btn -> { // 确认退出登录
                AppDialog.showSureAndCancelDialog(this, "", "\n确定要退出登录吗？\n", "确定", "取消", object : OnAppSureAndCancelListener {
                    override fun onSure() { // 点击确认，退出
                        // The stored user data is cleared before any screen changes.
                        UserUtil.clearUserData()
                        BaseApplication.finishAllActivities()
                        // Login is started last, after the data is cleared and the existing
                        // activities are told to finish.
                        startActivity(Intent(activityInstance, LoginActivity::class.java))
                    }

                    override fun onCancel() {

                    }
                })
            }
        }
    }
}
