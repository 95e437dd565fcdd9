/*
 * Holds screen state as LiveData filled from Api calls, whose callbacks run on the main thread, so
 * setting value there is allowed. A failed user-info call leaves the last user unchanged, while
 * endOnlineExam posts false for a failed or unsuccessful end.
 */
package ir.talneto.gajino.app

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ir.talneto.gajino.model.data.dto.Result
import ir.talneto.gajino.model.data.dto.User
import ir.talneto.gajino.model.remote.Api

class MainViewModel : ViewModel() {
    val startActivityEvent = MutableLiveData<Intent?>()
    val endExamLiveData = MutableLiveData<Boolean>()
    val userMutableLiveData = MutableLiveData<User>()

    fun getUserBaseInfo() {
        Api.call<User>("user/info", null, User::class.java) {
            if (it != null) userMutableLiveData.value = it
        }
    }

    fun endOnlineExam(examId: Long) {
        Api.call<Result>("exam/end", mapOf("examId" to examId), Result::class.java) {
            endExamLiveData.value = it?.success == true
        }
    }
}
