/*
 * Declares the quiz question screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.quiz

import ir.talneto.gajino.ui.BaseFragment

class QuestionFragment : BaseFragment()
