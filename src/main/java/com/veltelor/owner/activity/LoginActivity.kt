/*
 * Phone-number login screen where the user requests an SMS code, enters it and logs in, with an
 * optional banner image. Clicks go through onClick to the presenter, which answers through the
 * LoginCodeContract.View callbacks. showCodeSent starts a 60-second countdown, showLoginSuccess
 * opens MainActivity and closes this screen, showBanner shows or hides the image and stores its
 * link, and showError toasts the message. The TimerUtil callbacks control the code button: each
 * tick disables it, greys it and shows the seconds left, and finishing restores it. The timer is
 * stopped in onDestroy.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.ApplicationInfoUtil
import com.veltelor.framework.utils.TimerUtil
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.bean.BannerBean
import com.veltelor.owner.contract.LoginCodeContract
import com.veltelor.owner.presenter.LoginCodePresenter
import kotlinx.android.synthetic.main.activity_login.*
import java.text.MessageFormat

class LoginActivity : BaseActivity<LoginCodePresenter>(), View.OnClickListener, LoginCodeContract.View {

    override fun createPresenter(): LoginCodePresenter {
        return LoginCodePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
    }

    /**
     * Created in initView; every use goes through ?. so a call made before then does nothing.
     */
    var timerUtil: TimerUtil? = null
    private fun initView() {
        permissionUtil.requestPermissions(null)
        titleBuilder.setTitleAndLine("", false).hideBackButton()
        timerUtil = TimerUtil()
        mBannerImg.setOnClickListener(this)
        login_btn.setOnClickListener(this)
        login_verification_code_txt.setOnClickListener(this)
        timerUtil?.setCallBack(object : TimerUtil.TimerCallBack {
            override fun onFinish() {
                // Restores the enabled state, the original label and the orange background once
                // the countdown ends.
                login_verification_code_txt.isEnabled = (true)
                login_verification_code_txt.text = "获取验证码"
                login_verification_code_txt.setBackgroundResource(R.drawable.btn_orange2)
                login_verification_code_txt.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        R.color.really_white
                    )
                )
            }

            override fun onTick(remainingSeconds: Int) {
                // Every tick sets the disabled state again, so the button stays disabled for the
                // whole countdown.
                login_verification_code_txt.isEnabled = (false)
                // With remainingSeconds = 42 the label reads "(42s后重发)".
                login_verification_code_txt.text = MessageFormat.format("({0}s后重发)", remainingSeconds)
                login_verification_code_txt.setBackgroundResource(R.drawable.btn_grey)
                login_verification_code_txt.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        R.color.grey3_text
                    )

                )
            }
        })
        // In debuggable builds both fields are prefilled so login can be tried without typing.
        if (ApplicationInfoUtil.isDebuggable()) {
            login_mobile_number_edit.setText(
                "13800000000"
            )
            login_verification_code_edit.setText(
                "123456"
            )
        }

        // The banner is requested once, at creation; the result arrives in showBanner.
        presenter.loadBanner(buildRequestId(this, "mobile/system/advert/i/{id}"))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks end along with the screen.
        timerUtil?.stop()
    }

    /**
     * A null message shows nothing, and the throwable is not used.
     */
    override fun showError(e: Throwable?, message: String?) {
        message?.let {
            ToastUtil.showLong(it, MyApplication.instance)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_btn -> {

                // The fields are not checked here; both raw texts go straight to presenter.login.
                val mobile =
                    login_mobile_number_edit.text.toString()
                val code =
                    login_verification_code_edit.text.toString()
                presenter.login(mobile, code, buildRequestId(this, "mobile/user/i/login/phoneCode"))
            }
            // Tapping the code text sends a request for the entered number. The countdown starts
            // only when showCodeSent is called, so the button stays enabled until that callback
            // arrives.
            R.id.login_verification_code_txt -> { //获取验证码
                val mobile =
                    login_mobile_number_edit.text.toString()
                presenter.sendPhoneCode(
                    mobile,
                    buildRequestId(
                        this,
                        "mobile/user/i/sendPhoneCode/phoneNumber/{phoneNumber}"
                    )
                )
            }
            // linkUrl stays null until showBanner sets it, so a tap before then, or on a banner
            // without a link, opens nothing.
            R.id.mBannerImg -> {
                if (!TextUtils.isEmpty(linkUrl)) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("webUrl", linkUrl)
                    startActivity(intent)
                }


            }
        }
    }

    override fun showCodeSent(result: Any?) {
        // The duration is set before each start, so every successful send begins a fresh 60-second
        // countdown.
        timerUtil?.setDuration(60)
        timerUtil?.start()
    }

    /**
     * finish removes the login screen, so Back from MainActivity does not return here.
     */
    override fun showLoginSuccess(token: String?) {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Written only by showBanner and read by the banner click handler.
     */
    var linkUrl: String? = null
    override fun showBanner(bannerBean: BannerBean) {
        // Only imgUrl decides whether the banner is visible. A banner with an image but a null
        // androidUrl is shown but does nothing when tapped.
        if (bannerBean.imgUrl != null) {
            linkUrl = bannerBean.androidUrl
            mBannerImg.visibility = View.VISIBLE
            Glide.with(this)
                .load(bannerBean.imgUrl)
                .into(mBannerImg)
        } else {
            mBannerImg.visibility = View.GONE
        }
    }


}
