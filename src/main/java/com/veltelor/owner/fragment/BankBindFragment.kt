/*
 * Lets the user enter a name, a bank and an account number for type 2, fills all three from the
 * presenter's default account, and sends them as a bind request. The flow matches the other bind
 * form. initData requests the default account, the presenter replies through showAccount,
 * showBindResult or showError, and the bind button checks the input before sending. Unlike that
 * form, the bank field here is required and is sent as typed.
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
 * 类名称：提现 银行卡 绑定
 */
class BankBindFragment : BaseFragment<WithDrawalSubmitPresenter>(), View.OnClickListener, WithDrawalSubmitContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_bind_bank

    /**
     * Requests the type-2 default account so that showAccount can fill the three fields.
     */
    override fun initData() {
        //参数：1 支付宝 2 银行卡
        presenter.setDefaultAccount(buildRequestId(MyApplication.appContext, "mobile/system/advert/i/{id}"),2)
    }


    override fun initView(convertView: View) {
        convertView.findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)
    }

    override fun createPresenter(): WithDrawalSubmitPresenter {
        return WithDrawalSubmitPresenter()
    }

    /**
     * Each field is overwritten with the returned value, replacing anything already typed.
     */
    override fun showAccount(bean: WalletAccountBean) {
        requireView().findViewById<EditText>(R.id.etBankName).setText(bean.name)
        requireView().findViewById<EditText>(R.id.etBankInfo).setText(bean.bank)
        requireView().findViewById<EditText>(R.id.etBankAcount).setText(bean.number)
    }

    /**
     * Any bind result, even null, ends the host activity.
     */
    override fun showBindResult(any: Any?) {
        activity?.finish()
    }

    override fun showSubmitResult(t: Any?) {
    }
    
    /**
     * Only a non-null message is shown as a toast, and the throwable is not used.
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
                // All three values are read as strings up front, before any check runs.
                val bName = requireView().findViewById<EditText>(R.id.etBankName).text.toString()
                val bAccount = requireView().findViewById<EditText>(R.id.etBankAcount).text.toString()
                val bInfo = requireView().findViewById<EditText>(R.id.etBankInfo).text.toString()
                // The first empty field wins, checked in the order name, bank, account. With bank
                // and account both empty, only the bank prompt shows. Input of only spaces passes,
                // since isEmpty is used.
                when {
                    bName.isEmpty() -> {
                        ToastUtil.showShort("请输入名字", BaseApplication.instance)
                    }
                    bInfo.isEmpty() -> {
                        ToastUtil.showShort("请输入银行开户行", BaseApplication.instance)
                    }
                    bAccount.isEmpty() -> {
                        ToastUtil.showShort("请输入银行账号", BaseApplication.instance)
                    }
                    else -> {
                        val map = ArrayMap<String, Any>()
                        // The type is sent as the string "2", while initData passes the integer 2
                        // for the same kind of account.
                        map["type"] = "2"
                        map["name"] = bName
                        map["number"] = bAccount
                        map["bank"] = bInfo
                        // The request path is the same as in the type-1 form; only the map
                        // contents differ.
                        presenter.bindAccount( buildRequestId(MyApplication.appContext, "mobile/account/owner/number/bind"),map)
                    }
                }
            }
        }
    }

}
