/*
 * Contract for a list item: a mutable checked flag and a display title.
 */
package com.brilenix.funbottomselectdialog

interface ISelection {
    var isItemChecked: Boolean
    val itemTitle: String
}
