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
    // The toast appears before deletion is tried.
    Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT)
      .show()
    // Any failure from the delete is swallowed, so the loading view is still hidden below.
    runCatching {
      DocumentsContract.deleteDocument(activity.contentResolver, uri)
    }

    activity.binding.loadingView.visibility = View.GONE
  }
}
