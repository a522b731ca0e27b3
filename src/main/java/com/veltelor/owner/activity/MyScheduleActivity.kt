/*
 * Shows the owner's shift records in a one-column list loaded through a presenter. onCreate builds
 * the list and requests page 1; pull-to-refresh and a tap on the empty view request page 1 again.
 * Each reply replaces the whole list in showShifts, which then shows or hides the empty view and
 * refreshes the adapter. Errors only show their message as a long toast and leave the list as it
 * was.
 */
package com.veltelor.owner.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.widget.xrecyclerview.XRecyclerView
import com.veltelor.framework.widget.xrecyclerview.callback.OnEmptyItemClickListener
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener
import com.veltelor.owner.MyApplication
import com.veltelor.owner.R
import com.veltelor.owner.adapter.RunningScheduleAdapter
import com.veltelor.owner.bean.ShiftBean
import com.veltelor.owner.contract.ScheduleContract
import com.veltelor.owner.presenter.ScheduleResenter

class MyScheduleActivity : BaseActivity<ScheduleResenter>(), ScheduleContract.View {
    var adapter: RunningScheduleAdapter? = null
    /**
     * Starts empty and is replaced wholesale by every non-null reply.
     */
    var listdata: List<ShiftBean> = ArrayList()
    var page = 1
    private fun loadFirstPage() {
        page =1
        // Asks for page 1 directly; page is reset as well so the field matches the request.
        presenter.loadShifts(1, buildRequestId(this,"mobile/trade/carOwner/shift"))
    }
    private fun initView() {
        titleBuilder.setTitle("排班统计").showBackButton()
        val xRecyclerView: XRecyclerView = findViewById(R.id.wallet_rec)
        val recyclerView = xRecyclerView.recyclerView
        val layoutManager = GridLayoutManager(this, 1)
        recyclerView.setLayoutManager(layoutManager)
        adapter = RunningScheduleAdapter(this, listdata)
        recyclerView.setAdapter(adapter)

        xRecyclerView.setOnEmptyViewClickListener(object : OnEmptyItemClickListener {
            override fun onEmptyItemClick() {
                // The tap shows the refresh hint and also reloads page 1.
                showWarning(getString(R.string.toast_refresh_txt))
                page = 1
                presenter.loadShifts(page, buildRequestId(MyApplication.instance,"mobile/trade/carOwner/shift"))
            }
        })
        xRecyclerView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                xRecyclerView.setRefreshing(false)
               page =1
                presenter.loadShifts(page, buildRequestId(MyApplication.instance,"mobile/trade/carOwner/shift"))
            }

            // Load-more only clears the refreshing state; no further page is requested, so the
            // list only ever holds what page 1 returns.
            override fun onLoadMore() {
                xRecyclerView.setRefreshing(false)
            }
        })

        adapter?.updateData(listdata)
    }

    override fun createPresenter(): ScheduleResenter {
        return ScheduleResenter()
    }

    override fun showError(error: Throwable?, message: String?) {
        // A null message shows nothing.
        message?.let { ToastUtil.showLong(it, MyApplication.instance) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)

        initView()
        loadFirstPage()
    }

    override fun showShifts(list: List<ShiftBean>?) {
        // A null list leaves the current shifts on screen; an empty one brings up the empty view
        // below.
        listdata = if (list == null) listdata else list
        if (listdata.size == 0){
            (findViewById<XRecyclerView>(R.id.wallet_rec)).setVisibilityEmptyView(View.VISIBLE)
            (findViewById<XRecyclerView>(R.id.wallet_rec)).showEmpty()
        }
        else (findViewById<XRecyclerView>(R.id.wallet_rec)).setVisibilityEmptyView(View.GONE)
        adapter?.updateData(listdata)
    }
}
