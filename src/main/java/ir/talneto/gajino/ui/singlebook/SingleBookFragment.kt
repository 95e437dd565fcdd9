/*
 * Declares the single-book screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.singlebook

import ir.talneto.gajino.ui.BaseFragment

class SingleBookFragment : BaseFragment()
