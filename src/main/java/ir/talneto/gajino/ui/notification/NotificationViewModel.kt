/*
 * Fetches the user's newest notification from the server and exposes it read-only for a screen to
 * observe.
 */
package ir.talneto.gajino.ui.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ir.talneto.gajino.model.data.dto.Notification
import ir.talneto.gajino.model.remote.Api

class NotificationViewModel : ViewModel() {
    private val notification = MutableLiveData<Notification?>()

    /**
     * It is exposed as LiveData, so observers cannot post into it.
     */
    fun getNotification(): LiveData<Notification?> = notification

    /** Posts the user's newest unread notification, or null when there is none. */
    fun getUserNotification(userId: String, gradeId: Long, phone: String?) {
        // A null phone is put into the request body as it is.
        val body = mapOf("userId" to userId, "gradeId" to gradeId, "phone" to phone)
        Api.call<Notification>("notification/newest", body, Notification::class.java) {
            notification.value = it
        }
    }
}
