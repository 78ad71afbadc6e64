// A stand-in for the wallpaper app's API host, used because the real host cannot be reached from
// tests. A small local HTTP server that serves the lists in /wallpaper-api.json and the PNGs in
// /images/, with image names turned into absolute URLs on this server.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.Collections

class WallpaperApiServer {
    /** When true, API requests get HTTP 500; images are still served. */
    @Volatile
    var failing: Boolean = false

    /** The fungsi value of every API request, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val data = JSONObject(String(resource("/wallpaper-api.json")!!))
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String

    /** Starts the server and returns its base URL, e.g. "http://127.0.0.1:12345/". */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return baseUrl
    }

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.matches(Regex("/images/[A-Za-z0-9_-]+\\.png"))) {
            val image = resource(path)
            if (image != null) return send(exchange, 200, "image/png", image)
        } else if (path == "/") {
            val params = exchange.requestURI.query.orEmpty().split("&")
                .associate { it.substringBefore("=") to it.substringAfter("=", "") }
            val fungsi = params["fungsi"]
            if (fungsi != null) {
                requests.add(fungsi)
                if (failing) return send(exchange, 500, "text/plain", "server error".toByteArray())
                val body = when (fungsi) {
                    "latest" -> list("wallpapers") { item, url ->
                        JSONObject().put("id", item.getString("id")).put("url", url)
                            .put("category", item.getString("category"))
                    }
                    "category" -> list("categories") { item, url ->
                        JSONObject().put("name", item.getString("name"))
                            .put("title", item.getString("name")).put("thumbnail", url)
                    }
                    else -> null
                }
                if (body != null) return send(exchange, 200, "application/json", body.toByteArray())
            }
        }
        send(exchange, 404, "text/plain", "not found".toByteArray())
    }

    /** The data file's [key] list, each entry turned by [entry] given its image's absolute URL. */
    private fun list(key: String, entry: (JSONObject, String) -> JSONObject): String {
        val items = data.getJSONArray(key)
        val result = JSONArray()
        for (index in 0 until items.length()) {
            val item = items.getJSONObject(index)
            result.put(entry(item, baseUrl + "images/" + item.getString("image")))
        }
        return result.toString()
    }

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun resource(path: String): ByteArray? =
        WallpaperApiServer::class.java.getResourceAsStream(path)?.use { it.readBytes() }
}

/** Starts the server for manual runs, prints its base URL and waits. */
fun main() {
    println(WallpaperApiServer().start())
    Thread.currentThread().join()
}
