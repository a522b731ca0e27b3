/*
 * Lets the user enter a name and an account number for type 1, fills both from the presenter's
 * default account, and sends them as a bind request. initData asks the presenter for the default
 * account. The presenter answers through the contract callbacks: showAccount fills the fields,
 * showBindResult closes the host activity and showError shows a toast. The bind button checks the
 * input before any request is sent.
 */
package com.veltelor.owner.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.collection.ArrayMap

import com.veltelor.framework.BaseApplication
import com.veltelor.framework.base.BaseFragment
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.bean.WalletAccountBean
import com.veltelor.owner.contract.WithDrawalSubmitContract
import com.veltelor.owner.presenter.WithDrawalSubmitPresenter

/**
 * 类名称：提现  支付宝绑定
 */
class AliBindFragment: BaseFragment<WithDrawalSubmitPresenter>(), View.OnClickListener, WithDrawalSubmitContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_bind_ali
    
    /**
     * Runs once the presenter exists. Both bind forms use this same request path, and only the
     * numeric code differs between them.
     */
    override fun initData() {
        //获取默认绑定账号 参数：1 支付宝 2 银行卡
        presenter.setDefaultAccount(buildRequestId(MyApplication.appContext, "mobile/system/advert/i/{id}"),1)

    }

    override fun initView(convertView: View) {
        convertView.findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)
    }
    
    override fun createPresenter(): WithDrawalSubmitPresenter {
        return WithDrawalSubmitPresenter()
    }

    /**
     * Overwrites anything the user has already typed with the returned name and number.
     */
    override fun showAccount(bean: WalletAccountBean) {
        requireView().findViewById<EditText>(R.id.etBindName).setText(bean.name)
        requireView().findViewById<EditText>(R.id.etAliAcount).setText(bean.number)
    }

    /**
     * Any bind result, including null, closes the whole host activity.
     */
    override fun showBindResult(any: Any?) {
        activity?.finish()
    }

    override fun showSubmitResult(t: Any?) {

    }

    /**
     * A null message shows nothing, and the throwable itself is not used.
     */
    override fun showError(e: Throwable?, errorMsg: String?) {
        errorMsg?.let { ToastUtil.showShort(it, MyApplication.appContext) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_bind -> {
                val bName=requireView().findViewById<EditText>(R.id.etBindName).text
                val bAccount=requireView().findViewById<EditText>(R.id.etAliAcount).text.toString()
                when {
                    // The checks run in order, so with both fields empty only the name prompt
                    // appears. Because isEmpty is used, a name of only spaces passes.
                    bName.isEmpty() ->{
                        ToastUtil.showShort("请输入名字", BaseApplication.instance)
                    }
                    bAccount.isEmpty() ->{
                        ToastUtil.showShort("请输入支付宝账号", BaseApplication.instance)
                    }
                    else -> {
                        val  map=ArrayMap<String,Any>()
                        // The type is sent as the string "1", while initData passes the integer 1
                        // for the same kind of account.
                        map["type"]="1"
                        map["name"]=bName.toString()
                        map["number"]=bAccount
                        // The bank field is sent empty for this type, so the request carries the
                        // same four keys as the bank-card form.
                        map["bank"]=""
                        presenter.bindAccount(buildRequestId(MyApplication.appContext, "mobile/account/owner/number/bind"),map)
                    }
                }
            }
        }
    }

}
