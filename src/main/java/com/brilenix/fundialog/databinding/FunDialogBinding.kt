package com.brilenix.fundialog.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brilenix.fundialog.R

/**
 * View binding of layout fun_dialog, written by hand as the Android Gradle plugin would
 * generate it (no such plugin builds this library).
 */
open class FunDialogBinding(val root: View) {
    /**
     * Every id must exist in the layout; a missing one throws NullPointerException when the
     * binding is built.
     */
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvMessage: TextView = root.findViewById(R.id.tvMessage)
    val viewDivider: View = root.findViewById(R.id.viewDivider)
    val btnCancel: Button = root.findViewById(R.id.btnCancel)
    val btnConfirm: Button = root.findViewById(R.id.btnConfirm)

    companion object {
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        fun inflate(inflater: LayoutInflater) =
            FunDialogBinding(inflater.inflate(R.layout.fun_dialog, null, false))
    }
}
