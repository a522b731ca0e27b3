/*
 * Shows one plate number per car. updateData swaps in a new list and redraws every row, because it
 * gives RecyclerView no per-item change information.
 */
package com.veltelor.owner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veltelor.owner.R
import com.veltelor.owner.bean.CarListBean

class RunningCarsAdapter
constructor(val context: Context, var data: List<CarListBean>) : RecyclerView.Adapter<RunningCarsAdapter.ViewHolder>() {

    // Keeps the caller's list reference without copying it, so later edits to that list appear
    // only after another notify call.
    fun updateData(list: List<CarListBean>) {
        data = list
        notifyDataSetChanged()
    }

    // Reads data at bind time, so each row follows whatever list updateData last set.
    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        holder.apply {
            itemView.findViewById<TextView>(R.id.tv_car_plate).apply {
                text = data[index].plateNumber
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_running_car, parent, false))
    }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
