/*
 * Calls the three show methods of ExampleActivity in turn and checks, through the text of mLog,
 * which listener messages arrive and in what order.
 */
package com.brilenix.fundialog.example

import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.recyclerview.widget.RecyclerView
import com.brilenix.fundialog.DialogTest
import com.brilenix.fundialog.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Runs the README's example: opens each dialog of ExampleActivity and clicks it. */
class ExampleActivityTest : DialogTest() {

    @Test
    fun everyDialogReportsToTheApp() {
        // Prints the Log.i lines to standard output while the test runs.
        ShadowLog.stream = System.out

        val funDialog = app.showFunDialog().also { idle() }
        val message = funDialog.text(R.id.tvMessage)
        (message.text as Spanned).getSpans(0, message.length(), ClickableSpan::class.java)[0].onClick(message)
        funDialog.text(R.id.btnConfirm).performClick()

        val updateDialog = app.showUpdateDialog().also { idle() }
        updateDialog.text(R.id.btnConfirm).performClick()
        // Confirm leaves the update dialog open, so its cancel button can still be clicked.
        updateDialog.text(R.id.btnCancel).performClick()

        val selectDialog = app.showSelectDialog().also { idle() }
        selectDialog.requireView().findViewById<RecyclerView>(R.id.rvList).getChildAt(2).performClick()
        // Drains the looper again after the row click, before mLog is compared.
        idle()

        assertEquals(
            "privacy policy clicked\nterms agreed\nupdate started\nupdate put off\nlanguage 2 selected\n",
            app.mLog.text.toString()
        )
    }
}
