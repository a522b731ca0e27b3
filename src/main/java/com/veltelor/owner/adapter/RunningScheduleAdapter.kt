/*
 * Lists yearly statistics. Each year row shows the year and its confirmed and paid sums, and nests
 * a single-column vertical list of month rows built by ChildScheduleAdapter. Tapping a month opens
 * MySelectScheduleActivity, passing that month's schedule date as the "month" extra. updateData
 * replaces the list and redraws all rows.
 */
package com.veltelor.owner.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.owner.R
import com.veltelor.owner.activity.MySelectScheduleActivity
import com.veltelor.owner.bean.ShiftBean

/**
 * 流水统计
 */
class RunningScheduleAdapter
constructor(val context: Context, var data: List<ShiftBean>) : RecyclerView.Adapter<RunningScheduleAdapter.ViewHolder>() {

    fun updateData(list: List<ShiftBean>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        val item = data[index]
        val recyclerView: RecyclerView = holder.itemView.findViewById(R.id.recyclerView)
        holder.itemView.findViewById<TextView>(R.id.tvYear).apply {
            text = "${item.year}年"
        }

        holder.itemView.findViewById<TextView>(R.id.tvSumConfirmPrice).apply {
            text = DisplayUtil.formatOrangePrice("${item.sumConfirmPrice}")
        }
        holder.itemView.findViewById<TextView>(R.id.tvSumPaidPrice).apply {
            text = DisplayUtil.formatOrangePrice("${item.sumPaidPrice}")
        }

        // The layout manager and nested adapter are rebuilt on every bind, so a recycled year row
        // starts fresh instead of reusing the previous year's setup.
        recyclerView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        (recyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        val carOwnerClassesBillStatisticsModelList = item.carOwnerClassesBillStatisticsModelList
        // Cleared first, so a year whose month list is null shows no months rather than the months
        // this recycled row displayed before.
        recyclerView.adapter = null
        carOwnerClassesBillStatisticsModelList?.let {
            // Passing index as groupPosition means only the first year's first month shows the
            // currentEmpty and currentFull rates.
            val adapter = ChildScheduleAdapter(context, it, index, item.currentEmpty, item.currentFull)
            adapter.setOnItemClickListener(object : ChildScheduleAdapter.OnItemClickLisnter {
                override fun onItemClick(date: String) {
                    // Launched from the adapter's own context, with the tapped date string stored
                    // under the extra key "month".
                    context.startActivity(Intent(context, MySelectScheduleActivity::class.java).also {
                        it.putExtra("month", date)
                    })
                }
            })
            recyclerView.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_running_schedule, parent, false))
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
