/*
 * Binds categories to grid cells that show a thumbnail and a title, and reports taps through the
 * supplied callback. Submitted lists are diffed with CategoryDiffCallback, so cells whose items
 * are unchanged are not rebound. Each bind loads the thumbnail with Glide as a center-cropped
 * bitmap that is cached on disk in both its original and its transformed form.
 */
package ui.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import net.dalrevio.R
import net.dalrevio.data.model.Category

class CategoryAdapter(
    private val onItemClick: (Category) -> Unit
) : ListAdapter<Category, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)
        // Load the image using Glide
        Glide.with(holder.thumbnail)
            .asBitmap()
            .load(category.thumbnailUrl)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.thumbnail)

        // Set the title
        holder.title.text = category.title

        // Handle click events
        holder.itemView.setOnClickListener {
            // The listener is replaced on every bind, so a recycled cell reports the category it
            // is showing now, not the one it showed before.
            onItemClick(category)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.categories_list, parent, false)
        return CategoryViewHolder(itemView)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once for each holder instead of on every bind.
         */
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val title: TextView = itemView.findViewById(R.id.title)
    }
}
