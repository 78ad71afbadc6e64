/*
 * Fetches the latest wallpapers and the categories as JSON arrays over HTTP on the IO dispatcher,
 * and maps each element to a DTO.
 */
package net.dalrevio.data.network

import app.core.AppConstants
import app.core.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dalrevio.data.model.CategoryDto
import net.dalrevio.data.model.WallpaperDto
import net.dalrevio.setting.LINK_CATEGORY
import net.dalrevio.setting.LINK_LATEST
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the wallpaper and category lists over HTTP. The settings' apiHost takes the place of the
 * host the LINK_ constants name.
 */
class WallpaperApi(private val settings: AppSettings = AppSettings.DEFAULT) {
    suspend fun getWallpapers(): List<WallpaperDto> = get(LINK_LATEST) {
        WallpaperDto(getString("id"), getString("url"), getString("category"))
    }

    suspend fun getCategories(): List<CategoryDto> = get(LINK_CATEGORY) {
        CategoryDto(getString("name"), getString("title"), getString("thumbnail"))
    }

    private suspend fun <T> get(link: String, item: JSONObject.() -> T): List<T> = withContext(Dispatchers.IO) {
        // Every occurrence of DEFAULT_VALUE in link is replaced by apiHost, and a link without it
        // is fetched unchanged.
        val connection = URL(link.replace(AppConstants.DEFAULT_VALUE, settings.apiHost)).openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the request. Any status other than 200 throws an
            // IOException that names the unreplaced link.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} from $link")
            val array = JSONArray(connection.inputStream.bufferedReader().use { it.readText() })
            // Element order follows the array, and an empty array gives an empty list. A missing
            // key makes getString throw JSONException.
            List(array.length()) { array.getJSONObject(it).item() }
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect()
        }
    }
}
