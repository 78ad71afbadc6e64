/*
 * Returns the application context as an Application, or null when it is not one.
 */
package app.wallpaper

import android.app.Application
import android.content.Context

object ContextUtils {
    fun getApplication(context: Context): Application? = context.applicationContext as? Application
}
