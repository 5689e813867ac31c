/*
 * Each show method builds a dialog, attaches listeners that call log, and shows it on
 * supportFragmentManager. The method returns the dialog, so a caller can reach its views. log
 * writes both to Logcat and to the TextView that is the whole content view, which keeps an
 * in-order record of what the dialogs reported.
 */
package com.brilenix.fundialog.example

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brilenix.funbottomselectdialog.ISelection
import com.brilenix.fundialog.FunBottomSelectDialog
import com.brilenix.fundialog.FunDialog
import com.brilenix.fundialog.FunUpdateDialog
import java.io.Serializable

/**
 * An app's use of the three dialogs: each is shown from its own method, and what their
 * listeners receive is written to the log and to the screen.
 */
class ExampleActivity : FragmentActivity() {

    /**
     * ISelection supplies the title and checked flag the select dialog reads. isItemChecked is a
     * var because the dialog changes which item is checked.
     */
    class Language(
        override val itemTitle: String,
        override var isItemChecked: Boolean = false
    ) : ISelection, Serializable

    /**
     * Set in onCreate; calling log before that throws UninitializedPropertyAccessException.
     */
    lateinit var mLog: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLog = TextView(this)
        setContentView(mLog)
    }

    private fun log(text: String) {
        Log.i("ExampleActivity", text)
        mLog.append(text + "\n")
    }

    fun showFunDialog() = FunDialog.newInstance(
        title = "Terms",
        message = "Please read the privacy policy first.",
        boldMessage = arrayListOf("privacy policy"),
        confirmText = "Agree",
        cancelText = "Disagree"
    ).apply {
        setOnBoldMessageClickListenerList(listOf(View.OnClickListener { log("privacy policy clicked") }))
        setOnConfirmClickListener { log("terms agreed") }
        setOnCancelClickListener { log("terms refused") }
        show(supportFragmentManager)
    }

    fun showUpdateDialog() = FunUpdateDialog.newInstance(
        title = "New version",
        message = "Version 2.0 is out.",
        confirmText = "Update",
        cancelText = "Later"
    ).apply {
        setOnConfirmClickListener {
            // This runs while the update dialog stays open, since its confirm button does not
            // dismiss it.
            updateConfirmText("Downloading")
            log("update started")
        }
        setOnCancelClickListener { log("update put off") }
        show(supportFragmentManager)
    }

    /**
     * Position 0 starts with English checked.
     */
    fun showSelectDialog() = FunBottomSelectDialog.newInstance(
        "Language",
        arrayListOf(Language("English"), Language("中文"), Language("Français")),
        0
    ).apply {
        setOnItemSelectListener(object : FunBottomSelectDialog.OnItemSelectListener {
            override fun onItemSelect(position: Int) = log("language $position selected")
        })
        setOnCloseClickListener { log("language not changed") }
        show(supportFragmentManager)
    }
}
