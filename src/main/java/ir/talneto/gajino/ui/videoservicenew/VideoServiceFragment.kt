/*
 * Declares the video-service screen, using only what BaseFragment provides.
 */
package ir.talneto.gajino.ui.videoservicenew

import ir.talneto.gajino.ui.BaseFragment

class VideoServiceFragment : BaseFragment()
