/*
 * Lists the months of one year, showing each month's confirmed and paid totals and its month
 * number. RunningScheduleAdapter creates one of these for each year row. It passes that row's
 * index as groupPosition, along with the year's current rates. Only the row at groupPosition 0 and
 * index 0 can show those rates; every other row hides both rate views. Tapping a row hands that
 * item's scheduleDate to whatever listener is registered at tap time.
 */
package com.veltelor.owner.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.owner.R
import com.veltelor.owner.bean.StatisticsModelBean

import java.util.Calendar

class ChildScheduleAdapter
/**
 * Shows the months of one year row. groupPosition is that row's index in the parent list. A null or
 * empty currentEmpty or currentFull hides the matching rate view.
 */
constructor(val context: Context, var data: List<StatisticsModelBean>, var groupPosition: Int, var currentEmpty: String? = null, var currentFull: String? = null) : RecyclerView.Adapter<ChildScheduleAdapter.ViewHolder>() {
    init {
        if (data == null) {
            data = mutableListOf()
        }
    }

    // Null means taps are ignored. Only one listener is kept, and setOnItemClickListener replaces
    // any earlier one.
    var listener: OnItemClickLisnter? = null

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {

        // Only the first month of the first year shows the vacancy and full-shift rates
        if (groupPosition == 0 && index == 0) {

            with(holder) {

                if (!TextUtils.isEmpty(currentEmpty)){
                    itemView.findViewById<TextView>(R.id.tv_vacant_rate).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_vacant_rate).apply {
                        text = DisplayUtil.buildColoredText(currentEmpty, "空置率 ")
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_vacant_rate).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(currentFull)){
                    itemView.findViewById<TextView>(R.id.tv_general_rate).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_general_rate).apply {
                        text = DisplayUtil.buildColoredText(currentFull, "统班率 ")
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_general_rate).visibility = View.GONE
                }
            }

        } else {
            // Holders are recycled, so a holder that last showed the first month could arrive here
            // with its rate views still visible; hiding both in this branch prevents stale rates.
            holder.itemView.findViewById<TextView>(R.id.tv_vacant_rate).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_general_rate).visibility = View.GONE
        }

        data[index].let { item ->
            holder.apply {
                itemView.findViewById<TextView>(R.id.tvSumConfirmPriceChild).apply {
                    text = DisplayUtil.formatOrangePrice("${item.confirmedPrice}")
                }
                itemView.findViewById<TextView>(R.id.tvSumPaidPriceChild).apply {
                    text = DisplayUtil.formatOrangePrice("${item.paidPrice}")
                }
                // Calendar months count from zero, so the +1 turns January's 0 into the 1 shown in
                // front of the month suffix.
                val month = DisplayUtil.parseDate(item.scheduleDate)[Calendar.MONTH] + 1
                itemView.findViewById<TextView>(R.id.tvMonth).apply {
                    text = "${month}月"
                }

                // The listener field is read when the row is tapped, not when it is bound, so a
                // listener set after binding still receives the tap.
                itemView.setOnClickListener {
                    listener?.apply {
                        onItemClick(item.scheduleDate)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_child, parent, false))
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The argument is the row's full scheduleDate string as stored on the item, not the month
    // number shown in the row.
    interface OnItemClickLisnter {
        fun onItemClick(month: String)
    }

    fun setOnItemClickListener(onItemLisenter: OnItemClickLisnter) {
        this.listener = onItemLisenter
    }
}
