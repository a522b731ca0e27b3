/*
 * Lists withdrawal records from WalletCashBean items. Each row shows the amount, a status label
 * with its own text color, and the account number after a prefix chosen by account type. Taps go
 * to one optional listener, by position. updateItems replaces the list and redraws, while setItems
 * replaces it without a redraw.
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
import com.veltelor.owner.bean.WalletCashBean

class WithDrawalRecordAdapter(
    val context: Context,
    private var items: List<WalletCashBean>
) : RecyclerView.Adapter<WithDrawalRecordAdapter.ViewHolder>() {

    interface OnItemLisenter {
        fun onItemClick(position: Int)
    }

    /**
     * Set by either setItemListener, which also accepts null to clear it, or setOnItemListener;
     * the last call wins.
     */
    private var itemListener: OnItemLisenter? = null
    fun getItemListener() = itemListener
    fun setItemListener(listener: OnItemLisenter?) {
        itemListener = listener
    }

    fun updateItems(items: List<WalletCashBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun getItems() = items
    /**
     * Does not notify the adapter, so the caller must trigger a redraw.
     */
    fun setItems(items: List<WalletCashBean>) {
        this.items = items
    }


    fun setOnItemListener(onItemLisenter: OnItemLisenter) {
        itemListener = onItemLisenter
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]


        holder.itemView.findViewById<TextView>(R.id.tvWithItemmoney)
            .setText("提现金额：${item.money}")

        // Statuses 1 and 2 share one in-progress label, while 3 and 4 each get their own. Any
        // other status sets nothing, so a recycled row keeps its previous status text and color.
        when (item.status) {
            1, 2 -> {
                holder.itemView.findViewById<TextView>(R.id.tvWithItemStatus).setText("处理中")
                holder.itemView.findViewById<TextView>(R.id.tvWithItemStatus)
                    .setTextColor(Color.parseColor("#FF999999"))
            }
            3 -> {
                holder.itemView.findViewById<TextView>(R.id.tvWithItemStatus).setText("提现成功")
                holder.itemView.findViewById<TextView>(R.id.tvWithItemStatus)
                    .setTextColor(Color.parseColor("#FF1FBB61"))
            }
            4 -> {
                holder.itemView.findViewById<TextView>(R.id.tvWithItemStatus).setText("提现失败")
                holder.itemView.findViewById<TextView>(R.id.tvWithItemStatus)
                    .setTextColor(Color.parseColor("#FFFF6464"))
            }
        }

        // Type 1 gets one account prefix; every other type, including unknown ones, gets the
        // other.
        if (item.type == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvWithItemAcount).setText("支付宝账户：${item.number}")
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvWithItemAcount).setText("银行卡账户：${item.number}")
        }


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A tap with no listener set is ignored; the position is the one the row had when
                // it was bound.
                itemListener?.onItemClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the adapter's own context rather than the parent's.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_record, parent, false)

        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { }
}
