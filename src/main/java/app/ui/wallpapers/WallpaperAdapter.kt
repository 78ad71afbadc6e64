/*
 * A RecyclerView ListAdapter for Wallpaper lists. It treats two items as the same when their url
 * matches and as unchanged when they are equal. Each card loads its thumbnail with Glide,
 * center-cropped and with full disk caching. A click goes through WallpaperClickListener, which
 * calls onItemClick with the position captured at bind time. Because that position is fixed when
 * the card is bound, onCurrentListChanged rebinds every card after each list update.
 */
package app.ui.wallpapers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import net.dalrevio.R
import net.dalrevio.data.model.Wallpaper

class WallpaperAdapter(
    val onItemClick: (Int) -> Any?
) : ListAdapter<Wallpaper, RecyclerView.ViewHolder>(object :
    DiffUtil.ItemCallback<Wallpaper>() {
    /**
     * Two wallpapers with the same url count as one item, so the diff updates them in place rather
     * than removing and inserting.
     */
    override fun areItemsTheSame(oldItem: Wallpaper, newItem: Wallpaper) = oldItem.url == newItem.url
    override fun areContentsTheSame(oldItem: Wallpaper, newItem: Wallpaper) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_pic_item, parent, false)
        val holder = WallpaperViewHolder(view)
        // The holder's lateinit views are filled right after construction; binding before this
        // would throw.
        holder.card = view.findViewById(R.id.card)
        holder.thumbnail = view.findViewById(R.id.thumbnail)
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        val wallpaper = currentList[position]
        val holder = viewHolder as WallpaperViewHolder

        Glide.with(holder.thumbnail).asBitmap().load(wallpaper.url).centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail)
        // The listener keeps this bind's position, so a click reports the index at the last bind.
        holder.card.setOnClickListener(WallpaperClickListener(context, this, position, 0))
    }

    // Cards that only moved are not rebound by the diff, so every card is rebound to carry its new
    // position.
    override fun onCurrentListChanged(previousList: MutableList<Wallpaper>, currentList: MutableList<Wallpaper>) =
        notifyItemRangeChanged(0, currentList.size)

    // Views are assigned by onCreateViewHolder instead of the constructor.
    inner class WallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var card: CardView
        lateinit var thumbnail: ImageView
    }
}
