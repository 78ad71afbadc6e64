/*
 * Requires subclasses to supply an AppSettings and a ComponentBuilder as properties.
 */
package app.wallpaper

import app.core.AppSettings
import app.navigation.ComponentBuilder

abstract class ComponentBase {
    abstract val settings: AppSettings
    abstract val navigator: ComponentBuilder
}
