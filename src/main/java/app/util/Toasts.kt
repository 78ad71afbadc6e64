package app.util

import android.app.Activity
import android.content.Context
import android.widget.Toast

/**
 * Always LENGTH_SHORT; the Toast object is not kept.
 */
fun toast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

/** Tells which crop aspect is now in use. */
fun Activity.showAspect(message: String) = toast(this, message)
