/*
 * Lists money records, each row showing a name, a creation time and a signed amount colored by
 * record type. The ViewHolder looks up its views once, when it is created, so binding only sets
 * text and color. updateData swaps in a new list and redraws all rows.
 */
package com.veltelor.owner.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltelor.owner.R
import com.veltelor.owner.bean.WaterBean

class RunningWaterAdapter
constructor(val context: Context, var data: List<WaterBean>) : RecyclerView.Adapter<RunningWaterAdapter.ViewHolder>() {

    fun updateData(list: List<WaterBean>) {
        data = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        val item = data[index]
        holder.apply {
            nameView?.text = item.itemName
            dateView?.text = item.gmtCreate

            // type 1 is income, everything else is expense
            if (item.type == 1) {
                // The sign is added here rather than taken from the data, so money is expected to
                // be unsigned; a money of -5 would show as "+-5" or "--5".
                moneyView?.text = "+${item.money}"
                // Both branches set a color, so a recycled row never keeps the color of the other
                // type.
                moneyView?.setTextColor(Color.parseColor("#FF1FBB61"))
            } else {
                moneyView?.text = "-${item.money}"
                moneyView?.setTextColor(Color.parseColor("#FFFF6464"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_running_water, parent, false))
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are nullable because findViewById returns null when the layout lacks the id;
         * binding uses safe calls, so a missing view is simply skipped.
         */
        var nameView: TextView? = null
        var dateView: TextView? = null
        var moneyView: TextView? = null
        var lineView: View? = null

        init {
            this.nameView = itemView.findViewById(R.id.running_water_name_txt)
            this.dateView = itemView.findViewById(R.id.running_water_date_txt)
            this.moneyView = itemView.findViewById(R.id.running_water_money_txt)
            this.lineView = itemView.findViewById(R.id.running_water_line)
        }
    }
}
