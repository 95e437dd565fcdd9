/*
 * One back-press hook that answers with a Boolean.
 */
package ir.talneto.gajino.app

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
