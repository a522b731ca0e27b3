/*
 * Shows the owner's wallet balance and a paged list of flow entries, and opens the withdrawal
 * submit, account-binding or withdrawal-record screens. The presenter is asked for the balance on
 * every onResume, and for the current page of the flow list on create, refresh and load-more.
 * Replies come back through showHomeWallet, showWalletData and showWalletPageError. The page,
 * hasNextPage and waterList fields carry the paging state between a request and its reply, and
 * walletBean keeps the last balance reply for the withdraw button.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.adapter.RunningWaterAdapter
import com.veltelor.owner.bean.HomeWalletBean
import com.veltelor.owner.bean.WalletDataBean
import com.veltelor.owner.bean.WaterBean
import com.veltelor.owner.contract.WalletContract
import com.veltelor.owner.presenter.Walletresenter

import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity<Walletresenter>(),
    View.OnClickListener, WalletContract.View {
    // Null until the first showHomeWallet reply; while it is null, onClick ignores the withdraw
    // button.
    var walletBean: HomeWalletBean? = null

    var adapter: RunningWaterAdapter? = null
    var waterList: MutableList<WaterBean> = mutableListOf()
    var hasNextPage = false
    // One-based page number sent with each flow request: refresh resets it to 1, load-more raises
    // it, and a page error lowers it again.
    var page = 1

    // Runs after onCreate and again each time the screen returns to the front, so the balance and
    // bind status are read again after the submit or bind screens close.
    override fun onResume() {
        super.onResume()
        presenter.loadWallet(buildRequestId(this, "mobile/account/owner/getCashApplyInfo/{id}"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        initViews()
        requestData()
    }

    //加载数据
    private fun requestData() {
        presenter.loadWalletPage(buildRequestId(this, "mobile/account/owner/flow/page"), page)
    }

    private fun initViews() {
        titleBuilder.setTitle("我的钱包")
            .setRightText("提现记录") //设置右边文字和事件
            .setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(this@WalletActivity, WithdrawalRecordActivity::class.java))
                }
            }).showBackButton() //设置返回按钮
        withdrawalApplyTxt.setOnClickListener(this)
        accountBindTxt.setOnClickListener(this)
        val mRecyclerView = wallet_rec.getRecyclerView()
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.tran_text))
        mRecyclerView.setLayoutManager(GridLayoutManager(this, 1))
        wallet_rec.setVisibilityEmptyView(View.GONE)

        // The adapter starts with the empty initial list; showWalletData later hands it whichever
        // list is current through updateData.
        adapter = RunningWaterAdapter(this, waterList)
        mRecyclerView.setAdapter(adapter)

        wallet_rec.setOnEmptyViewClickListener {
            showWarning(getString(R.string.toast_refresh_txt))
        }
        wallet_rec.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {//刷新
                // The spinner is stopped at once, not when the reply arrives.
                wallet_rec.setRefreshing(false)
                page = 1
                requestData()
            }

            override fun onLoadMore() {//加载更多
                wallet_rec.setRefreshing(false)
                // With no further page, load-more does nothing and page stays the same.
                if (hasNextPage) {
                    page++
                    requestData()
                }
            }
        })
    }


    override fun createPresenter(): Walletresenter {
        return Walletresenter()
    }


    override fun showHomeWallet(walletBean: HomeWalletBean) {
        this.walletBean = walletBean
        walletMoneyTxt.text = walletBean.money
        // Status 1 hides the account-binding row; any other value shows it.
        if (walletBean.status == 1) {
            layout_account.visibility = View.GONE
        } else {
            layout_account.visibility = View.VISIBLE
        }
    }

    override fun showWalletData(walletDataBean: WalletDataBean) {
        hasNextPage = walletDataBean.hasNextPage
        // A null dataList leaves the list, the empty view and the adapter untouched, although
        // hasNextPage was already updated above.
        walletDataBean.dataList?.let {
            // Page 1 adopts the returned list itself and drops older rows, and later pages append
            // into that list; e.g. 10 rows on page 1 plus 10 on page 2 gives 20.
            if (page == 1) {
                waterList = it
            } else {
                waterList.addAll(it)
            }
            if (waterList.size == 0) {
                wallet_rec.setVisibilityEmptyView(View.VISIBLE)
                wallet_rec.showEmpty()
            } else {
                wallet_rec.setVisibilityEmptyView(View.GONE)
            }
            adapter?.updateData(waterList)
        }
    }

    // A failed next page is asked for again by the next load-more.
    override fun showWalletPageError() {
        // Page 1 is never lowered, so a failed first load leaves page at 1.
        if (page > 1) page--
    }

    override fun showError(throwable: Throwable?, errorMsg: String?) {
        errorMsg?.let {
            ToastUtil.showLong(it,MyApplication.instance)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.withdrawalApplyTxt -> {
                // Tapping withdraw before the balance reply arrives does nothing.
                if (null == walletBean) {
                    return
                }
                // Status 1 opens the submit screen with the shown balance as the "money" extra;
                // any other status opens the account-binding screen instead.
                if (walletBean?.status == 1) {
                    val intent = Intent(this, WithdrawalSubmitActivity::class.java)
                    intent.putExtra("money", walletBean?.money)
                    startActivity(intent)
                } else {
                    startActivity(Intent(this, BindAcountActivity::class.java))
                }
            }
            R.id.accountBindTxt -> {
                startActivity(Intent(this, BindAcountActivity::class.java))
            }
        }
    }
}
