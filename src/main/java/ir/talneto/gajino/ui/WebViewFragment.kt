/*
 * Shows a title line above a web view that fills the rest of the screen. Both come from the
 * arguments that newInstance stores under "title" and "url".
 */
package ir.talneto.gajino.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

/** Shows a web address inside the app under its title. */
class WebViewFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(android.graphics.Color.WHITE)
            // Opaque and clickable, so a screen stacked beneath neither shows through nor receives
            // touches.
            isClickable = true
        }
        layout.addView(TextView(requireContext()).apply { text = arguments?.getString("title"); textSize = 18f })
        layout.addView(WebView(requireContext()).apply {
            // A plain WebViewClient keeps followed links loading inside this view instead of an
            // outside browser; without a "url" argument nothing loads.
            webViewClient = WebViewClient()
            arguments?.getString("url")?.let { loadUrl(it) }
        }, LinearLayout.LayoutParams(-1, -1))
        return layout
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?, title: String?) = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("title", title)
            }
        }
    }
}
