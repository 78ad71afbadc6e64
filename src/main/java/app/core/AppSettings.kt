package app.core

/**
 * apiHost is where the wallpaper API is reached: the system property "wallpaper.api" when it is
 * set (for example http://127.0.0.1:8080/ for the stub server), else AppConstants.DEFAULT_VALUE.
 */
data class AppSettings(val apiHost: String) {
    companion object {
        /**
         * Built anew on each access, so a later property change takes effect.
         */
        val DEFAULT: AppSettings
            get() = AppSettings(System.getProperty("wallpaper.api") ?: AppConstants.DEFAULT_VALUE)
    }
}
