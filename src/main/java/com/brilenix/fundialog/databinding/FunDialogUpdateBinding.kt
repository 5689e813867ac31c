package com.brilenix.fundialog.databinding

import android.view.LayoutInflater
import android.view.View
import com.brilenix.fundialog.R

/**
 * View binding of layout fun_dialog_update, which has the views of fun_dialog, written by
 * hand as the Android Gradle plugin would generate it.
 */
class FunDialogUpdateBinding(root: View) : FunDialogBinding(root) {
    companion object {
        /**
         * fun_dialog_update must hold every id FunDialogBinding looks up, or construction throws.
         */
        fun inflate(inflater: LayoutInflater) =
            FunDialogUpdateBinding(inflater.inflate(R.layout.fun_dialog_update, null, false))
    }
}
