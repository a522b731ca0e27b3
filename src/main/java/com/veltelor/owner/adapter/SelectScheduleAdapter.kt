/*
 * Shows a list of StatisticsModelBean rows, each with confirmed and paid prices and a plate
 * number, and reports a tap on a row by its position. The list is replaced by updateItems, which
 * redraws, or by setItems, which does not. A single field holds the click listener, set through
 * either of two setters, and a tap with no listener set does nothing.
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

class SelectScheduleAdapter(val context: Context, private var items: List<StatisticsModelBean>) : RecyclerView.Adapter<SelectScheduleAdapter.ViewHolder>() {


    interface OnItemClickLisnter{
        fun onItemClick(position: Int)
    }
    private var itemClickListener:OnItemClickLisnter?=null

    /**
     * Replaces the whole list and redraws every row, so changes in size or order show at once.
     */
    fun updateItems(items: List<StatisticsModelBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun setOnItemListener(listener:OnItemClickLisnter?){
        itemClickListener = listener
    }

    fun getItemListener() = itemClickListener
    fun setItemListener(onItemLisenter: OnItemClickLisnter) {
        itemClickListener = onItemLisenter
    }

    fun getItems() = items
    /**
     * Swaps the list without notifying the adapter, so rows keep their old content until the
     * caller calls notifyDataSetChanged.
     */
    fun setItems(items: List<StatisticsModelBean>) {
        this.items = items
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Each price is interpolated into a string first, so formatOrangePrice always receives the
        // value's text form.
        holder.itemView.findViewById<TextView>(R.id.tvMoney)
            .setText(DisplayUtil.formatOrangePrice("${item.confirmedPrice}"))

        holder.itemView.findViewById<TextView>(R.id.tvPaidMoney)
            .setText(DisplayUtil.formatOrangePrice("${item.paidPrice}"))

        holder.itemView.findViewById<TextView>(R.id.tv_plate_num)
            .setText(item.plateNumber)

        // The listener is read at tap time, so one set after binding still gets taps; the position
        // passed is the one this row was bound with.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                itemClickListener?.onItemClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_schedule, parent, false)

        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { }
}
