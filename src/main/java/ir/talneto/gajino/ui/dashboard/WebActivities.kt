/*
 * Holds three activities that show a web page inside the app. The first fills the screen and takes
 * its address under "url". The second shows a "title" above the page at "linkUrl". The third, the
 * video course view, extends the first and takes its address from the server's settings.
 */
package ir.talneto.gajino.ui.dashboard

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ir.talneto.gajino.model.data.dto.AppSettings
import ir.talneto.gajino.model.remote.Api

/** Shows a web address full screen, given under "url". */
open class WebViewNoTitleActivity : AppCompatActivity() {
    /**
     * This is set in onCreate, so subclasses may use it only after super.onCreate has run.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(webView)
        // An intent without "url" leaves the page blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}

/** Shows a web address, given under "linkUrl", below its title. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = intent.getStringExtra("title"); textSize = 18f })
        layout.addView(WebView(this).apply {
            webViewClient = WebViewClient()
            intent.getStringExtra("linkUrl")?.let { loadUrl(it) }
        }, LinearLayout.LayoutParams(-1, -1))
        setContentView(layout)
    }
}

/** Shows the video courses, at the address the server's app settings give. */
class WebActivity : WebViewNoTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once the settings arrive, this page replaces whatever "url" the intent loaded; a null
        // reply or address leaves that page in place.
        Api.call<AppSettings>("settings", null, AppSettings::class.java) { settings ->
            settings?.webViewVideoCourseUrl?.let { webView.loadUrl(it) }
        }
    }
}
