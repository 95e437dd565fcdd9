/*
 * Shows BaseFragment's plain page naming NoteFragment; newInstance builds one with no arguments.
 */
package ir.talneto.gajino.ui.note

import ir.talneto.gajino.ui.BaseFragment

class NoteFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = NoteFragment()
    }
}
