/*
 * Builds a small alert-style dialog fragment with an optional title, a message whose chosen
 * phrases can be highlighted and tapped, and one or two buttons. Every factory overload ends in
 * the first newInstance, which packs the texts, or resource ids with -1 meaning none, into the
 * fragment arguments. onViewCreated reads them back, prefers a non-empty string over its resource
 * id, and fills the bound views. Click listeners live only in instance fields and are read when a
 * tap happens, so they can be set at any point before the user taps. onStart resizes the window
 * every time the dialog starts.
 */
package com.brilenix.fundialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brilenix.fundialog.databinding.FunDialogBinding

class FunDialog : DialogFragment() {

    companion object {
        const val TITLE_KEY = "title"
        const val MESSAGE_KEY = "message"
        const val BOLD_MESSAGE_KEY = "boldMessage"
        const val CONFIRM_TEXT_KEY = "confirmText"
        const val CANCEL_TEXT_KEY = "cancelText"
        const val CANCELABLE_KEY = "cancelable"

        const val NO_TEXT = 0

        /**
         * Stores every option under a fixed Bundle key, so the values come back after the fragment
         * is recreated. Each text has a string form and a resource form; onViewCreated uses the
         * resource only when the string is null or empty, and -1 marks an unused resource.
         */
        fun newInstance(
            title: String? = "",
            titleRes: Int = -1,
            message: String? = "",
            messageRes: Int = -1,
            boldMessage: ArrayList<String> = arrayListOf<String>(),
            boldMessageRes: ArrayList<Int> = arrayListOf<Int>(),
            confirmText: String? = "",
            confirmTextRes: Int = -1,
            cancelText: String? = "",
            cancelTextRes: Int = -1,
            cancelable: Boolean = true
        ): FunDialog {
            val fragment = FunDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("titleRes", titleRes)
            bundle.putString("message", message)
            bundle.putInt("messageRes", messageRes)
            bundle.putStringArrayList("boldMessage", boldMessage)
            bundle.putIntegerArrayList("boldMessageRes", boldMessageRes)
            bundle.putString("confirmText", confirmText)
            bundle.putInt("confirmTextRes", confirmTextRes)
            bundle.putString("cancelText", cancelText)
            bundle.putInt("cancelTextRes", cancelTextRes)
            bundle.putBoolean("cancelable", cancelable)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Resolves each resource id to a string here, turning NO_TEXT into "", and passes the bold
         * phrases on as a copy. Because the arguments are positional, this resolves to the String
         * overload that takes a boldMessage array.
         */
        fun newInstance(
            context: Context,
            @StringRes title: Int = NO_TEXT,
            @StringRes message: Int = NO_TEXT,
            boldMessage: Array<String> = arrayOf(""),
            @StringRes confirmText: Int = NO_TEXT,
            @StringRes cancelText: Int = NO_TEXT,
            cancelable: Boolean = true
        ): FunDialog {
            return newInstance(
                context,
                if (title != NO_TEXT) context.getString(title) else "",
                if (message != NO_TEXT) context.getString(message) else "",
                boldMessage.copyOf(),
                if (confirmText != NO_TEXT) context.getString(confirmText) else "",
                if (cancelText != NO_TEXT) context.getString(cancelText) else "",
                cancelable
            )
        }

        fun newInstance(
            context: Context,
            title: String? = "",
            message: String?,
            boldMessage: Array<String> = arrayOf(""),
            confirmText: String?,
            cancelText: String? = "",
            cancelable: Boolean = true
        ): FunDialog {
            // Spreads the array into an ArrayList because the Bundle stores bold phrases only as a
            // string list.
            return newInstance(
                title = title,
                message = message,
                boldMessage = arrayListOf(*boldMessage),
                confirmText = confirmText,
                cancelText = cancelText,
                cancelable = cancelable
            )
        }

        /**
         * @param context 上下文
         * @param title 标题
         * @param message 内容
         * @param confirmText 确认按钮文字
         * @param cancelText 取消按钮文字
         */
        fun newInstance(
            context: Context,
            @StringRes title: Int = NO_TEXT,
            @StringRes message: Int = NO_TEXT,
            @StringRes confirmText: Int = NO_TEXT,
            @StringRes cancelText: Int = NO_TEXT,
            cancelable: Boolean = true
        ): FunDialog {
            // NO_TEXT (0) means that no resource was given. For example, title = NO_TEXT gives
            // titleStr = "", which hides the title view later.
            val titleStr = if (title != NO_TEXT) context.getString(title) else ""
            val messageStr = if (message != NO_TEXT) context.getString(message) else ""
            val confirmTextStr = if (confirmText != NO_TEXT) context.getString(confirmText) else ""
            val cancelTextStr = if (cancelText != NO_TEXT) context.getString(cancelText) else ""

            return newInstance(
                context,
                titleStr,
                messageStr,
                confirmTextStr,
                cancelTextStr,
                cancelable
            )
        }

        /**
         * @param context 上下文
         * @param title 标题
         * @param message 内容
         * @param confirmText 确认按钮文字
         * @param cancelText 取消按钮文字
         */
        fun newInstance(
            context: Context,
            title: String? = "",
            message: String?,
            confirmText: String?,
            cancelText: String? = "",
            cancelable: Boolean = true
        ): FunDialog {
            // No bold phrases are passed, so the primary factory's empty lists are used and the
            // message is shown as plain text.
            return newInstance(
                title = title,
                message = message,
                confirmText = confirmText,
                cancelText = cancelText,
                cancelable = cancelable
            )
        }
    }

    /**
     * Set in onCreateView and read only from onViewCreated on, since lateinit throws if it is read
     * earlier.
     */
    private lateinit var binding: FunDialogBinding

    /**
     * These fields are filled from the arguments in onViewCreated and are not read before that.
     */
    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mBoldMessage: List<String>? = null
    private var mConfirmText: String? = null
    private var mCancelText: String? = null
    private var mCancelable: Boolean = false

    /**
     * These listeners are not put in the arguments, so a fragment recreated by the system starts
     * with them null and its taps only dismiss the dialog.
     */
    private var mOnBoldMessageClickListenerList: List<View.OnClickListener>? = null
    private var mOnConfirmClickListener: View.OnClickListener? = null
    private var mOnCancelClickListener: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates with the fragment's own layoutInflater instead of the inflater parameter, and
        // without a parent.
        binding = FunDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTitle = arguments?.getString("title")
        mMessage = arguments?.getString("message")
        mBoldMessage = arguments?.getStringArrayList("boldMessage")
        mConfirmText = arguments?.getString("confirmText")
        mCancelText = arguments?.getString("cancelText")

        // The resource fallback runs only when no usable string was stored. A titleRes of -1 gives
        // "", which hides the title below.
        if (mTitle.isNullOrEmpty()) {
            mTitle = arguments?.let {
                val id = it.getInt("titleRes")
                if (id != -1)
                    context?.getString(id)
                else
                    ""
            }
        }
        if (mMessage.isNullOrEmpty()) {
            mMessage = arguments?.let {
                val id = it.getInt("messageRes")
                if (id != -1)
                    context?.getString(id)
                else
                    ""
            }
        }
        // Resource ids of -1 are dropped and the rest are resolved in order. Listener indexes then
        // line up with this resolved list, not with the raw id list.
        if (mBoldMessage.isNullOrEmpty()) {
            mBoldMessage = arguments
                ?.getIntegerArrayList("boldMessageRes")
                ?.let {
                    val boldMessage = arrayListOf<String>()
                    it.forEach { id ->
                        if (id != -1) {
                            context?.getString(id)?.let { text ->
                                boldMessage.add(text)
                            }
                        }
                    }
                    boldMessage
                } ?: arrayListOf()
        }
        if (mConfirmText.isNullOrEmpty()) {
            mConfirmText = arguments?.let {
                val id = it.getInt("confirmTextRes")
                if (id != -1)
                    context?.getString(id)
                else
                    ""
            }
        }
        if (mCancelText.isNullOrEmpty()) {
            mCancelText = arguments?.let {
                val id = it.getInt("cancelTextRes")
                if (id != -1)
                    context?.getString(id)
                else
                    ""
            }
        }
        // The fallback true applies only when there are no arguments. Assigning isCancelable
        // controls whether Back or an outside tap closes the dialog.
        mCancelable = arguments?.getBoolean("cancelable") ?: true
        isCancelable = mCancelable

        if (mTitle.isNullOrEmpty()) {
            binding.tvTitle.isVisible = false
        } else {
            binding.tvTitle.isVisible = true
            binding.tvTitle.text = mTitle
        }

        // Spans are built only when both bold phrases and a message exist; otherwise the message
        // is set as plain text.
        if (!mBoldMessage.isNullOrEmpty() && !mMessage.isNullOrEmpty()) {
            // 处理多个加粗文字的情况
            val spannableString = SpannableString(mMessage!!)
            mBoldMessage?.forEachIndexed { index, it ->
                // 获取文字在 message 中的开始位置和结束位置
                val start = mMessage!!.indexOf(it)
                val end = start + it.length

                // 如果文字在 message 中存在
                if (start >= 0) {
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // 处理点击事件
                            mOnBoldMessageClickListenerList?.getOrNull(index)?.onClick(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // 去掉下划线
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    // A second span over the same range gives the phrase its colour from
                    // R.color.colorDialogBoldText.
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.colorDialogBoldText
                            )
                        )
                        , start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // 将处理后的文本设置给 textView
            binding.tvMessage.text = spannableString

            // 允许文本框接收点击事件
            binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.tvMessage.text = mMessage
        }


        // With no cancel text, the cancel button and its divider are hidden, leaving the confirm
        // button alone in the row.
        binding.btnCancel.isVisible = !mCancelText.isNullOrEmpty()
        binding.viewDivider.isVisible = !mCancelText.isNullOrEmpty()
        binding.btnCancel.text = mCancelText
        binding.btnConfirm.text = mConfirmText

        // The confirm button's background matches its position: the bottom-right corner when the
        // cancel button is shown, the whole bottom edge when it is hidden.
        if (!mCancelText.isNullOrEmpty()) {
            binding.btnConfirm.setBackgroundResource(R.drawable.fun_dialog_bg_button_ripple_bottom_right_10)
        } else {
            binding.btnConfirm.setBackgroundResource(R.drawable.fun_dialog_bg_button_ripple_bottom_10)
        }

        // The listener runs before dismiss, so it still sees the dialog attached. Both buttons
        // always dismiss, whether or not a listener is set.
        binding.btnCancel.setOnClickListener {
            mOnCancelClickListener?.onClick(it)
            dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            mOnConfirmClickListener?.onClick(it)
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // Portrait (width < height) uses 90% of the screen width and 80% of its height. On a
        // 1080×2340 screen that is 972×1872 px. Landscape uses a fixed 360dp width and 90% of the
        // height.
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        val dialogWindow = requireDialog().window
        val lp = dialogWindow?.attributes
        if (width < height) {
            lp?.width = (0.9f * width).toInt()
            lp?.height = (0.8f * height).toInt()
        } else {
            lp?.width = dp2px(360f).toInt()
            lp?.height = (0.9f * height).toInt()
        }
        lp?.gravity = Gravity.CENTER
        dialogWindow?.attributes = lp
        // The window's default background is made transparent, so only the layout's own background
        // is drawn behind the content.
        dialogWindow?.decorView?.background = ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * The list is matched by position to the bold phrases. It is read at tap time, so calling this
     * after show still takes effect.
     */
    fun setOnBoldMessageClickListenerList(onBoldMessageClickListenerList: List<View.OnClickListener>?) {
        mOnBoldMessageClickListenerList = onBoldMessageClickListenerList
    }

    /**
     * 设置确认按钮的点击事件
     * @param onConfirmClickListener 事件监听
     */
    fun setOnConfirmClickListener(onConfirmClickListener: View.OnClickListener?) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    /**
     * 设置取消按钮的点击事件
     * @param onCancelClickListener 事件监听
     */
    fun setOnCancelClickListener(onCancelClickListener: View.OnClickListener?) {
        mOnCancelClickListener = onCancelClickListener
    }

    /**
     * 显示
     * @param manager fragment管理器
     */
    fun show(manager: FragmentManager) {
        // Every dialog shown this way uses the same tag, "dialog".
        show(manager, "dialog")
    }

    /**
     * Adds the fragment in its own transaction and commits even after the host's state has been
     * saved, so a late show does not throw. Such a show may be lost if the state is restored.
     * IllegalStateException is caught and only printed, so a failed show goes unnoticed by the
     * caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    /**
     * 是否在显示状态
     */
    val isShowing: Boolean
        get() = dialog?.isShowing ?: false

    /**
     * The +0.5f makes the later toInt() round to the nearest pixel instead of truncating. For
     * example, 360dp at density 2.75 gives 990 + 0.5 = 990.5, which becomes 990 px.
     */
    fun dp2px(dpValue: Float): Float {
        val scale = resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }


}
