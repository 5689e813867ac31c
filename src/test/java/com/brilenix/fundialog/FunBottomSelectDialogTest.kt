/*
 * Checks FunBottomSelectDialog against three Language items. Each test shows the dialog through
 * showIt, which records in mSelected every position the select listener receives, then clicks rows
 * of its RecyclerView or its close button. Checked state is read two ways: checkedViews reads each
 * bound row's check icon and title colour, and checkedItems reads the isItemChecked flags in the
 * adapter's list. This lets a test tell the views and the data apart.
 */
package com.brilenix.fundialog

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilenix.fundialog.example.ExampleActivity.Language
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FunBottomSelectDialogTest : DialogTest() {
    /**
     * One list serves every dialog a test shows, so a second showIt adds to the same list; the -1
     * then 3 case therefore expects [1, 1].
     */
    private val mSelected = mutableListOf<Int>()

    /**
     * position picks the item checked at first; -1, or a position past the end (3 for these three
     * items), checks none.
     */
    private fun showIt(position: Int) = FunBottomSelectDialog.newInstance(
        "Language", arrayListOf(Language("English"), Language("中文"), Language("Français")), position
    ).apply {
        setOnItemSelectListener(object : FunBottomSelectDialog.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                mSelected += position
            }
        })
        show(app.supportFragmentManager)
        idle()
    }

    private fun FunBottomSelectDialog<*>.list() = requireView().findViewById<RecyclerView>(R.id.rvList)

    /** The checked state of each item, as its view shows it. */
    private fun FunBottomSelectDialog<*>.checkedViews() = list().run {
        (0 until childCount).map { getChildAt(it) }.map { item ->
            val checked = item.findViewById<View>(R.id.ivItemChecked).visibility == View.VISIBLE
            // A row's title colour must agree with its check icon: the accent colour when checked,
            // the content colour otherwise. Any mismatch fails the test here rather than in the
            // caller.
            val colour = if (checked) R.color.colorFF3A7DE8 else R.color.colorDialogContent
            assertEquals(ContextCompat.getColor(app, colour), item.findViewById<TextView>(R.id.tvItemTitle).currentTextColor)
            checked
        }
    }

    /**
     * Reads isItemChecked from the adapter's list rather than from the row views, so it gives the
     * state the click left in the data.
     */
    private fun FunBottomSelectDialog<*>.checkedItems() =
        (list().adapter as MyAdapter<*>).list.map { it.isItemChecked }

    @Test
    fun clickOnAnItemMovesTheCheckDismissesAndTellsItsPosition() {
        val dialog = showIt(1)
        assertEquals("Language", dialog.text(R.id.tvTitle).text.toString())
        assertEquals(listOf(false, true, false), dialog.checkedViews())
        assertEquals(R.style.FunBottomSelectDialogStyle, dialog.theme)

        dialog.list().getChildAt(2).performClick()
        assertEquals(listOf(false, false, true), dialog.checkedItems())
        assertEquals(listOf(2), mSelected)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutAPositionNoItemIsCheckedUntilOneIsClicked() {
        val dialog = showIt(-1)
        assertEquals(listOf(false, false, false), dialog.checkedViews())

        dialog.list().getChildAt(1).performClick()
        assertEquals(listOf(false, true, false), dialog.checkedItems())
        assertEquals(listOf(1), mSelected)

        // A position past the list's end checks nothing, as -1 does.
        val past = showIt(3)
        assertEquals(listOf(false, false, false), past.checkedViews())
        past.list().getChildAt(1).performClick()
        assertEquals(listOf(false, true, false), past.checkedItems())
        assertEquals(listOf(1, 1), mSelected)
    }

    @Test
    fun clickOnTheCheckedItemKeepsItChecked() {
        val dialog = showIt(0)
        // Clicking the row that is already checked still reports its position and dismisses; it
        // does not toggle the check off.
        dialog.list().getChildAt(0).performClick()
        assertEquals(listOf(true, false, false), dialog.checkedItems())
        assertEquals(listOf(0), mSelected)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun clickWithoutASelectListenerOnlyDismisses() {
        val dialog = showIt(0).apply { setOnItemSelectListener(null) }
        dialog.list().getChildAt(1).performClick()
        assertEquals(listOf(false, true, false), dialog.checkedItems())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun closeButtonCallsItsListenerAndDismisses() {
        var closed = false
        val dialog = showIt(0).apply { setOnCloseClickListener { closed = true } }
        dialog.requireView().findViewById<View>(R.id.ivClose).performClick()
        assertTrue(closed)
        assertFalse(dialog.isShowing)
        // The close button reports no position to the select listener.
        assertEquals(listOf<Int>(), mSelected)
    }

    @Test
    fun sheetCannotBeSwipedAway() {
        // design_bottom_sheet is the Material frame that holds the sheet's content.
        // BottomSheetBehavior.from reads its behaviour, and isHideable false means a swipe down
        // cannot hide it.
        val sheet = showIt(0).requireDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        assertFalse(BottomSheetBehavior.from(sheet).isHideable)
    }
}
