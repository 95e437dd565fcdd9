/*
 * Application subclass that publishes itself through getInstance in onCreate and copies the user
 * id from CommonUtils.getUserId and the stored phone number into Auth. Api.call reads
 * App.getInstance, so no call may run before onCreate sets it. The two helpers send the push token
 * and fetch the server time, both through Api, whose callbacks arrive on the main thread.
 */
package ir.talneto.gajino.app

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import ir.talneto.gajino.interfaces.AsyncResponse
import ir.talneto.gajino.model.data.dto.Auth
import ir.talneto.gajino.model.data.dto.Result
import ir.talneto.gajino.model.data.dto.ServerTime
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper
import ir.talneto.gajino.model.remote.Api
import ir.talneto.gajino.util.CommonUtils
import java.text.SimpleDateFormat
import java.util.Locale

class App : Application() {
    var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        Auth.getInstance().id = CommonUtils.getUserId(this)
        Auth.getInstance().mobileNumber = SettingHelper.getString(this, SettingHelper.USER_PHONE_NUMBER, null)
    }

    /** Sends the stored push token to the server once; a failed send is tried again next time. */
    fun checkAndSendTokenToServer() {
        val token = SettingHelper.getString(this, SettingHelper.DEVICE_TOKEN, null)
        // No request is made when no token is stored or the sent flag is already true. A null
        // answer and success false both leave the flag unset.
        if (token == null || SettingHelper.getBoolean(this, SettingHelper.DEVICE_TOKEN_SENT, false)) return
        Api.call<Result>("token", mapOf("token" to token), Result::class.java) {
            if (it?.success == true) SettingHelper.putBoolean(this, SettingHelper.DEVICE_TOKEN_SENT, true)
        }
    }

    /** Hands the server's time to the receiver, or null when it can't be had. */
    fun getDateTime(response: AsyncResponse) {
        Api.call<ServerTime>("time", null, ServerTime::class.java) {
            // The pattern carries no zone, so parsing uses the device's default time zone. A
            // non-null string that doesn't match makes parse throw ParseException.
            response.processFinish(it?.dateTime?.let { time ->
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time)
            })
        }
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance() = instance
    }
}
