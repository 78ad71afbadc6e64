/*
 * Runs a deferred share action on the thread it is posted to. When kind is 0, it hides the details
 * screen's loading view and writes a copy of the given bitmap as a PNG into the app's external
 * pictures directory. It then wraps the file in a content URI and opens a chooser that shares the
 * image with a text line. Any other kind does nothing. For kind 0, target must be a
 * DetailsActivity and argument a Bitmap, or the casts throw.
 */
package app.details

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import net.dalrevio.R
import net.dalrevio.ui.details.DetailsActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

// Runs one of several deferred actions; kind selects which one.
class ActionRunnable(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as DetailsActivity
                activity.binding.loadingView.visibility = View.GONE
                // The copy is mutable, with the source's config; argument is smart-cast to Bitmap
                // after the first cast.
                val share = (argument as Bitmap).copy(argument.config, true)!!
                // The millisecond timestamp gives each share its own file name, so earlier shares
                // are not overwritten.
                val file = File(
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_${System.currentTimeMillis()}.png"
                )
                // uri is null when the file cannot be opened for writing; the intent is still
                // built and started.
                val uri: Uri? = try {
                    val stream = FileOutputStream(file)
                    share.compress(Bitmap.CompressFormat.PNG, 90, stream)
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws.
                    FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                }
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "${activity.getString(R.string.app_name)} - https://play.google.com/store/apps/details?id=${activity.packageName}"
                )
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "image/*"
                com.zipoapps.premiumhelper.d_2.a_2.a().g()
                activity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.getString(R.string.wallpaper_share)
                    )
                )
            }
        }
    }
}
