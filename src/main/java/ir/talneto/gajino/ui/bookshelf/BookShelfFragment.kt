/*
 * Shows only the base page, with its class name centred on white.
 */
package ir.talneto.gajino.ui.bookshelf

import ir.talneto.gajino.ui.BaseFragment

class BookShelfFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = BookShelfFragment()
    }
}
