/*
 * Declares the FAQ screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.profile.faq

import ir.talneto.gajino.ui.BaseFragment

class FAQFragment : BaseFragment()
