/*
 * Declares the invite-friends screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.profile.invitefriends

import ir.talneto.gajino.ui.BaseFragment

class InviteFriendsFragment : BaseFragment()
