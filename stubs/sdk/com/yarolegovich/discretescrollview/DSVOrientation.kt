// A stand-in for the DiscreteScrollView carousel library, which is not served here: the carousel orientation.
package com.yarolegovich.discretescrollview

import androidx.recyclerview.widget.RecyclerView

enum class DSVOrientation(internal val value: Int) {
    HORIZONTAL(RecyclerView.HORIZONTAL), VERTICAL(RecyclerView.VERTICAL)
}
