package ir.talneto.gajino.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Sends the answers of online exams that were saved while offline. The quiz that saves them is not
 * part of this build, so there is nothing to send and the service stops at once.
 */
class ExamAnswerSenderService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
