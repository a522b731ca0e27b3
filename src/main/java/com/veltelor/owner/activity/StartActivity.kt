/*
 * Splash screen that shows its layout for two seconds, then finishes itself after opening the
 * login screen when no user is logged in, or the main screen otherwise. onCreate positions the
 * centre block and starts the timer. The delayed message 0 is handled by the WeakHandler callback,
 * and onDestroy removes it.
 */
package com.veltelor.owner.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.widget.LinearLayout

import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.base.callback.BasePresenter
import com.veltelor.framework.constant.Constants
import com.veltelor.framework.utils.UserUtil
import com.veltelor.framework.utils.WeakHandler
import com.veltelor.owner.R

import java.lang.ref.WeakReference
import java.util.UUID

class StartActivity : BaseActivity<BasePresenter<*>>() {
    private var activityRef: WeakReference<Activity>? = null
    private val handler = WeakHandler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // Message 0 is the only one sent, by startSplashTimer after 2000 ms.
                0 -> {
                    if (!UserUtil.isLogin()) {
                        openLoginActivity()
                    } else {
                        startActivity(Intent(this@StartActivity, MainActivity::class.java))
                    }
                    // Finishing after either start keeps the splash out of the back stack.
                    finish()
                }
            }
            return false
        }
    })

    private fun startSplashTimer() {
        titleBuilder.hideTitleBar()
        handler.sendEmptyMessageDelayed(0, 2000)
    }

    // Leaving during the splash drops the pending message, so nothing opens after the user left.
    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(0)
    }

    private fun openLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val heigh = dm.heightPixels
        activityRef = WeakReference(this)

        // The top padding is 30% of the screen height; a height of 2000 px gives 600 px.
        findViewById<LinearLayout>(R.id.layout_center).setPadding(0, (heigh * 0.3).toInt(), 0, 0)
        startSplashTimer()
        if (appInfoSp != null) {
            // A new random UUID is stored under Constants.appVersion on every launch, but only
            // when appInfoSp exists.
            appInfoSp!!.putString(Constants.appVersion, UUID.randomUUID().toString())
        }
    }
}
