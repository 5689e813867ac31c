/*
 * Gives each dialog test a freshly started ExampleActivity, plus helpers that drain the main
 * looper and find views inside a shown dialog fragment.
 */
package com.brilenix.fundialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brilenix.fundialog.example.ExampleActivity
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hosts the dialogs in the example app's FragmentActivity and reads their views. */
@RunWith(RobolectricTestRunner::class)
abstract class DialogTest {
    lateinit var app: ExampleActivity

    @Before
    fun startApp() {
        app = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
    }

    /**
     * Runs the tasks queued on the main looper, so work started by a dialog's show() is done
     * before the test reads the dialog's views.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun Fragment.text(id: Int): TextView = requireView().findViewById(id)

    fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).isShown
}
