/*
 * Lists the owner's withdrawal applications page by page and opens WithdrawalDetailsActivity for a
 * tapped row. requestRecords sends the current page, and showCashRecords replaces the list on page
 * 1 and appends to it otherwise. showError rolls page back so that a failed load-more asks for the
 * same page next time. Pull-to-refresh resets page to 1, while load-more only advances when the
 * last reply said another page exists.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.widget.xrecyclerview.SCommonItemDecoration
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.adapter.WithDrawalRecordAdapter
import com.veltelor.owner.bean.WalletCashBean
import com.veltelor.owner.bean.WalletCashDataBean
import com.veltelor.owner.contract.WithDrawalContract
import com.veltelor.owner.presenter.WithDrawalPresenter

import kotlinx.android.synthetic.main.activity_with_record.*

/**
 * 提现记录
 */
class WithdrawalRecordActivity : BaseActivity<WithDrawalPresenter>(),
    View.OnClickListener, WithDrawalContract.View {
    var page = 1//分页
    var hasNextPage: Boolean = false //加载下一页
    // Shared by position with the adapter: updateItems receives this list after each reply, so
    // onItemClick can index it with the adapter position.
    var recordList: MutableList<WalletCashBean> = mutableListOf()
    var adapter: WithDrawalRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_record)
        initViews()
        requestRecords()
    }

    override fun createPresenter(): WithDrawalPresenter {
        return WithDrawalPresenter()
    }

    private fun initViews() {
        titleBuilder.setTitle("提现记录").showBackButton() //设置返回按钮
        val mRecyclerView = wallet_rec.getRecyclerView()
        // Spacing props are registered under key 0, with two 10dp values converted to pixels for
        // this screen's density.
        val ItemPropsMap = SparseArray<SCommonItemDecoration.ItemDecorationProps>()
        ItemPropsMap.put(
            0, SCommonItemDecoration.ItemDecorationProps(
                DisplayUtil.dp2px(this, 10f),
                DisplayUtil.dp2px(this, 10f),
                true,
                true
            )
        )
        mRecyclerView.addItemDecoration(SCommonItemDecoration(ItemPropsMap))
        mRecyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = WithDrawalRecordAdapter(this, recordList)
        mRecyclerView.setAdapter(adapter)
        // The tapped record's id goes to the details screen as the "id" extra, which that screen
        // reads with getIntExtra.
        adapter?.setOnItemListener(object : WithDrawalRecordAdapter.OnItemLisenter {
            override fun onItemClick(position: Int) {
                val info = recordList[position]
                val intent = Intent(this@WithdrawalRecordActivity, WithdrawalDetailsActivity::class.java)
                intent.putExtra("id", info.id)
                startActivity(intent)
            }

        })
        wallet_rec.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {//刷新
                // The spinner is stopped at once; the reply arrives later through showCashRecords
                // or showError.
                wallet_rec.setRefreshing(false)
                page = 1
                requestRecords()
            }

            override fun onLoadMore() {//加载更多
                wallet_rec.setRefreshing(false)
                if (hasNextPage) {
                    page++
                    requestRecords()
                }
            }
        })
    }


    fun requestRecords() {
        presenter.loadCashRecords(page,buildRequestId(this, "mobile/account/owner/cashApplyPageByOwnerId"))
    }


    override fun showError(throwable: Throwable?, errorMsg: String?) {
        // Every error, not only a failed page, lowers page when it is above 1. For example, page 3
        // failing drops it to 2, and the next load-more asks for 3 again; page 1 is never lowered.
        if (page > 1) page--
        errorMsg?.let {
            ToastUtil.showLong(it,MyApplication.instance)
        }
    }


    override fun showCashRecords(data: WalletCashDataBean) {
        hasNextPage = data.hasNextPage
        // A null dataList changes nothing but hasNextPage.
        data.dataList?.let {
            if (page == 1) {
                // Page 1 swaps in the returned list itself, so rows from earlier pages are dropped
                // and later pages append to it.
                recordList = it
            } else {
                recordList.addAll(it)
            }

            // An empty list shows the empty view, and a non-empty one hides it.
            if (recordList.size == 0) {
                wallet_rec.setVisibilityEmptyView(View.VISIBLE)
                wallet_rec.showEmpty()
            } else {
                wallet_rec.setVisibilityEmptyView(View.GONE)
            }
            adapter?.updateItems(recordList)
        }
    }

    override fun onClick(v: View) {
    }
}
