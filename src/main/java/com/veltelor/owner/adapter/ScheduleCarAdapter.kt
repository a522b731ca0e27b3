/*
 * Lists per-shift schedule entries for a calendar. Each row shows the date with a shift label, a
 * shortened driver name, and the confirmed and paid amounts. updateData swaps the list and redraws
 * everything. Rows whose scheduleDate is null are left exactly as the holder last had them.
 */
package com.veltelor.owner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltelor.framework.utils.DisplayUtil
import com.veltelor.owner.R
import com.veltelor.owner.bean.StatisticsModelBean

/**
 * 班报日历
 */
class ScheduleCarAdapter
constructor(val context: Context, var data: List<StatisticsModelBean>) : RecyclerView.Adapter<ScheduleCarAdapter.ViewHolder>() {

    fun updateData(list: List<StatisticsModelBean>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        data[index].let { item ->

            holder.apply {

                if (item.scheduleDate != null) {
                    // Codes "10" and "20" select the first two labels, and any other code,
                    // including null, gets the third; the literal is on the left of ==, so a null
                    // shift never throws.
                    var strShift = if ("10" == item.shift) "白班" else if ("20" == item.shift) "夜班" else "统班"
                    itemView.findViewById<TextView>(R.id.tvDateShift).apply {
                        text = item.scheduleDate + " " + strShift
                    }

                    // Keeps only the first character of the name, followed by a title suffix. An
                    // empty or null name clears the view so a recycled row shows no earlier name.
                    if (!item.name.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.tvCarName).apply {
                            text = "${item.name.substring(0, 1)}" + "师傅"
                        }
                    } else itemView.findViewById<TextView>(R.id.tvCarName).text = ""

                    itemView.findViewById<TextView>(R.id.tvCarMoney).apply {
                        // The string template turns a null confirmedPrice into the text "null"
                        // before formatting, and paidPrice below behaves the same way.
                        text = DisplayUtil.buildColoredText("${item.confirmedPrice}", "应收：")
                    }

                    itemView.findViewById<TextView>(R.id.tvSecMoney).apply {
                        text = DisplayUtil.buildColoredText("${item.paidPrice}", "实收：")
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_car, parent, false))
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
