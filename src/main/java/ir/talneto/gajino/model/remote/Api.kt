package ir.talneto.gajino.model.remote

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import ir.talneto.gajino.R
import ir.talneto.gajino.app.App
import ir.talneto.gajino.util.CommonUtils
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The app's client for its back-end server: each call posts a JSON body to a path under the
 * server address (the `server_url` setting) as the signed-in user, and hands the parsed answer,
 * or null when the call fails, to the callback on the main thread.
 */
object Api {
    private val gson = Gson()
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> call(path: String, body: Any?, type: Type, callback: (T?) -> Unit) {
        val context = App.getInstance()
        val url = context.getString(R.string.server_url) + path
        val userId = CommonUtils.getUserId(context)
        executor.execute {
            val result: T? = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 5000
                connection.readTimeout = 10000
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("UserId", userId.toString())
                connection.outputStream.use { it.write(gson.toJson(body ?: emptyMap<String, Any>()).toByteArray()) }
                if (connection.responseCode == 200)
                    connection.inputStream.reader().use { gson.fromJson<T>(it, type) }
                else null
            } catch (e: Exception) {
                null
            }
            mainHandler.post { callback(result) }
        }
    }
}
