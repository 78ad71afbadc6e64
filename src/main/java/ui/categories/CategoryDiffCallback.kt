/*
 * Tells DiffUtil to match categories across lists by title, and to treat a matched item as
 * unchanged only when the whole object is equal.
 */
package ui.categories

import androidx.recyclerview.widget.DiffUtil
import net.dalrevio.data.model.Category

class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {

    override fun areItemsTheSame(
        oldItem: Category,
        newItem: Category
    ): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(
        oldItem: Category,
        newItem: Category
    ): Boolean {
        return oldItem == newItem
    }
}
