/*
 * Loads the online exam state from the server into LiveData. The list call and the active-exam
 * call both fill inProgressExam, and registration reads that value to know which exam to join, so
 * one of them must have posted an exam first.
 */
package ir.talneto.gajino.ui.onlineexam.detailandbudget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ir.talneto.gajino.model.data.dto.ActiveExam
import ir.talneto.gajino.model.data.dto.Exam
import ir.talneto.gajino.model.data.dto.ExamList
import ir.talneto.gajino.model.data.dto.ExamRegistration
import ir.talneto.gajino.model.remote.Api

class OnlineExamViewModel : ViewModel() {
    val nextExam = MutableLiveData<Exam>()
    val inProgressExam = MutableLiveData<Exam?>()
    val hasPackage = MutableLiveData<Boolean>()
    val hasCandidateCode = MutableLiveData<Boolean?>()
    val registeredInExam = MutableLiveData<Boolean>()

    fun getExamList() {
        Api.call<ExamList>("exam/list", null, ExamList::class.java) {
            if (it != null) {
                // A missing next exam keeps the last posted one, while inProgressExam below is
                // overwritten, even with null.
                it.nextExam?.let { exam -> nextExam.value = exam }
                inProgressExam.value = it.inProgressExam
            }
        }
    }

    /** Posts the running exam with this user's registration, then whether the user has a candidate code. */
    fun getActiveExam() {
        Api.call<ActiveExam>("exam/active", null, ActiveExam::class.java) {
            // While no exam is running nothing is posted, so an earlier inProgressExam and
            // candidate-code flag stay as they were.
            if (it?.exam != null) {
                inProgressExam.value = it.exam
                hasCandidateCode.value = it.hasCandidateCode
            }
        }
    }

    /** Registers the user in the running exam; a refusal for want of a package posts hasPackage false. */
    fun userNotRegistered() {
        // Without a known running exam, the method returns at once and sends nothing.
        val exam = inProgressExam.value ?: return
        Api.call<ExamRegistration>("exam/register", mapOf("examId" to exam.id), ExamRegistration::class.java) {
            if (it?.success == true) {
                inProgressExam.value = it.exam
                registeredInExam.value = true
            } else if (it?.hasPackage == false) {
                hasPackage.value = false
            }
        }
    }
}
