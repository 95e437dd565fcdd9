/*
 * Downloads an image on one of two shared background threads, decodes it and posts a rounded
 * drawable back to the given view.
 */
package ir.talneto.gajino.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.net.URL
import java.util.concurrent.Executors

/** Loads an image from its address off the main thread and shows it with rounded corners. */
object ImageLoader {
    private val executor = Executors.newFixedThreadPool(2)

    fun load(url: String, imageView: ImageView, radius: Float) {
        executor.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            // A null bitmap, from a failed download or undecodable data, leaves the view as it
            // was. post moves the drawable update onto the view's UI thread.
            if (bitmap != null) imageView.post {
                imageView.setImageDrawable(RoundedBitmapDrawableFactory.create(imageView.resources, bitmap).apply { cornerRadius = radius })
            }
        }
    }
}
