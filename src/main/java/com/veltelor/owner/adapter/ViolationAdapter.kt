/*
 * Fills rows of one shared layout from ViolationBean items, and the mode held in type chooses
 * which bean fields go into the three text views. Mode 0 shows the stored plate, date and content.
 * Mode 1 shows the accident time and a label chosen from accidentType. Mode 2 shows a label and
 * color from maintenanceType, then a time span whose end depends on status. One mode applies to
 * the whole list, so a change of type needs a full redraw.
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
import com.veltelor.owner.bean.ViolationBean

class ViolationAdapter(val context: Context,private var type: Int, private var items: List<ViolationBean>) : RecyclerView.Adapter<ViolationAdapter.ViewHolder>() {


    fun updateItems(items: List<ViolationBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun getType() = type
    /**
     * Only changes the field; rows already on screen keep the old mode until the adapter is
     * notified.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun getItems() = items
    /**
     * Like setType, this swaps the list without notifying the adapter.
     */
    fun setItems(items: List<ViolationBean>) {
        this.items = items
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Any type other than 0, 1 or 2 binds nothing, so a recycled row keeps whatever it showed
        // before.
        when (type) {
            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tvViolationNum).setText(item.plateNumber)
                holder.itemView.findViewById<TextView>(R.id.tvViolationDate).setText(item.occurDate)
                holder.itemView.findViewById<TextView>(R.id.tvViolationContent).setText(item.content)
            }
            1 -> {

                holder.itemView.findViewById<TextView>(R.id.tvViolationNum).setText(item.plateNumber)
                holder.itemView.findViewById<TextView>(R.id.tvViolationDate).setText(item.accidentTime)
                // Codes 10, 20 and 30 each get their own accident label, and any other code,
                // including unknown ones, falls to the label in the else branch.
                when(item.accidentType){
                    10-> holder.itemView.findViewById<TextView>(R.id.tvViolationContent).setText("机动车与机动车事故")
                    20-> holder.itemView.findViewById<TextView>(R.id.tvViolationContent).setText("机动车与非机动车事故")
                    30-> holder.itemView.findViewById<TextView>(R.id.tvViolationContent).setText("机动车与行人事故")
                    else-> holder.itemView.findViewById<TextView>(R.id.tvViolationContent).setText("单一车辆事故")
                }
            }
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tvViolationNum).setText(item.plateNumber)
                // Only 10 gets the first label and color; every other value, including unknown
                // ones, is shown as the second kind.
                when(item.maintenanceType){
                    10-> {
                        holder.itemView.findViewById<TextView>(R.id.tvViolationDate).setText("保养")
                        holder.itemView.findViewById<TextView>(R.id.tvViolationDate).setTextColor(Color.parseColor("#FF1FBB61"))
                    }
                    else-> {
                        holder.itemView.findViewById<TextView>(R.id.tvViolationDate).setText("维修")
                        holder.itemView.findViewById<TextView>(R.id.tvViolationDate).setTextColor(Color.parseColor("#FFFF6464"))
                    }
                }

                // Status 10 ends the span with fixed text instead of completeTime; any other
                // status joins arriveTime and completeTime with the same separator.
                holder.itemView.findViewById<TextView>(R.id.tvViolationContent).setText(if (item.status == 10) "${item.arriveTime} 至 未完工" else "${item.arriveTime} 至 ${item.completeTime}")
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_violation_car, parent, false)

        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { }
}
