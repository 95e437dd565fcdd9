package ir.talneto.gajino.ui.videoservice

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The old video-service screen's host; its video list is not part of this build. */
class VideoServiceActivityOld : AppCompatActivity() {
    fun showFullFragment(fragment: Fragment, tag: String?) {
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag)
            .addToBackStack(tag).commit()
    }
}
