package ir.talneto.gajino.chains.notification

import android.content.Intent
import android.net.Uri
import app.MainActivity
import ir.talneto.gajino.model.data.dto.NotificationExtraDataModel

/**
 * Decides what a push notification does from its type: "url" opens its landing outside the app;
 * any other type routes its landing as an action link, with the extra data as the action's data.
 */
class PushNotificationDecideChainNotification(private val activity: MainActivity) {
    fun doSomething(type: String, landing: String, extraData: NotificationExtraDataModel?) {
        if (type == "url")
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(landing)))
        else
            activity.handleIntent(Intent().putExtra("action", landing).putExtra("data", extraData?.data))
    }
}
