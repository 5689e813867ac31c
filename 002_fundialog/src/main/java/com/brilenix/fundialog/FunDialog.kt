package com.brilenix.fundialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brilenix.fundialog.databinding.FunDialogBinding

class FunDialog : DialogFragment() {

    private lateinit var binding: FunDialogBinding

    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mBoldMessage: Array<String>? = null
    private var mConfirmText: String? = null
    private var mCancelText: String? = null
    private var mCancelable: Boolean = false

    // Callbacks
    private var mOnBoldMessageClickListenerList: List<View.OnClickListener>? = null
    private var mOnConfirmClickListener: View.OnClickListener? = null
    private var mOnCancelClickListener: View.OnClickListener? = null

    companion object {
        const val TITLE_KEY = "title"
        const val MESSAGE_KEY = "message"
        const val BOLD_MESSAGE_KEY = "boldMessage"
        const val CONFIRM_TEXT_KEY = "confirmText"
        const val CANCEL_TEXT_KEY = "cancelText"
        const val CANCELABLE_KEY = "cancelable"

        const val NO_TEXT = 0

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
            val fragment = FunDialog()
            val bundle = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(MESSAGE_KEY, message)
                putStringArray(BOLD_MESSAGE_KEY, boldMessage)
                putString(CONFIRM_TEXT_KEY, confirmText)
                putString(CANCEL_TEXT_KEY, cancelText)
                putBoolean(CANCELABLE_KEY, cancelable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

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
        mBoldMessage = arguments?.getStringArray(BOLD_MESSAGE_KEY)
        mConfirmText = arguments?.getString(CONFIRM_TEXT_KEY)
        mCancelText = arguments?.getString(CANCEL_TEXT_KEY)
        mCancelable = arguments?.getBoolean(CANCELABLE_KEY) ?: true

        isCancelable = mCancelable

        // TITLE
        if (mTitle.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = mTitle
        }

        // MESSAGE
        val boldMessages = mBoldMessage
        val message = mMessage
        if (!boldMessages.isNullOrEmpty() && !message.isNullOrEmpty()) {

            val colorSpan = SpannableString.valueOf(message)
            boldMessages.forEachIndexed { index: Int, item: String ->
                val start = message.indexOf(item)
                val end = start + item.length
                if (start >= 0) {
                    colorSpan.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(view: View) {
                                mOnBoldMessageClickListenerList?.get(index)?.onClick(view)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ds.linkColor
                                ds.isUnderlineText = false
                            }
                        },
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    colorSpan.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.colorDialogBoldText
                            )
                        ),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }

            binding.tvMessage.text = colorSpan
            binding.tvMessage.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.tvMessage.text = mMessage
        }

        binding.btnCancel.visibility = if (!mCancelText.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.viewDivider.visibility = if (!mCancelText.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.btnCancel.text = mCancelText

        binding.btnConfirm.text = mConfirmText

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

        var dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        dialog?.window?.also {
            if (width < height) {
                it.setLayout(
                    (dm.widthPixels * 0.9).toInt(),
                    (dm.heightPixels * 0.8).toInt()
                )
            } else {
                it.setLayout(dp2px(360f), (dm.heightPixels * 0.9).toInt())
            }

            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
        }

    }

    fun setOnBoldMessageClickListenerList(onBoldMessageClickListenerList: List<View.OnClickListener> ?) {
        mOnBoldMessageClickListenerList = onBoldMessageClickListenerList
    }

    fun setOnConfirmClickListener(onConfirmClickListener: View.OnClickListener?) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    fun setOnCancelClickListener(onCancelClickListener: View.OnClickListener?) {
        mOnCancelClickListener = onCancelClickListener
    }

    fun show(manager: androidx.fragment.app.FragmentManager) {
        show(manager, "dialog")
    }

    override fun show(manager: androidx.fragment.app.FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun isShowing(): Boolean {
        val dialog: Dialog? = dialog
        return dialog?.isShowing ?: false
    }

    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
