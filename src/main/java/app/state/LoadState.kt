/*
 * Models a loaded item as an id paired with its JSON data.
 */
package app.state

import org.json.JSONObject

sealed interface LoadState {
    val id: String
    val data: JSONObject
    data class Ready(override val id: String, override val data: JSONObject) : LoadState
}
