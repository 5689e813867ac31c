/*
 * Checks FunUpdateDialog, whose confirm button leaves the dialog open so the caller can change the
 * confirm text while it works. Tests read the confirm button's background resource id through
 * Robolectric's shadow, and the id differs depending on whether a cancel button is present.
 */
package com.brilenix.fundialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FunUpdateDialogTest : DialogTest() {

    private fun FunUpdateDialog.showIt() = apply {
        show(app.supportFragmentManager)
        idle()
    }

    /**
     * createdFromResId is the drawable resource the background was loaded from, as Robolectric
     * records it.
     */
    private fun FunUpdateDialog.confirmBackground() = shadowOf(text(R.id.btnConfirm).background).createdFromResId

    @Test
    fun confirmKeepsTheDialogOpenAndCancelDismissesIt() {
        val clicks = mutableListOf<String>()
        val dialog = FunUpdateDialog.newInstance(
            title = "New version", message = "2.0 is out", confirmText = "Update", cancelText = "Later"
        ).apply {
            setOnConfirmClickListener { clicks += "confirm" }
            setOnCancelClickListener { clicks += "cancel" }
        }.showIt()
        assertEquals("New version", dialog.text(R.id.tvTitle).text.toString())
        assertEquals("2.0 is out", dialog.text(R.id.tvMessage).text.toString())
        // Both buttons are shown here, so this is the background used next to a cancel button.
        assertEquals(R.drawable.fun_dialog_bg_button_ripple_bottom_right_10, dialog.confirmBackground())

        dialog.text(R.id.btnConfirm).performClick()
        assertTrue(dialog.isShowing())
        dialog.updateConfirmText("Downloading")
        assertEquals("Downloading", dialog.text(R.id.btnConfirm).text.toString())

        dialog.text(R.id.btnCancel).performClick()
        assertEquals(listOf("confirm", "cancel"), clicks)
        assertFalse(dialog.isShowing())
    }

    @Test
    fun resourcesStandInForEmptyTextsAndNoCancelHidesItsButton() {
        // title is empty, so titleRes is used; message and confirm come only from their ids, and
        // cancel is given in neither way.
        val dialog = FunUpdateDialog.newInstance(
            title = "", titleRes = android.R.string.dialog_alert_title,
            messageRes = android.R.string.unknownName, confirmTextRes = android.R.string.ok
        ).showIt()
        assertEquals(app.getString(android.R.string.dialog_alert_title), dialog.text(R.id.tvTitle).text.toString())
        assertEquals(app.getString(android.R.string.unknownName), dialog.text(R.id.tvMessage).text.toString())
        assertEquals(app.getString(android.R.string.ok), dialog.text(R.id.btnConfirm).text.toString())
        assertFalse(dialog.shown(R.id.btnCancel))
        assertFalse(dialog.shown(R.id.viewDivider))
        // Without a cancel button, confirm gets the other background.
        assertEquals(R.drawable.fun_dialog_bg_button_ripple_bottom_10, dialog.confirmBackground())
    }

    @Test
    fun updateConfirmTextTakesAResourceAndKeepsTheTextWithoutOne() {
        val dialog = FunUpdateDialog.newInstance(message = "2.0 is out", confirmText = "Update").showIt()
        // No title was given, so the title view is hidden.
        assertFalse(dialog.shown(R.id.tvTitle))

        // Called with its defaults, updateConfirmText neither clears nor replaces the text.
        dialog.updateConfirmText()
        assertEquals("Update", dialog.text(R.id.btnConfirm).text.toString())
        dialog.updateConfirmText(textRes = android.R.string.ok)
        assertEquals(app.getString(android.R.string.ok), dialog.text(R.id.btnConfirm).text.toString())
    }
}
