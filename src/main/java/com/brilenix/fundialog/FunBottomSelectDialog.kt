/*
 * Shows a bottom sheet with a title, a close icon and a single-choice list, and reports the tapped
 * index. newInstance packs the title, list and preselected index into the arguments Bundle.
 * onViewCreated reads them back, marks the preselected item checked and wires the adapter. The
 * adapter's click callback moves the checked flag, dismisses the sheet and notifies the select
 * listener. Selection state lives on the list items through isItemChecked, while mSelectedPosition
 * records which index holds it.
 */
package com.brilenix.fundialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brilenix.funbottomselectdialog.ISelection
import com.brilenix.fundialog.databinding.FunDialogBottomSelectBinding
import java.io.Serializable

class FunBottomSelectDialog<T : ISelection> : BottomSheetDialogFragment() {
    companion object {
        /**
         * The list must be Serializable, such as an ArrayList, or the cast below throws
         * ClassCastException; a null list is allowed.
         */
        fun newInstance(title: String?, list: List<*>?, position: Int): FunBottomSelectDialog<*> {
            val fragment = FunBottomSelectDialog<ISelection>()
            val bundle = Bundle()
            bundle.putString(FunConstants.TITLE_KEY, title)
            bundle.putSerializable(FunConstants.SELECTION_LIST_KEY, list as Serializable?)
            bundle.putInt(FunConstants.SELECTED_POSITION_KEY, position)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }

    private lateinit var binding: FunDialogBottomSelectBinding
    private var mTitle: String? = null
    private lateinit var mAdapter: MyAdapter<T>
    private var mOnItemSelectListener: OnItemSelectListener? = null
    private var mOnCloseClickListener: View.OnClickListener? = null
    private var mList: MutableList<T>? = ArrayList()
    /**
     * -1 means nothing is selected; a click that moves the check overwrites it.
     */
    private var mSelectedPosition = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FunDialogBottomSelectBinding.inflate(layoutInflater).run {
        binding = this
        // Posted so it runs once the dialog's sheet view exists; dialog!! assumes the dialog has
        // already been created.
        root.post {
            // The sheet must not be swiped away
            val bottomSheet: View = dialog!!
                .findViewById(com.google.android.material.R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet).isHideable = false
        }
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTitle = arguments?.getString(FunConstants.TITLE_KEY)
        @Suppress("UNCHECKED_CAST")
        mList = arguments?.getSerializable(FunConstants.SELECTION_LIST_KEY) as MutableList<T>?
        mSelectedPosition = arguments?.getInt(FunConstants.SELECTED_POSITION_KEY) ?: -1
        mList = mList ?: ArrayList()
        // A position past the end, for example 5 in a list of 3, is ignored instead of throwing.
        if (mSelectedPosition != -1 && mSelectedPosition < mList!!.size) {
            mList!![mSelectedPosition].isItemChecked = true
        }
        binding.tvTitle.text = mTitle

        binding.ivClose.setOnClickListener {
            mOnCloseClickListener?.onClick(it)
            dismiss()
        }
        mAdapter = MyAdapter(mList)
        setOnItemClickListener()
        binding.rvList.adapter = mAdapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style has to be set before super creates the dialog, because the theme is applied at
        // creation.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FunBottomSelectDialogStyle)
        return super.onCreateDialog(savedInstanceState)
    }

    private fun setOnItemClickListener() {
        mAdapter.setOnItemClickListener(object : MyAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Tapping the already checked item skips the swap, but the sheet still dismisses
                // and reports mSelectedPosition.
                if (mList?.get(position)?.isItemChecked == false) {
                    // With no recorded selection, only item 0 is cleared; any other item already
                    // marked checked stays checked.
                    if(mSelectedPosition<0){
                        if(mList?.get(0)?.isItemChecked == true){
                            mList?.get(0)?.isItemChecked=false
                        }
                    }else{
                        mList?.getOrNull(mSelectedPosition)?.isItemChecked=false
                    }
                    mList?.get(position)?.isItemChecked = true
                    if (mSelectedPosition != -1) {
                        // The old row is refreshed only when a previous position is known; the
                        // payload lets the adapter bind partially.
                        mAdapter.notifyItemChanged(mSelectedPosition,Any())
                    }
                    mAdapter.notifyItemChanged(position,Any())
                    mSelectedPosition = position
                }
                // Dismiss runs before the callback, so the listener fires while the fragment is
                // being removed and receives the new index.
                dismiss()
                mOnItemSelectListener?.onItemSelect(mSelectedPosition)
            }
        })
    }

    fun setOnItemSelectListener(onItemSelectListener: OnItemSelectListener?) {
        mOnItemSelectListener = onItemSelectListener
    }

    fun setOnCloseClickListener(onClickListener: View.OnClickListener) {
        mOnCloseClickListener = onClickListener
    }

    fun show(manager: FragmentManager) {
        show(manager, "dialog")
    }

    /**
     * commitAllowingStateLoss avoids a crash when showing after state is saved; any
     * IllegalStateException is printed and the sheet is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().run {
                add(this@FunBottomSelectDialog, tag)
                commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * False before the dialog is created and after it is destroyed.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing ?: false
}
