/*
 * Shows the result of a withdrawal using the extras that WithdrawalSubmitActivity.showSubmitResult
 * writes: "money", the serialized account under "data", and "type". Nothing is loaded here. The
 * button only finishes the screen.
 */
package com.veltelor.owner.activity

import android.os.Bundle
import android.view.View
import com.veltelor.framework.base.BaseActivity
import com.veltelor.owner.R
import com.veltelor.owner.bean.WalletAccountBean
import com.veltelor.owner.presenter.WithDrawalDetailsPresenter
import kotlinx.android.synthetic.main.activity_with_success.*

class WithdrawalSuccessActivity : BaseActivity<WithDrawalDetailsPresenter>(), View.OnClickListener{

    var money: String? = null//转入金额

    var account: WalletAccountBean? = null//账户信息

    var type:Int = 0

    override fun createPresenter(): WithDrawalDetailsPresenter {
        return WithDrawalDetailsPresenter()
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_withdrawal -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_success)
        titleBuilder
            .setTitle("提现成功")
            .showBackButton()
        btn_withdrawal.setOnClickListener(this)

        money = intent.getStringExtra("money")


        // A missing extra gives null, and the whole account section below is then left as laid
        // out.
        account = intent.getSerializableExtra("data") as WalletAccountBean?

        type = intent.getIntExtra("type", 0)
        System.out.println("type=" + type + account)
        // A null money leaves the amount text empty.
        tvSuccessMoney.text = money
        account?.run {
            tvSucessName.text = this.name
            // Inside run, this.type is the bean's own type field, not the activity's type
            // property. A value of 1 shows the Ali account row, and any other value shows the bank
            // name and number rows.
            if(this.type == 1){
                tvSucessAliAccount.text = this.number
                layoutSuccessBank.visibility = View.GONE
                layoutSuccessBankNum.visibility = View.GONE
                layoutSuccessAliAccount.visibility = View.VISIBLE
            }else{
                tvSucessBank.text = this.bank
                tvSuccessBankNum.text = this.number
                layoutSuccessBank.visibility = View.VISIBLE
                layoutSuccessBankNum.visibility = View.VISIBLE
                layoutSuccessAliAccount.visibility = View.GONE
            }

        }

    }

}
