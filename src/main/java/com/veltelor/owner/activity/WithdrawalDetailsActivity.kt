/*
 * Shows one withdrawal application. The record id arrives as the "id" Int extra and is sent to the
 * presenter as a string along with the request id. The reply fills the status, amount, owner,
 * account and remark views in showCashDetail.
 */
package com.veltelor.owner.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.bean.WalletCashBean
import com.veltelor.owner.contract.WithDrawalDetailsContract
import com.veltelor.owner.presenter.WithDrawalDetailsPresenter

import kotlinx.android.synthetic.main.activity_with_details.*

/**
 * 提现申请详情
 */
class WithdrawalDetailsActivity : BaseActivity<WithDrawalDetailsPresenter>(),
    WithDrawalDetailsContract.View {
    var recordId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_details)
        titleBuilder.setTitle("提现详情").showBackButton()
        // Falls back to 0 when the caller put no Int "id" extra.
        recordId = intent.getIntExtra("id", 0)
        presenter.loadCashDetail(buildRequestId(MyApplication.instance, "mobile/account/owner/getCashApplyInfo/{id}"),recordId.toString())
    }

    override fun showCashDetail(walletCashBean: WalletCashBean) {
        walletCashBean.let {
            // Status 1 and 2 both show as pending in grey, and 3 shows as success in green; only 4
            // shows the remarks row, in red. Any other status leaves the status text and the
            // remarks row as the layout set them.
            if (it.status == 1 || it.status == 2) { //未处理
                layoutRemarks.visibility = View.GONE
                tvDetailsStatus.text = "未处理"
                tvDetailsStatus.setTextColor(Color.parseColor("#FF999999"))
            } else if (it.status == 3) {
                layoutRemarks.visibility = View.GONE
                tvDetailsStatus.text = "提现成功"
                tvDetailsStatus.setTextColor(Color.parseColor("#FF1FBB61"))
            } else if (it.status == 4) {
                layoutRemarks.visibility = View.VISIBLE
                tvDetailsStatus.text = "提现失败"
                tvDetailsStatus.setTextColor(Color.parseColor("#FFFF6464"))
            }

            tvDetailsGramcreate.text = it.gmtCreate
            tvDetailsmoney.text = it.money
            tvDetailsName.text = it.ownerName
            // Type 1 is shown as an Alipay account with the bank row hidden; every other type is
            // treated as a bank card and shows the bank name.
            if (it.type == 1) {
                tvDetailsAccountType.text = "支付宝账户："
                layoutBank.visibility = View.GONE
            } else {
                tvDetailsAccountType.text = "银行卡账户："
                tvBankName.text = it.bank
                layoutBank.visibility = View.VISIBLE
            }
            tvDetailsAccount.text = it.number
            // The remark text is always set, but it can be seen only when status 4 has made its
            // row visible.
            tvDetailsRemark.text = it.remark
        }
    }

    override fun showError(throwable: Throwable?, errorMsg: String?) {
        errorMsg?.let {
            ToastUtil.showLong(it,MyApplication.instance)
        }
    }

    override fun createPresenter(): WithDrawalDetailsPresenter {
        return WithDrawalDetailsPresenter()
    }

}
