// A stand-in for the DiscreteScrollView carousel library, which is not served here: the item transformer type.
package com.yarolegovich.discretescrollview.transform

import android.view.View

interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}
