/*
 * Keeps one Context, passed at construction, in its public context property.
 */
package app.context

import android.content.Context

class ContextHolder(val context: Context)
