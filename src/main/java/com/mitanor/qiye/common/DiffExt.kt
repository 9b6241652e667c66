/*
 * Supplies a DiffUtil callback that treats equal items as the same item and never reports content
 * changes.
 */
package com.mitanor.qiye.common

import androidx.recyclerview.widget.DiffUtil

fun <T> getDefaultDiff(): DiffUtil.ItemCallback<T> {
    return object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
            // DiffUtil asks this only after areItemsTheSame is true, and equal items already have
            // equal contents.
            return true
        }
    }
}
