/*
 * Declares the settings screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.profile.setting

import ir.talneto.gajino.ui.BaseFragment

class SettingFragment : BaseFragment()
