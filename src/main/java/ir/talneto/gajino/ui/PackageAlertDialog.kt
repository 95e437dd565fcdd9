/*
 * Builds the package dialog in code as a centred vertical column: a Lottie animation, a title, a
 * message and one button. The caller supplies every text, the animation asset name, whether the
 * dialog can be cancelled, and the action the button runs.
 */
package ir.talneto.gajino.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView

/** A dialog about the user's package: an animation, a title, a message and one button. */
class PackageAlertDialog(
    private val title: String,
    private val message: String,
    private val animation: String,
    private val buttonText: String,
    private val onButton: () -> Unit,
    cancelable: Boolean
) : DialogFragment() {

    /**
     * Set once, from the constructor argument; it decides whether a back press or an outside touch
     * may close the dialog.
     */
    init {
        isCancelable = cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        // The animation is loaded by asset name and starts at once, in a fixed box of 300 by 300
        // pixels.
        layout.addView(LottieAnimationView(context).apply {
            setAnimation(animation)
            playAnimation()
        }, LinearLayout.LayoutParams(300, 300))
        layout.addView(TextView(context).apply { text = title; textSize = 18f })
        layout.addView(TextView(context).apply { text = message })
        layout.addView(Button(context).apply {
            text = buttonText
            setOnClickListener {
                // Dismissal is requested before the callback runs, so an action that opens another
                // screen starts with this dialog already closing.
                dismiss()
                onButton()
            }
        })
        return layout
    }
}
