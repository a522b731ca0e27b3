/*
 * Shows one car's schedule entries for a date as a paged list. The plate number and date come from
 * the launching intent, loadData asks the presenter for the current page, and the presenter
 * answers through showScheduleCars or showError. Pull-to-refresh resets page to 1, and load-more
 * advances it only while the last response reported a next page. Page 1 replaces the shown list
 * and later pages are appended to it, while a failed load steps page back so the same page is
 * asked for again.
 */
package com.veltelor.owner.activity

import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.veltelor.framework.BaseApplication
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.widget.xrecyclerview.SCommonItemDecoration
import com.veltelor.framework.widget.xrecyclerview.XRecyclerView
import com.veltelor.framework.widget.xrecyclerview.callback.OnEmptyItemClickListener
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener
import com.veltelor.owner.R
import com.veltelor.owner.adapter.ScheduleCarAdapter
import com.veltelor.owner.bean.StatisticsDataBean
import com.veltelor.owner.bean.StatisticsModelBean
import com.veltelor.owner.contract.ScheduleCarsContract
import com.veltelor.owner.presenter.ScheduleCarsResenter

import kotlinx.android.synthetic.main.activity_cars.*

class ScheduleCarsActivity : BaseActivity<ScheduleCarsResenter>(), ScheduleCarsContract.View {
    var adapter: ScheduleCarAdapter? = null
    var plateNumber: String? = null
    var date: String? = null
    // Set from each successful response; while it is false, load-more requests nothing.
    var hasNextPage = false

    var statisticsList: MutableList<StatisticsModelBean> = ArrayList<StatisticsModelBean>()
    // Page number that loadData sends; refresh and load-more set it before calling loadData.
    var page: Int = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cars)
        initView()
        loadData()
    }

    private fun initView() {
        plateNumber = this.intent.getStringExtra("plateNumber")
        date = this.intent.getStringExtra("date")
        println("date" + date)
        titleBuilder.setTitle(plateNumber).showBackButton()
        val recyclerView = findViewById<XRecyclerView>(R.id.wallet_rec).recyclerView
        val gridLayoutManager = GridLayoutManager(this, 1)
        val sparseArray = SparseArray<SCommonItemDecoration.ItemDecorationProps>()
        // Decoration props are registered under key 0, with both spacings at 10dp converted to
        // pixels.
        sparseArray.put(0, SCommonItemDecoration.ItemDecorationProps(DisplayUtil.dp2px(BaseApplication.instance, 10f), DisplayUtil.dp2px(BaseApplication.instance, 10f), true, true))
        recyclerView.addItemDecoration(SCommonItemDecoration(sparseArray))
        recyclerView.layoutManager = gridLayoutManager
        findViewById<XRecyclerView>(R.id.wallet_rec).setVisibilityEmptyView(View.GONE)
        // The adapter starts with the field's initial empty list. After the first page the field
        // points to the response list instead, which is why showScheduleCars hands the list over
        // through updateData.
        adapter = ScheduleCarAdapter(this, statisticsList)
        recyclerView.adapter = adapter
        findViewById<XRecyclerView>(R.id.wallet_rec).setOnEmptyViewClickListener(object : OnEmptyItemClickListener {
            override fun onEmptyItemClick() {
                showWarning(getString(R.string.toast_refresh_txt))
            }
        })
        findViewById<XRecyclerView>(R.id.wallet_rec).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // The indicator is cleared at once, before the request, so it does not wait on the
                // response.
                findViewById<XRecyclerView>(R.id.wallet_rec).setRefreshing(false)
                page = 1
                loadData()

            }

            override fun onLoadMore() {
                findViewById<XRecyclerView>(R.id.wallet_rec).setRefreshing(false)
                if (hasNextPage) {
                    // With no next page the call ends here and page stays unchanged.
                    page++
                    loadData()
                }
            }
        })

    }

    override fun createPresenter(): ScheduleCarsResenter {
        return ScheduleCarsResenter()
    }

    fun loadData() {
        presenter.loadScheduleCars(page, this.buildRequestId(this, "mobile/trade/carOwner/shift/car/detail"), date, plateNumber)
    }

    override fun showError(e: Throwable?, info: String?) {
        // Undoes the load-more increment: a failed page 3 leaves page at 2, so the next load-more
        // asks for 3 again; page 1 is never lowered.
        if (page > 1) page--
        info?.let { ToastUtil.showLong(it, BaseApplication.instance) }
    }

    override fun showScheduleCars(statisticsDataBean: StatisticsDataBean) {
        hasNextPage = statisticsDataBean.hasNextPage
        // A null dataList skips the list, empty-view and total updates, although hasNextPage has
        // already changed above.
        statisticsDataBean.dataList?.let {
            if (page == 1) {
                // The response list itself becomes the field, so later pages are appended to it.
                statisticsList = it
            } else {
                statisticsList.addAll(it)
            }

            if (statisticsList.size == 0) {
                findViewById<XRecyclerView>(R.id.wallet_rec).setVisibilityEmptyView(View.VISIBLE)
                findViewById<XRecyclerView>(R.id.wallet_rec).showEmpty()
            } else {
                findViewById<XRecyclerView>(R.id.wallet_rec).setVisibilityEmptyView(View.GONE)
            }
            adapter?.updateData(statisticsList)
            // The count comes from the response total, not the list size; a total of 12 shows as
            // "12条排班".
            tv_acount_num.text = statisticsDataBean.total.toString() + "条排班"


        }
    }


}
