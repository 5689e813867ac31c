/*
 * String keys for dialog argument Bundles; FunBottomSelectDialog writes and reads its title, list
 * and position through three of them.
 */
package com.brilenix.fundialog

object FunConstants {
    const val TITLE_KEY = "title"
    const val MESSAGE_KEY = "message"
    const val BOLD_MESSAGE_KEY = "boldMessage"
    const val CONFIRM_TEXT_KEY = "confirmText"
    const val CANCEL_TEXT_KEY = "cancelText"
    const val TITLE_RES_KEY = "titleRes"
    const val MESSAGE_RES_KEY = "messageRes"
    const val BOLD_MESSAGE_RES_KEY = "boldMessageRes"
    const val CONFIRM_TEXT_RES_KEY = "confirmTextRes"
    const val CANCEL_TEXT_RES_KEY = "cancelTextRes"
    /**
     * The value stored here must be Serializable, because newInstance casts the list before
     * putSerializable.
     */
    const val SELECTION_LIST_KEY = "selectionList"
    const val SELECTED_POSITION_KEY = "selectedPosition"
    const val CANCELABLE_KEY = "cancelable"
    const val NO_TEXT = -1
}
