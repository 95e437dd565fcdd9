/*
 * Shows BaseFragment's plain white page, with the name JourneyFragment centred on it.
 */
package ir.talneto.gajino.ui.journey

import ir.talneto.gajino.ui.BaseFragment

class JourneyFragment : BaseFragment()
