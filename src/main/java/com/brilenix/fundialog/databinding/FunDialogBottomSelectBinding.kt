package com.brilenix.fundialog.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilenix.fundialog.R

/**
 * View binding of layout fun_dialog_bottom_select, written by hand as the Android Gradle
 * plugin would generate it.
 */
class FunDialogBottomSelectBinding(val root: View) {
    /**
     * As in FunDialogBinding, a missing id throws when the binding is built.
     */
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val ivClose: ImageView = root.findViewById(R.id.ivClose)
    val rvList: RecyclerView = root.findViewById(R.id.rvList)

    companion object {
        // No parent is given, so the root's layout_* attributes are ignored.
        fun inflate(inflater: LayoutInflater) =
            FunDialogBottomSelectBinding(inflater.inflate(R.layout.fun_dialog_bottom_select, null, false))
    }
}
