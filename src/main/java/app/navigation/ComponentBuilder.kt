/*
 * Holds one WallpaperComponent, given at construction, in its public component property.
 */
package app.navigation

import app.wallpaper.WallpaperComponent

class ComponentBuilder(val component: WallpaperComponent)
