package ir.talneto.gajino.app

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The sign-in screen's host; the sign-in flow itself is not part of this build. */
class LoginActivity : AppCompatActivity() {
    fun showFullFragment(fragment: Fragment, tag: String?) {
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, tag)
            .addToBackStack(tag).commit()
    }
}
