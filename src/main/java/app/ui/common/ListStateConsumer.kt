package app.ui.common

import app.ui.wallpapers.HomeFragment
import net.dalrevio.data.model.Wallpaper

/** kind 1: fills the home grid; a null list (loading or failed) leaves it as it is. */
class ListStateConsumer(val owner: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Assumes owner is a HomeFragment and value is a List<Wallpaper> or null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        (value as List<Wallpaper>?)?.let { (owner as HomeFragment).adapter.submitList(it) }
        return Unit
    }
}
