package ir.talneto.gajino.util

import android.view.View
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs
import kotlin.math.min

/** Scales a carousel item from full size at the centre down to 80% one item away. */
class CustomScaleTransformer : DiscreteScrollItemTransformer {
    override fun transformItem(item: View, position: Float) {
        val scale = 1f - 0.2f * min(1f, abs(position))
        item.scaleX = scale
        item.scaleY = scale
    }
}
