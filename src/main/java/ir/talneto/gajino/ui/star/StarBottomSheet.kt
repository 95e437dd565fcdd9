/*
 * Puts the star total of the given StarResult into a bottom sheet whose only view is a centred
 * TextView built in code, so no layout file is involved.
 */
package ir.talneto.gajino.ui.star

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.talneto.gajino.R
import ir.talneto.gajino.model.data.entity.star.StarResult

/** Shows the stars the user has just earned. */
class StarBottomSheet(private val starResult: StarResult) : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = getString(R.string.star_result, starResult.totalStarCount)
            gravity = Gravity.CENTER
            textSize = 18f
            // setPadding takes pixels, so this spacing does not scale with screen density.
            setPadding(48, 96, 48, 96)
        }
}
