/*
 * Shows only the base page, with its class name centred on white.
 */
package ir.talneto.gajino.ui.onlineexam.videos

import ir.talneto.gajino.ui.BaseFragment

class OnlineExamVideoFragment : BaseFragment()
