/*
 * Lets any Activity show a message as a toast with one call.
 */
package util

import android.app.Activity
import app.util.toast

fun Activity.showMessage(message: String) = toast(this, message)
