/*
 * Shows only the base page, with its class name centred on white.
 */
package ir.talneto.gajino.ui.curriculum

import ir.talneto.gajino.ui.BaseFragment

class CurriculumFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = CurriculumFragment()
    }
}
