/*
 * Shows a dialog with a title, a message, a confirm button and an optional cancel button, taking
 * its texts from a fragment-arguments bundle built by newInstance. Each text may arrive as a
 * string or as a string resource id, where -1 means no id. onViewCreated resolves each text,
 * preferring a non-empty string, then hides the title, cancel button and divider when their text
 * is empty. onStart sizes the window from the screen's orientation. Click listeners live in plain
 * fields set by the caller, not in the bundle, and updateConfirmText reads binding, so it only
 * works after onViewCreated.
 */
package com.brilenix.fundialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brilenix.fundialog.databinding.FunDialogUpdateBinding

class FunUpdateDialog : DialogFragment() {

    companion object {

        /**
         * An empty string or an id of -1 means "not given". For example, newInstance(titleRes =
         * R.string.x) leaves title as "", so the resource is used. Giving neither a string nor an
         * id for the cancel text hides the cancel button.
         */
        fun newInstance(
            title: String? = "",
            @StringRes titleRes: Int = -1,
            message: String? = "",
            @StringRes
            messageRes: Int = -1,
            confirmText: String? = "",
            @StringRes
            confirmTextRes:Int = -1,
            cancelText: String? = "",
            @StringRes
            cancelTextRes:Int = -1,
            cancelable: Boolean = true
        ): FunUpdateDialog {
            val fragment = FunUpdateDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("titleRes", titleRes)
            bundle.putString("message", message)
            bundle.putInt("messageRes", messageRes)
            bundle.putString("confirmText", confirmText)
            bundle.putInt("confirmTextRes", confirmTextRes)
            bundle.putString("cancelText", cancelText)
            bundle.putInt("cancelTextRes", cancelTextRes)
            bundle.putBoolean("cancelable", cancelable)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onCreateView; any read before that throws, because the property is lateinit.
     */
    private lateinit var binding: FunDialogUpdateBinding

    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mConfirmText: String? = null
    private var mCancelText: String? = null
    /**
     * Always overwritten from the arguments in onViewCreated, so this initial value is never used
     * for display.
     */
    private var mCancelable: Boolean = false

    /**
     * These listeners are not stored in the bundle, so the caller sets them after newInstance and
     * before the user clicks.
     */
    private var mOnConfirmClickListener: View.OnClickListener? = null
    private var mOnCancelClickListener: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent, and returns the
        // unattached root.
        binding = FunDialogUpdateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTitle = arguments?.getString("title")
        mMessage = arguments?.getString("message")
        mConfirmText = arguments?.getString("confirmText")
        mCancelText = arguments?.getString("cancelText")

        // Fall back to the string resource; -1 means no resource was given
        if (mTitle.isNullOrEmpty()) {
            // For example, title "" and titleRes -1 give "", which later hides the title. A
            // missing context gives null.
            mTitle = arguments?.getInt("titleRes")?.let { if (it != -1) context?.getString(it) else "" }
        }
        if (mMessage.isNullOrEmpty()) {
            mMessage = arguments?.getInt("messageRes")?.let { if (it != -1) context?.getString(it) else "" }
        }
        if (mConfirmText.isNullOrEmpty()) {
            mConfirmText = arguments?.getInt("confirmTextRes")?.let { if (it != -1) context?.getString(it) else "" }
        }
        if (mCancelText.isNullOrEmpty()) {
            mCancelText = arguments?.getInt("cancelTextRes")?.let { if (it != -1) context?.getString(it) else "" }
        }

        // If arguments is null, this falls back to true. When false, neither Back nor a touch
        // outside the dialog cancels it.
        mCancelable = arguments?.getBoolean("cancelable") ?: true
        setCancelable(mCancelable)

        // Only the title is hidden when its text is empty; the message text is set even when
        // empty.
        if (mTitle.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE

            binding.tvTitle.text = mTitle
        }
        binding.tvMessage.text = mMessage
        // An empty cancel text removes both the button and its divider, leaving confirm alone.
        binding.btnCancel.visibility = if (mCancelText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.viewDivider.visibility = if (mCancelText.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.btnCancel.text = mCancelText
        binding.btnConfirm.text = mConfirmText

        // Picks the confirm background according to whether confirm stands alone or sits beside
        // cancel.
        if (mCancelText.isNullOrEmpty()) {
            //设置带有圆角和ripple效果的背景
            binding.btnConfirm.setBackgroundResource(R.drawable.fun_dialog_bg_button_ripple_bottom_10)
        } else {
            //设置带有圆角和ripple效果的背景
            binding.btnConfirm.setBackgroundResource(R.drawable.fun_dialog_bg_button_ripple_bottom_right_10)
        }

        // Cancel notifies its listener, if any, and then always dismisses.
        binding.btnCancel.setOnClickListener {
            mOnCancelClickListener?.onClick(it)
            dismiss()
        }
        // Confirm does not dismiss, so the listener must call dismiss itself if the dialog should
        // close.
        binding.btnConfirm.setOnClickListener {
            mOnConfirmClickListener?.onClick(it)
        }

    }

    /**
     * A non-empty text wins over textRes. If text is empty and textRes is -1, the current text is
     * simply set again.
     */
    fun updateConfirmText(text: String = "", textRes: Int = -1){
        if(text.isNotEmpty()){
            mConfirmText = text
        }else if(textRes != -1){
            mConfirmText = context?.getString(textRes)
        }
        binding.btnConfirm.text = mConfirmText
    }

    override fun onStart() {
        super.onStart()
        // For example, a portrait screen of 1080x2400 gives a window of 972x1920. In landscape the
        // width is a fixed 360dp and the height is 90% of the screen.
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels

        val window = requireDialog().window
        val params = window?.attributes
        if (screenWidth < screenHeight) {
            params?.width = (screenWidth * 0.9f).toInt()
            params?.height = (screenHeight * 0.8f).toInt()
        } else {
            params?.width = dp2px(360f).toInt()
            params?.height = (screenHeight * 0.9f).toInt()
        }
        params?.gravity = Gravity.CENTER

        window?.attributes = params
        // Makes the window's own background transparent so only the layout's background shows.
        window?.decorView?.background = ColorDrawable(Color.TRANSPARENT)

    }

    fun setOnConfirmClickListener(onConfirmClickListener: View.OnClickListener?) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    fun setOnCancelClickListener(onCancelClickListener: View.OnClickListener?) {
        mOnCancelClickListener = onCancelClickListener
    }

    fun show(manager: FragmentManager) {
        show(manager, "dialog")
    }

    /**
     * commitAllowingStateLoss lets this run even after the state is saved, though the add can then
     * be lost on restore. An IllegalStateException is only printed, so the caller keeps running.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false before the dialog is created or once it is gone.
     */
    fun isShowing(): Boolean {
        return if (dialog != null) {
            dialog!!.isShowing
        } else {
            false
        }
    }

    /**
     * 根据手机的分辨率从dp的单位转成为px
     */
    fun dp2px(dpValue: Float): Float {
        val scale = resources.displayMetrics.density
        // The added 0.5 makes a later toInt() round rather than truncate. For example, density 3
        // and 360dp give 1080.5, which becomes 1080.
        return dpValue * scale + 0.5f
    }

}
