/*
 * Screen for submitting a withdrawal of the amount passed in the "money" string extra. onCreate
 * enables the button only for amounts above 1, wires the radio group, and asks the presenter for
 * the default account. Type 1 goes with the Ali radio and type 2 with the bank radio. The
 * presenter calls back showAccount to store and display that account, or showError to toast a
 * message. Clicking the button calls applyWithdrawal with the selected type. showSubmitResult then
 * opens WithdrawalSuccessActivity with the type, money and account, and finishes this screen.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.bean.WalletAccountBean
import com.veltelor.owner.contract.WithDrawalSubmitContract
import com.veltelor.owner.presenter.WithDrawalSubmitPresenter
import kotlinx.android.synthetic.main.activity_with_submit.*

class WithdrawalSubmitActivity : BaseActivity<WithDrawalSubmitPresenter>(), View.OnClickListener,
    WithDrawalSubmitContract.View {

    // Null when the intent has no "money" extra; then the minimum-amount checks are skipped and
    // the button keeps its layout state.
    var money: String? = null//转入金额
    // Last account delivered by showAccount, or null; it is forwarded to the success screen as is.
    var account: WalletAccountBean? = null//账户信息


    /**加载账号信息*/
    private fun loadAccountNumber() {
        // Always uses type 1, the same code as the Ali radio branch, so the first load asks for
        // the Ali-style account whichever radio starts checked.
        presenter.setDefaultAccount(
            buildRequestId(this, "mobile/account/owner/number"),
            1
        )
    }

    /**
     * 是否可以提现
     * */
    fun isAmountAboveMinimum(money: String): Boolean {
        val amount = money.toDouble()
        return amount > 1
    }

    override fun createPresenter(): WithDrawalSubmitPresenter {
        return WithDrawalSubmitPresenter()
    }

    override fun showError(throwable: Throwable?, message: String?) {
        message?.let {
            ToastUtil.showLong(it, MyApplication.instance)
        }
    }

    // Fields are filled according to which radio is checked when the callback arrives, not which
    // type was requested.
    override fun showAccount(bean: WalletAccountBean?) {
        account = bean
        if (bean != null) {
            // The button is re-evaluated here because the null branch below disables it whatever
            // the amount.
            money?.let {
                //可以提现
                if (isAmountAboveMinimum(it)) {
                    btn_withdrawal.isEnabled = true
                    btn_withdrawal.text = "全部提现"
                } else {
                    btn_withdrawal.isEnabled = false
                    btn_withdrawal.text = "余额不足1元无法提现"
                }
            }
            //是否银行
            if (bank_radio.isChecked) {
                tvAccount.text = bean.name
                tvBankAccount.text = bean.bank
                tvBankNum.text = bean.number
            } else {
                tvAccount.text = bean.name
                tvAliAccount.text = bean.number
            }
        } else {
            // With no account, the button stays disabled and every account field is cleared.
            btn_withdrawal.isEnabled = false
            btn_withdrawal.text = "全部提现"
            tvAccount.text = ""
            tvAliAccount.text = ""
            tvBankAccount.text = ""
            tvBankNum.text = ""
        }
    }


    override fun showBindResult(result: Any?) {
        TODO("Not yet implemented")
    }

    override fun showSubmitResult(result: Any?) {
        startActivity(Intent(this, WithdrawalSuccessActivity::class.java).apply {
            // 1 for Ali, otherwise 2, matching the codes onClick sends.
            val type = if (ali_radio.isChecked) 1 else 2
            putExtra("type", type)
            putExtra("money", money)
            val bundle = Bundle();
            // The account travels as Serializable under "data", where the success screen reads it;
            // it may be null.
            bundle.putSerializable("data", account)
            putExtras(bundle)
        })
        // Finishing means Back from the success screen skips this form.
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_withdrawal -> {
                if (ali_radio.isChecked) {
                    presenter.applyWithdrawal(
                        buildRequestId(this, "mobile/account/owner/number"),
                        1
                    )
                } else {
                    presenter.applyWithdrawal(
                        buildRequestId(this, "mobile/account/owner/number"),
                        2
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_submit)
        money = intent.getStringExtra("money")
        titleBuilder
            .setTitle("申请提现")
            .showBackButton()
        btn_withdrawal.setOnClickListener(this)
        money?.let {
            if (isAmountAboveMinimum(it)) {
                btn_withdrawal.isEnabled = true
                btn_withdrawal.text = "全部提现"
            } else {
                btn_withdrawal.isEnabled = false
                btn_withdrawal.text = "余额不足1元无法提现"
            }
            tvSubmitMoney.text = it
        }

        // Each switch shows the matching rows and fires a new account request; the fields update
        // only when showAccount runs.
        select_type_group.setOnCheckedChangeListener { group, checkid ->
            when (checkid) {
                R.id.ali_radio -> {
                    layoutBankNum.visibility = View.GONE
                    layoutBank.visibility = View.GONE
                    layoutAliAccount.visibility = View.VISIBLE
                    presenter.setDefaultAccount(
                        buildRequestId(this, "mobile/account/owner/number"),
                        1
                    )
                }
                R.id.bank_radio -> {
                    layoutBankNum.visibility = View.VISIBLE
                    layoutBank.visibility = View.VISIBLE
                    layoutAliAccount.visibility = View.GONE
                    presenter.setDefaultAccount(
                        buildRequestId(this, "mobile/account/owner/number"),
                        2
                    )
                }
            }
        }
        // Runs after the listener is set, as the initial fetch.
        loadAccountNumber()
    }

}
