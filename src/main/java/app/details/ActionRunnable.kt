package app.details

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import c.x_2
import W2.u_2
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
                activity.binding().progress.visibility = View.GONE
                // Works on a mutable copy of the loaded bitmap, so the original resource is never
                // written to.
                val share = (argument as Bitmap).copy(argument.config, true)!!
                val file = File(
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_${System.currentTimeMillis()}.png"
                )
                // On FileNotFoundException uri is null, and the share intent is still sent with a
                // null stream extra.
                val uri: Uri? = try {
                    val stream = FileOutputStream(file)
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    share.compress(Bitmap.CompressFormat.PNG, 90, stream)
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // The authority must match the provider declared as
                    // "<packageName>.fileprovider", or getUriForFile throws.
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
            1 -> {
                val provider = target as u_2
                val value = argument as t3.b_2
                // A value may be provided only once; any later call throws while b differs from
                // the u_2.d marker.
                if (provider.b !== u_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is read and cleared, and the value stored, under the
                // provider lock. This keeps the handoff atomic.
                val pending = synchronized(provider) {
                    val handler = provider.a
                    provider.a = null
                    provider.b = value
                    handler
                }
                // The handler is invoked outside the lock so its callback cannot run while the
                // provider is held.
                pending.a(value)
            }
            2 -> (target as c.g_2).addObserverForBackInvoker(argument as x_2)
            3 -> com.applovin.exoplayer2.b.g_2.a_2.a(
                target as com.applovin.exoplayer2.b.g_2.a_2,
                argument as String
            )
            4 -> com.applovin.exoplayer2.b.g_2.a_2.e(
                target as com.applovin.exoplayer2.b.g_2.a_2,
                argument as com.applovin.exoplayer2.c.e_2
            )
            5 -> com.monetization.ads.exo.drm.f_2.a_2.b(
                target as com.monetization.ads.exo.drm.f_2.a_2,
                argument as com.monetization.ads.exo.drm.f_2
            )
            else -> com.vungle.ads.internal.util.a_2.b(
                target as Context,
                argument as com.vungle.ads.internal.util.a_2
            )
        }
    }
}
