/*
 * Shows the owner's cars in a one-column list that a presenter fills page by page. onCreate builds
 * the list and asks for page 1, pull-to-refresh and a tap on the empty view go back to page 1, and
 * load-more asks for the next page only while the last reply said one exists. Replies arrive in
 * showCarList, which replaces the list for page 1 and appends to it otherwise, then updates the
 * empty view, the count label and the adapter. The page field is shared by all of these: it is
 * raised before a request and lowered again by showError.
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
import com.veltelor.owner.adapter.RunningCarsAdapter
import com.veltelor.owner.bean.CarListBean
import com.veltelor.owner.contract.CarsContract
import com.veltelor.owner.presenter.CarsResenter

class MyCarsActivity : BaseActivity<CarsResenter>(), CarsContract.View {
    var adapter: RunningCarsAdapter? = null
    /**
     * Set from each reply; it is false until the first reply arrives, so load-more does nothing
     * before then.
     */
    var hasNextPage = false
    /**
     * Starts as a mutable ArrayList so showCarList can append later pages to it in place; a page 1
     * reply replaces it with the presenter's list.
     */
    var cars: List<CarListBean> = ArrayList()
    /**
     * 1-based page sent to the presenter; showCarList reads it to choose between replacing and
     * appending.
     */
    var page = 1

    private fun initView() {


        titleBuilder.setTitle("我的车辆").showBackButton()
        val xRecyclerView: XRecyclerView = findViewById(R.id.wallet_rec)

        val recyclerView = xRecyclerView.recyclerView
        // A span count of 1 gives a plain single-column list.
        val layoutManager = GridLayoutManager(this, 1)
        val itemDecorationProps = SparseArray<SCommonItemDecoration.ItemDecorationProps>()
        // Two 10 dp values, converted to pixels for the current screen, and two true flags are
        // registered under key 0 for the item decoration.
        itemDecorationProps.put(
            0, SCommonItemDecoration.ItemDecorationProps(
                DisplayUtil.dp2px(BaseApplication.instance, 10f),
                DisplayUtil.dp2px(BaseApplication.instance, 10f),
                true, true
            )
        )
        recyclerView.addItemDecoration(SCommonItemDecoration(itemDecorationProps))
        recyclerView.setLayoutManager(layoutManager)
        // The adapter gets the list at construction; later changes reach it only through
        // updateData.
        adapter = RunningCarsAdapter(this, cars)
        recyclerView.setAdapter(adapter)

        xRecyclerView.setOnEmptyViewClickListener(object : OnEmptyItemClickListener {
            override fun onEmptyItemClick() {
                showWarning(getString(R.string.toast_refresh_txt))
            }
        })
        xRecyclerView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
               // Refresh restarts at page 1 so the reply replaces the list instead of extending
               // it.
               page = 1
                // The refresh indicator is cleared at once, not when the reply comes back.
                xRecyclerView.setRefreshing(false)
                presenter.loadCars(page, buildRequestId(this@MyCarsActivity,"mobile/trade/carOwner/car"))
            }

            override fun onLoadMore() {
                xRecyclerView.setRefreshing(false)
                // Without this check a load-more after the last page would ask for a page past the
                // end.
                if (hasNextPage)
                {
                    page += 1
                    presenter.loadCars(page, buildRequestId(this@MyCarsActivity,"mobile/trade/carOwner/car"))
                }
            }
        })


        // Replaces the empty-view listener set above
        xRecyclerView.setOnEmptyViewClickListener(object : OnEmptyItemClickListener {
            override fun onEmptyItemClick() {
                // Tapping the empty view reloads from page 1.
                page = 1
                presenter.loadCars(page, buildRequestId(this@MyCarsActivity,"mobile/trade/carOwner/car"))

            }
        })

        adapter?.updateData(cars)
    }

    private fun loadFirstPage() {
        page =1
        presenter.loadCars(page, buildRequestId(this,"mobile/trade/carOwner/car"))

    }

    override fun createPresenter(): CarsResenter {
        return CarsResenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cars)
        initView()
        loadFirstPage()
    }

    // A failed next page is asked for again by the next load-more.
    override fun showError(e: Throwable?, errorMsg: String?) {
        // Example: load-more raised page from 2 to 3 and that request failed; page returns to 2,
        // so the next load-more asks for 3 again. A failure on page 1 leaves page at 1.
        if (page > 1) page -= 1
    }

    override fun showCarList(list: List<CarListBean>?, total: Int, hasNext: Boolean) {

        hasNextPage = hasNext
        // A null list keeps the current cars, page 1 takes the new list as it is, and later pages
        // are appended. Example: 10 cars shown and page 2 returns 5, so the list now holds 15.
        cars =
            if (list == null) cars
            else
                if (page ==1)
                    list
                else {
                    (cars as MutableList<CarListBean>).addAll(list)
                    cars
                }
        // The empty view is shown only when nothing is left to display after merging.
        if (cars.size == 0){
            (findViewById<XRecyclerView>(R.id.wallet_rec)).setVisibilityEmptyView(View.VISIBLE)
            (findViewById<XRecyclerView>(R.id.wallet_rec)).showEmpty()
        }
        else (findViewById<XRecyclerView>(R.id.wallet_rec)).setVisibilityEmptyView(View.GONE)
        // The label shows the total from the reply, not the number of cars loaded so far.
        findViewById<TextView>(R.id.tv_acount_num).text =
            "$total" + "辆车"
        adapter?.updateData(cars)

    }
}
