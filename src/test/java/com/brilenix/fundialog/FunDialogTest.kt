/*
 * Checks FunDialog's newInstance forms (texts, resource ids or both) by showing each dialog and
 * reading its title, message and button texts through texts(). Tests also click the buttons and
 * the clickable spans that bold phrases put into the message.
 */
package com.brilenix.fundialog

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FunDialogTest : DialogTest() {

    /**
     * Returns the same dialog after showing it and draining the looper, so calls can be chained.
     */
    private fun FunDialog.showIt() = apply {
        show(app.supportFragmentManager)
        idle()
    }

    /**
     * The order is title, message, confirm, cancel, and a hidden view gives null; so [null,
     * "Message", "OK", null] means no title and no cancel button.
     */
    private fun FunDialog.texts() = listOf(R.id.tvTitle, R.id.tvMessage, R.id.btnConfirm, R.id.btnCancel)
        .map { if (shown(it)) text(it).text.toString() else null }

    @Test
    fun textFormsShowTheDialogAndEachButtonCallsItsListenerAndDismisses() {
        val clicks = mutableListOf<String>()
        // The first dialog is built without a context and sets cancelable to false. The second
        // takes app and leaves cancelable at its default, which the last assertion expects to be
        // true.
        val dialogs = listOf(
            FunDialog.newInstance(
                title = "Title", message = "Message", confirmText = "OK", cancelText = "Cancel", cancelable = false
            ) to R.id.btnConfirm,
            FunDialog.newInstance(app, "Title", "Message", "OK", "Cancel") to R.id.btnCancel
        )
        dialogs.forEach { (dialog, button) ->
            dialog.setOnConfirmClickListener { clicks += "confirm" }
            dialog.setOnCancelClickListener { clicks += "cancel" }
            dialog.showIt()
            assertEquals(listOf("Title", "Message", "OK", "Cancel"), dialog.texts())
            assertTrue(dialog.shown(R.id.viewDivider))
            assertTrue(dialog.isShowing)

            dialog.text(button).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("confirm", "cancel"), clicks)
        assertEquals(listOf(false, true), dialogs.map { it.first.isCancelable })
    }

    @Test
    fun emptyTitleAndCancelTextHideTheirViews() {
        val dialog = FunDialog.newInstance(app, message = "Message", confirmText = "OK").showIt()

        assertEquals(listOf(null, "Message", "OK", null), dialog.texts())
        // The divider follows the cancel button: it is shown with both buttons and hidden when
        // there is no cancel text.
        assertFalse(dialog.shown(R.id.viewDivider))
    }

    @Test
    fun stringResourceFormsShowTheSameDialogAsText() {
        val title = android.R.string.dialog_alert_title
        val message = android.R.string.unknownName
        val ok = android.R.string.ok
        val cancel = android.R.string.cancel
        val strings = listOf(title, message, ok, cancel).map { app.getString(it) }

        // All three forms must give the same four texts: named resource ids, the context form with
        // ids and an empty bold array, and the context form with ids only.
        listOf(
            FunDialog.newInstance(titleRes = title, messageRes = message, confirmTextRes = ok, cancelTextRes = cancel),
            FunDialog.newInstance(app, title, message, arrayOf(), ok, cancel),
            FunDialog.newInstance(app, title, message, ok, cancel)
        ).forEach { assertEquals(strings, it.showIt().texts()) }

        // The resource stands in only for an empty text; -1 and NO_TEXT mean none
        assertEquals(
            listOf("Title", "", strings[2], null),
            FunDialog.newInstance(title = "Title", titleRes = title, confirmTextRes = ok).showIt().texts()
        )
        // In this context form every argument is a resource id, so NO_TEXT fills the title's place
        // and hides the title view. Contrast the dialog above, where the missing message still
        // leaves its view shown with empty text.
        assertEquals(
            listOf(null, strings[1], strings[2], null),
            FunDialog.newInstance(app, FunDialog.NO_TEXT, message, ok).showIt().texts()
        )
    }

    @Test
    fun boldPhrasesAreColouredAndClickEachItsListener() {
        val clicks = mutableListOf<Int>()
        // The middle phrase does not occur in the message, so only two spans are made. Each span
        // still keeps its index into the listener list, so clicks record 0 and 2, not 0 and 1.
        val dialog = FunDialog.newInstance(
            message = "Read the terms and the privacy policy.",
            boldMessage = arrayListOf("terms", "no such phrase", "privacy policy"),
            confirmText = "OK"
        ).apply {
            setOnBoldMessageClickListenerList((0..2).map { i -> View.OnClickListener { clicks += i } })
        }.showIt()

        val message = dialog.text(R.id.tvMessage)
        val spanned = message.text as Spanned
        val spans = spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
        assertEquals(listOf("terms", "privacy policy"), spans.map { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() })
        val bold = ContextCompat.getColor(app, R.color.colorDialogBoldText)
        assertEquals(listOf(bold, bold), spanned.getSpans(0, spanned.length, ForegroundColorSpan::class.java).map { it.foregroundColor })

        spans.forEach { it.onClick(message) }
        assertEquals(listOf(0, 2), clicks)

        // A bold phrase past the end of a shorter listener list is ignored.
        dialog.setOnBoldMessageClickListenerList(listOf(View.OnClickListener { clicks += 0 }))
        // These spans were made before the list was replaced, yet they call the new listener. Each
        // span therefore looks up its listener when clicked.
        spans.forEach { it.onClick(message) }
        assertEquals(listOf(0, 2, 0), clicks)
    }

    @Test
    fun boldPhrasesFromResourcesAndFromAnArray() {
        val ok = app.getString(android.R.string.ok)
        // The -1 in boldMessageRes yields no span, leaving the ok string as the one bold phrase;
        // the array form takes the phrase text directly.
        listOf(
            FunDialog.newInstance(message = "Press $ok.", boldMessageRes = arrayListOf(-1, android.R.string.ok), confirmText = "OK"),
            FunDialog.newInstance(app, "", "Press $ok.", arrayOf(ok), "OK")
        ).forEach {
            val spanned = it.showIt().text(R.id.tvMessage).text as Spanned
            val span = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single()
            assertEquals(ok, spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())
        }
    }
}
