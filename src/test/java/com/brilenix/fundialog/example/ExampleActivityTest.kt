package com.brilenix.fundialog.example

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilenix.fundialog.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Runs the README's example: opens each dialog of ExampleActivity and clicks it. */
@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {

    @Test
    fun everyDialogReportsToTheApp() {
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        val funDialog = activity.showFunDialog().also { idle() }
        val message = funDialog.requireView().findViewById<TextView>(R.id.tvMessage)
        (message.text as Spanned).getSpans(0, message.length(), ClickableSpan::class.java)[0].onClick(message)
        funDialog.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()

        val updateDialog = activity.showUpdateDialog().also { idle() }
        updateDialog.requireView().findViewById<TextView>(R.id.btnConfirm).performClick()
        updateDialog.requireView().findViewById<TextView>(R.id.btnCancel).performClick()

        val selectDialog = activity.showSelectDialog().also { idle() }
        val list = selectDialog.requireView().findViewById<RecyclerView>(R.id.rvList)
        list.getChildAt(2).performClick()
        idle()

        assertEquals(
            "privacy policy clicked\nterms agreed\nupdate started\nupdate put off\nlanguage 2 selected\n",
            activity.mLog.text.toString()
        )
    }
}
