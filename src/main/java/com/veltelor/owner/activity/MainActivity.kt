/*
 * Home screen that shows the owner's fleet counters and wallet, checks for app updates and opens
 * the feature screens. initView sets up the click handlers and subscribes to LoginBean events on
 * RxBus. It then masks the user's name and asks the presenter for the overview and wallet data.
 * onResume requests version data each time the screen comes back. Results return through the
 * MainContract.View callbacks, which fill the counters and wallet texts or, when a newer version
 * exists, show a forced or optional update dialog that hands the download to DownloadUtil. onClick
 * maps each tile to its activity, and onDestroy removes the sticky LoginBean from RxBus.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veltelor.framework.BaseApplication
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.bean.LoginBean
import com.veltelor.framework.constant.Constants
import com.veltelor.framework.utils.RxBus
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.utils.UserUtil
import com.veltelor.framework.widget.dialog.AppDialog
import com.veltelor.framework.widget.dialog.callback.OnAppSureAndCancelListener
import com.veltelor.owner.R
import com.veltelor.owner.bean.CarOwnerBean
import com.veltelor.owner.bean.HomeWalletBean
import com.veltelor.owner.bean.VersionBean
import com.veltelor.owner.contract.MainContract
import com.veltelor.owner.presenter.DownloadUtil
import com.veltelor.owner.presenter.MainPresenter
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

class MainActivity : BaseActivity<MainPresenter>(), View.OnClickListener, MainContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
    }


    override fun createPresenter(): MainPresenter {
        return MainPresenter()
    }

    /**
     * Built with this activity in initView; null before then, so the dialog callbacks reach it
     * through ?.
     */
    var downloadUtil: DownloadUtil? = null
    private fun initView() {
        titleBuilder.hideTitleBar()
        downloadUtil = DownloadUtil(this)
        tvSetting.setOnClickListener(this)
        framelayout_cars.setOnClickListener(this)
        layoutWallet.setOnClickListener(this)
        frame_violation.setOnClickListener(this)
        frame_accident.setOnClickListener(this)
        frame_maintenance.setOnClickListener(this)
        frame_schedule.setOnClickListener(this)

        // Any LoginBean posted on RxBus closes every activity and reopens LoginActivity, until the
        // presenter is detached at destroy.
        presenter.addDisposable(RxBus.getInstance()
            .toObservable(LoginBean::class.java)
            .subscribe {
                BaseApplication.finishAllActivities()
                var intent= Intent(this, LoginActivity::class.java)
                startActivity(intent)
            })
        // Only the first character is kept: a name "Abc" shows as "A**". An empty name leaves
        // tvName untouched.
        if (UserUtil.getName().length > 0) {
            val name =
                UserUtil.getName().substring(0, 1) + "**"
            tvName.text = name
        }
        // Both requests are made once, at creation; their results arrive in showCarOwner and
        // showHomeWallet.
        presenter.loadCarOwner(buildRequestId(this, "mobile/trade/carOwner/overview"))
        presenter.loadHomeWallet(buildRequestId(this, "mobile/system/i/version/latest"))
    }

    /**
     * A null bean leaves the previous counter texts in place.
     */
    override fun showCarOwner(bean: CarOwnerBean?) {
        if (bean != null) {
            tvOperateCount.text = bean.carCount.toString()
            tvTrainNumber.text = bean.shiftCount.toString()
            tvBadRulesCount.text = bean.violateCount.toString()
            tvAccidentNumber.text = bean.accdientCount.toString()
            tvMaintenanceCount.text = bean.maintenanceCount.toString()
        }
    }


    override fun onResume() {
        super.onResume()
        // Requested on every resume, so while the installed version is still older the update
        // dialog can appear again each time the screen returns.
        presenter.loadVersion(buildRequestId(this, "mobile/account/owner/myWallet"))
    }


    override fun showVersion(data: VersionBean) {
        showUpdateDialog(data)
    }

    /**
     * 显示版本更新的Dialog
     *
     */
    fun showUpdateDialog(data: VersionBean) {
        // When description is empty, both dialogs use an empty body instead of the description
        // label.
        val description= data.description
        // No dialog is shown unless versionNumber is greater than the installed version code.
        if (data.versionNumber > packageManager.getPackageInfo(packageName, 0).versionCode) {
            var name = ""
            // The file name is everything after the last separator. "a/b/c.apk" gives "c.apk".
            // With no separator, lastIndexOf returns -1 and the whole URL is kept. With no URL at
            // all, the name is built from Constants.phoneNumber and versionName.
            name = if (!TextUtils.isEmpty(data.downloadUrl)) {
                val substring = data.downloadUrl.substring(
                    data.downloadUrl.lastIndexOf(File.separator) + 1
                )
                println("name=$substring")
                substring
            } else {
                """${Constants.phoneNumber}_V${data.versionName}.apk"""
            }
            // forceStatus 0 gives a single-button dialog and passes true to downloadApk; any other
            // value gives a dialog with confirm and cancel buttons and passes false.
            if (data.forceStatus == 0) {
                //强制更新
                AppDialog.showSureDialog(
                    this,
                    getString(R.string.dialog_update_forced_txt) + data.versionName,
                    if (!TextUtils.isEmpty(description))
                        getString(R.string.version_update_description_txt) + description
                    else "",
                    getString(R.string.dialog_update_download_txt)
                ) {
                    downloadUtil?.downloadApk(
                        data.downloadUrl,
                        name,
                        description,
                        true
                    )

                }
            } else {
                //选择性更新
                AppDialog.showSureAndCancelDialog(
                    this,
                    getString(R.string.dialog_update_forced_txt),
                    if (!TextUtils.isEmpty(description))
                        getString(R.string.version_update_description_txt) + description
                    else "",
                    getString(R.string.dialog_update_sure_txt),
                    getString(R.string.dialog_update_cancel_txt),

                    object : OnAppSureAndCancelListener {
                        override fun onSure() {
                            downloadUtil?.downloadApk(
                                data.downloadUrl,
                                name,
                                description,
                                false
                            )
                        }

                        // Cancel does nothing here; the check runs again on the next onResume.
                        override fun onCancel() {

                        }
                    })
            }
        }
    }

    /**
     * Errors from any of the presenter requests end up here as a short toast.
     */
    override fun showError(e: Throwable?, message: String?) {
        ToastUtil.showShort(message, this)
    }

    /**
     * Income is shown after a fixed label and money is shown as received; a null bean leaves both
     * texts unchanged.
     */
    override fun showHomeWallet(bean: HomeWalletBean?) {
        if (bean != null) {
            val incomeStr = "累计收益: " + bean.income
            tvHomeIncomeMoney.text = incomeStr
            tvHomeWalletMoney.text = bean.money
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the sticky LoginBean so it is not left on RxBus after this screen is destroyed.
        RxBus.getInstance()
            .removeSticky(LoginBean::class.java)
    }

    override fun onClick(v: View) {
        // Stays null for the violation, accident and maintenance tiles, which start their own
        // activity through openViolationList; the null check keeps a second activity from
        // starting.
        var intent: Intent? = null
        when (v.id) {
            R.id.framelayout_cars ->
                intent = Intent(this, MyCarsActivity::class.java)
            R.id.layoutWallet ->
                intent = Intent(this, WalletActivity::class.java)
            R.id.frame_violation ->
                openViolationList(0)
            R.id.frame_accident ->
                openViolationList(1)
            R.id.frame_maintenance ->
                openViolationList(2)
            R.id.frame_schedule -> run { intent = Intent(this, MyScheduleActivity::class.java) }

            R.id.tvSetting -> {
                intent = Intent(this, SettingActivity::class.java)
            }
        }
        if (intent != null) {
            startActivity(intent)
        }
    }


    /**
     * TYPE tells MyViolationActivity which list to show: onClick passes 0 for violations, 1 for
     * accidents and 2 for maintenance.
     */
    fun openViolationList(index: Int) {
        val intent = Intent(this, MyViolationActivity::class.java)
        intent.putExtra("TYPE", index)
        startActivity(intent)
    }


}
