package net.dalrevio.data.model

data class Wallpaper(val id: String, val url: String, val isFavorite: Boolean, val category: String = "")

/** A wallpaper as the API sends it. */
data class WallpaperDto(val id: String, val url: String, val category: String)

/** A wallpaper as the favourite and recent stores keep it. */
data class WallpaperDbDto(val id: String, val url: String)

/**
 * isFavorite comes from the caller, not from the API.
 */
fun WallpaperDto.toWallpaper(isFavorite: Boolean) = Wallpaper(id, url, isFavorite, category)
