/*
 * Declares the tickets screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.profile.ticket

import ir.talneto.gajino.ui.BaseFragment

class TicketsFragment : BaseFragment()
