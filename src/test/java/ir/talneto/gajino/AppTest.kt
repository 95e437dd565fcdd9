/*
 * A subclass's data override edits the parsed sample before the server starts on port 18080, and
 * the server is stopped after each test. launch takes MainActivity through setup. await lets the
 * main looper and background work run until a result appears.
 */
package ir.talneto.gajino

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.MainActivity
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ir.talneto.gajino.model.data.dto.Auth
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the back-end stand-in with the sample data (each test may change it) and signs user 1 in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    open fun data(data: JsonObject) {}

    @Before
    fun startServer() {
        val data = JsonParser.parseString(BackendServer.sample()).asJsonObject
        data(data)
        server = BackendServer.start(18080, data.toString())
        // commit writes at once, so the user id, phone and grade are stored before any activity or
        // view model reads them. Auth gets the same id and phone in memory.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putLong("user_id", 1)
            .putString("user_phone_number", "09120000001").putLong("grade_field_id", 3).commit()
        Auth.getInstance().id = 1
        Auth.getInstance().mobileNumber = "09120000001"
    }

    @After
    fun stopServer() = server.stop()

    fun launch(intent: Intent = Intent(context, MainActivity::class.java)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** Runs the main looper until the condition holds, for at most 10 s. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each pass runs due main-looper tasks, then sleeps 10 ms so background threads can
        // progress. The final assert checks the condition again, so one still false after 10 s
        // fails the test.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", condition())
    }
}
