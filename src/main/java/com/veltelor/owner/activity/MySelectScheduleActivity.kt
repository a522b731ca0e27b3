/*
 * Lists the cars of one month page by page through SelectScheduleResenter. loadData asks for the
 * current page, and the presenter answers through showSelectSchedule or showError, which keep
 * page, hasNextPage and scheduleList in step. Pulls and taps on the empty view drive the loading,
 * and a tapped row opens ScheduleCarsActivity with its plate number and the same month.
 */
package com.veltelor.owner.activity

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.veltelor.framework.BaseApplication
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.framework.utils.ToastUtil
import com.veltelor.framework.widget.xrecyclerview.SCommonItemDecoration
import com.veltelor.framework.widget.xrecyclerview.callback.OnEmptyItemClickListener
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener
import com.veltelor.owner.R
import com.veltelor.owner.adapter.SelectScheduleAdapter
import com.veltelor.owner.bean.StatisticsDataBean
import com.veltelor.owner.bean.StatisticsModelBean
import com.veltelor.owner.contract.SelectScheduleContract
import com.veltelor.owner.presenter.SelectScheduleResenter

import kotlinx.android.synthetic.main.activity_cars.*

import java.util.Calendar

/**
 * The cars of one month ("month" extra, a yyyy-MM-dd date) with their confirmed and paid sums,
 * paged; a car opens its daily shifts of that month.
 */
class MySelectScheduleActivity : BaseActivity<SelectScheduleResenter>(), SelectScheduleContract.View {
    var adapter: SelectScheduleAdapter? = null
    var month: String? = null
    var hasNextPage = false
    var scheduleList: MutableList<StatisticsModelBean> = ArrayList<StatisticsModelBean>()
    var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cars)
        initView()
        loadData()
    }

    private fun initView() {
        month = intent.getStringExtra("month")
        // A missing month falls back to "", which parseDate reads as the current time, so the
        // title then shows the current month.
        val date = DisplayUtil.parseDate(month ?: "")
        // Calendar months count from zero, so MONTH 10 shows as 11月.
        titleBuilder.setTitle("${date[Calendar.YEAR]}年${date[Calendar.MONTH] + 1}月").showBackButton()
        val recyclerView = wallet_rec.recyclerView
        val sparseArray = SparseArray<SCommonItemDecoration.ItemDecorationProps>()
        // Key 0 is the view type the spacing applies to: 10dp between rows and between columns,
        // with outer edges. In this one-column grid, each row gets 10dp on both sides and 10dp
        // below, and the first row also gets 10dp above.
        sparseArray.put(0, SCommonItemDecoration.ItemDecorationProps(DisplayUtil.dp2px(BaseApplication.instance, 10f), DisplayUtil.dp2px(BaseApplication.instance, 10f), true, true))
        recyclerView.addItemDecoration(SCommonItemDecoration(sparseArray))
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        // Hidden until a response arrives, so the empty view does not flash before the first load.
        wallet_rec.setVisibilityEmptyView(View.GONE)
        adapter = SelectScheduleAdapter(this, scheduleList)
        adapter?.setOnItemListener(object : SelectScheduleAdapter.OnItemClickLisnter {
            override fun onItemClick(position: Int) {
                startActivity(Intent(this@MySelectScheduleActivity, ScheduleCarsActivity::class.java)
                    .putExtra("plateNumber", scheduleList[position].plateNumber)
                    .putExtra("date", month))
            }
        })
        recyclerView.adapter = adapter
        wallet_rec.setOnEmptyViewClickListener(object : OnEmptyItemClickListener {
            override fun onEmptyItemClick() {
                page = 1
                loadData()
            }
        })
        wallet_rec.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // The pull's bar is removed at once; the new rows or the empty view then show the
                // result.
                wallet_rec.setRefreshing(false)
                page = 1
                loadData()
            }

            override fun onLoadMore() {
                wallet_rec.setRefreshing(false)
                // Without a next page, the pull only hides the bar and nothing is requested.
                if (hasNextPage) {
                    page++
                    loadData()
                }
            }
        })
    }

    override fun createPresenter(): SelectScheduleResenter {
        return SelectScheduleResenter()
    }

    fun loadData() {
        presenter.loadSelectSchedule(page, buildRequestId(this, "mobile/trade/carOwner/shift/car"), month, "")
    }

    override fun showError(e: Throwable?, errorMsg: String?) {
        // Undoes the increment made by onLoadMore: a failed page 3 leaves page at 2, so the next
        // pull up asks for page 3 again. A failed page 1 stays at 1.
        if (page > 1) page--
        errorMsg?.let { ToastUtil.showLong(it, BaseApplication.instance) }
    }

    // Page 1 replaces the rows and later pages append to them; a null bean or list changes nothing.
    override fun showSelectSchedule(bean: StatisticsDataBean?) {
        bean ?: return
        // Read before the list check, so even a reply without a list decides whether the next pull
        // up loads.
        hasNextPage = bean.hasNextPage
        bean.dataList?.let {
            // On page 1 the reply's own list becomes scheduleList; item clicks read the same list
            // the adapter is given, so positions match.
            if (page == 1) scheduleList = it else scheduleList.addAll(it)
            // The empty view shows only when nothing is listed at all, for example when page 1
            // came back empty; an empty later page keeps the existing rows.
            wallet_rec.setVisibilityEmptyView(if (scheduleList.isEmpty()) View.VISIBLE else View.GONE)
            if (scheduleList.isEmpty()) wallet_rec.showEmpty()
            adapter?.updateItems(scheduleList)
            tv_acount_num.text = "${bean.total}辆车"
        }
    }
}
