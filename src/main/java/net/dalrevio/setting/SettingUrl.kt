/*
 * Compile-time URL constants for one endpoint with the same app_id; each differs only in its
 * fungsi query value.
 */
package net.dalrevio.setting

const val LINK_SETTINGS = "https://wallpaper-api.example/?app_id=com.example.wallpaper_app&fungsi=setting"

/**
 * LINK_UPDATE passes fungsi=notif, not a value matching its name.
 */
const val LINK_UPDATE = "https://wallpaper-api.example/?app_id=com.example.wallpaper_app&fungsi=notif"

const val LINK_CATEGORY = "https://wallpaper-api.example/?app_id=com.example.wallpaper_app&fungsi=category"
const val LINK_LATEST = "https://wallpaper-api.example/?app_id=com.example.wallpaper_app&fungsi=latest"
