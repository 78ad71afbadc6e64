package app.details

import android.net.Uri
import android.provider.DocumentsContract
import android.view.View
import android.widget.Toast
import net.dalrevio.R
import net.dalrevio.ui.details.DetailsActivity

class DeleteWallpaperAction(
  private val activity: DetailsActivity,
  private val uri: Uri,
) : () -> Unit {
  public override fun invoke() {
    // Any failure from the delete is caught, so the loading view is still hidden below.
    val deleted = runCatching {
      DocumentsContract.deleteDocument(activity.contentResolver, uri)
    }.getOrDefault(false)
    // The toast tells of the deletion only when it succeeded.
    Toast.makeText(activity, activity.getString(if (deleted) R.string.deleted else R.string.save_failed), Toast.LENGTH_SHORT)
      .show()

    activity.binding.loadingView.visibility = View.GONE
  }
}
