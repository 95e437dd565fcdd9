/*
 * Shows only the base page, with its class name centred on white.
 */
package ir.talneto.gajino.ui.onlineexam.detail

import ir.talneto.gajino.ui.BaseFragment

class ExamDetailFragment : BaseFragment()
