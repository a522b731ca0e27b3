/*
 * Lists one of three kinds of owner records, chosen by the TYPE intent extra, which sets the
 * title, the request path, the adapter's mode and the wording of the count label. Paging follows
 * the car list: refresh resets page to 1, load-more raises it only while the last reply reported a
 * next page, and showError lowers it again. Every request goes through loadData, which reads the
 * current type and page. showViolations sets the count and next-page flag, replaces the list for
 * page 1 and appends otherwise, then updates the empty view and the adapter.
 */
package com.veltelor.owner.activity

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.veltelor.framework.BaseApplication
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.framework.widget.xrecyclerview.SCommonItemDecoration
import com.veltelor.framework.widget.xrecyclerview.XRecyclerView
import com.veltelor.framework.widget.xrecyclerview.callback.OnEmptyItemClickListener
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener
import com.veltelor.owner.R
import com.veltelor.owner.adapter.ViolationAdapter
import com.veltelor.owner.bean.ViolationBean
import com.veltelor.owner.bean.ViolationDataBean
import com.veltelor.owner.contract.ViolationScheduleContract
import com.veltelor.owner.presenter.ViolationScheduleResenter

class MyViolationActivity : BaseActivity<ViolationScheduleResenter>(), ViolationScheduleContract.View {
    var adapter: ViolationAdapter? = null
    /**
     * Read once from the TYPE extra in initView; it is 0 when the extra is missing.
     */
    var type: Int = 0
    var hasNextPage = false
    /**
     * Starts as a mutable ArrayList so later pages can be appended to it in place.
     */
    var listdata: List<ViolationBean> = ArrayList()
    var page = 1
    private fun initView() {

        type = intent.getIntExtra("TYPE",0)
        // 1 and 2 pick the accident and maintenance titles; every other value, including the
        // default 0, gets the violation title.
        val titleTxt = when(type){
            1 -> "我的事故"
            2 -> "我的维保"
            else -> "我的违章"
        }

        titleBuilder.setTitle(titleTxt).showBackButton()
        val xRecyclerView: XRecyclerView = findViewById(R.id.wallet_rec)


        val recyclerView = xRecyclerView.recyclerView
        val layoutManager = GridLayoutManager(this, 1)
        val itemDecorationProps = SparseArray<SCommonItemDecoration.ItemDecorationProps>()
        itemDecorationProps.put(
            0, SCommonItemDecoration.ItemDecorationProps(
                DisplayUtil.dp2px(BaseApplication.instance, 10f),
                DisplayUtil.dp2px(BaseApplication.instance, 10f),
                true, true
            )
        )
        recyclerView.addItemDecoration(SCommonItemDecoration(itemDecorationProps))
        recyclerView.setLayoutManager(layoutManager)
        // The empty view stays hidden until showViolations finds the list empty.
        xRecyclerView.setVisibilityEmptyView(View.GONE)
        // The adapter also receives type along with the list.
        adapter = ViolationAdapter(this, type, listdata)
        recyclerView.setAdapter(adapter)

        xRecyclerView.setOnEmptyViewClickListener(object : OnEmptyItemClickListener {
            override fun onEmptyItemClick() {
                showWarning(getString(R.string.toast_refresh_txt))
                // The tap reloads whatever page is current; unlike refresh, it does not reset page
                // to 1.
                loadData()
            }
        })
        xRecyclerView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                xRecyclerView.setRefreshing(false)
                page = 1
                loadData()
            }

            override fun onLoadMore() {
                xRecyclerView.setRefreshing(false)
                if (hasNextPage){
                    page += 1
                    loadData()
                }

            }
        })


    }

    fun loadData() {
         var path = ""
            // 0 maps to the violation path and 1 to the accident path; any other value uses the
            // maintenance path.
            if (type == 0) path = "mobile/trade/carOwner/violate"
            else if (type == 1) path = "mobile/trade/carOwner/accident"
            else path = "mobile/trade/carOwner/maintenance"
        // The presenter gets type as well as the page and the request id built from the chosen
        // path.
        presenter.loadViolations(type, page, buildRequestId(this,path))

    }

    override fun createPresenter(): ViolationScheduleResenter {
        return ViolationScheduleResenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cars)
        initView()
        loadData()
    }

    /**
     * The list, count and empty view stay as they were; a failed next page is asked for again.
     */
    override fun showError(error: Throwable?, message: String?) {
        // Example: a request for page 3 fails, page goes back to 2, and the next load-more asks
        // for 3 again. A failure on page 1 leaves page at 1.
        if (page > 1) page -= 1
    }

    override fun showViolations(violationDataBean: ViolationDataBean) {
        // The label shows the reply's total with wording chosen by type: 0 violations, 1
        // accidents, anything else maintenance.
        if (type == 0) findViewById<TextView>(R.id.tv_acount_num).text =
            "" + violationDataBean.total + "条违章"
        else if (type == 1) findViewById<TextView>(R.id.tv_acount_num).text =
            "" + violationDataBean.total + "条事故"
        else findViewById<TextView>(R.id.tv_acount_num).text =
            "" + violationDataBean.total + "条维保"

        hasNextPage = violationDataBean.hasNextPage
        val dataList = violationDataBean.dataList
         // A null dataList keeps the current list, page 1 takes the new list as it is, and later
         // pages are appended. Example: 20 records shown and page 2 brings 20 more, so the list
         // now holds 40.
         listdata = if (dataList == null) listdata else{
             if (page == 1)
                 dataList
             else{
                 (listdata as MutableList<ViolationBean>).addAll(dataList)
                 listdata
             }
         }
        // The empty view appears only when nothing is left after merging.
        if (listdata.size == 0){
            (findViewById<XRecyclerView>(R.id.wallet_rec)).setVisibilityEmptyView(View.VISIBLE)
            (findViewById<XRecyclerView>(R.id.wallet_rec)).showEmpty()
        }
        else (findViewById<XRecyclerView>(R.id.wallet_rec)).setVisibilityEmptyView(View.GONE)
        // This adapter is refreshed through updateItems, not updateData.
        adapter?.updateItems(listdata)

    }
}
