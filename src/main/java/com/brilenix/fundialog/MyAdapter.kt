/*
 * Shows a list of ISelection items as rows with a title, colouring checked rows and showing a
 * check view for them. The adapter only reads isItemChecked. Changing the selection and refreshing
 * the rows is up to the OnItemClickListener, which receives the row's current adapter position.
 */
package com.brilenix.fundialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilenix.funbottomselectdialog.ISelection

class MyAdapter<T : ISelection>(list: List<T>? = null) : RecyclerView.Adapter<MyAdapter<T>.ViewHolder>() {

    /**
     * A null constructor argument becomes an empty list. Replacing the list does not notify the
     * RecyclerView, so the caller must do so.
     */
    var list = list ?: ArrayList()
        internal set

    private var listener: OnItemClickListener? = null


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItemTitle: TextView = itemView.findViewById(R.id.tvItemTitle)
        val ivItemChecked: View = itemView.findViewById(R.id.ivItemChecked)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context: Context = parent.context
        val inflater = LayoutInflater.from(context)
        val itemView: View = inflater.inflate(R.layout.fun_dialog_item_selection_list, parent, false)

        return ViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context: Context = holder.itemView.context
        val entry: T = list[position]
        val tvItemTitle: TextView = holder.tvItemTitle
        val ivItemChecked: View = holder.ivItemChecked

        tvItemTitle.text = entry.itemTitle

        // Both branches set the colour and the visibility, because rows are recycled. Without the
        // else branch, a reused row would keep an old highlight.
        if (entry.isItemChecked) {
            tvItemTitle.setTextColor(ContextCompat.getColor(context, R.color.colorFF3A7DE8))
            ivItemChecked.visibility = View.VISIBLE
        } else {
            tvItemTitle.setTextColor(ContextCompat.getColor(context, R.color.colorDialogContent))
            ivItemChecked.visibility = View.GONE
        }

        // Reads the position when the click happens, since the position passed to onBindViewHolder
        // can be out of date after items move. NO_POSITION, such as for a removed item, is
        // ignored, and so is every click while no listener is set.
        holder.itemView.setOnClickListener {
            val positionTemp = holder.adapterPosition
            if (positionTemp != RecyclerView.NO_POSITION) {
                listener?.onItemClick(it, positionTemp)
            }
        }
    }

    // listener for click event
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
