package com.brilenix.fundialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brilenix.fundialog.databinding.FunDialogBinding

class FunDialog : DialogFragment() {
    companion object {
        const val TITLE_KEY = "title"
        const val MESSAGE_KEY = "message"
        const val CONFIRM_TEXT_KEY = "confirmText"
        const val CANCEL_TEXT_KEY = "cancelText"
        const val CANCELABLE_KEY = "cancelable"
        const val NO_TEXT = 0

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
            val fragment = FunDialog()

            val bundle = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(MESSAGE_KEY, message)
                putString(CONFIRM_TEXT_KEY, confirmText)
                putString(CANCEL_TEXT_KEY, cancelText)
                putBoolean(CANCELABLE_KEY, cancelable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FunDialogBinding
    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mConfirmText: String? = null
    private var mCancelText: String? = null
    private var mCancelable = false
    private var mOnConfirmClickListener: View.OnClickListener? = null
    private var mOnCancelClickListener: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FunDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTitle = arguments?.getString(TITLE_KEY)
        mMessage = arguments?.getString(MESSAGE_KEY)
        mConfirmText = arguments?.getString(CONFIRM_TEXT_KEY)
        mCancelText = arguments?.getString(CANCEL_TEXT_KEY)
        mCancelable = arguments?.getBoolean(CANCELABLE_KEY) ?: true

        this.isCancelable = mCancelable

        if (mTitle.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = mTitle
        }
        binding.tvMessage.text = mMessage
        binding.btnCancel.visibility = if (mCancelText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.viewDivider.visibility =
            if (mCancelText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.btnCancel.text = mCancelText
        binding.btnConfirm.text = mConfirmText

        binding.btnCancel.setOnClickListener {
            mOnCancelClickListener?.onClick(it)
            this.dismiss()
        }

        binding.btnConfirm.setOnClickListener {
            mOnConfirmClickListener?.onClick(it)
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)

        dialog?.window?.setLayout(
            (dm.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.decorView?.background = ColorDrawable(0)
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
        show(manager, "dialog")
    }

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
    fun isShowing() = this.dialog?.isShowing ?: false
}
