/*
 * Shows BaseFragment's plain white page, with the name LibraryFragment centred on it.
 */
package ir.talneto.gajino.ui.library

import ir.talneto.gajino.ui.BaseFragment

class LibraryFragment : BaseFragment()
