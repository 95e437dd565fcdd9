package ir.talneto.gajino.ui.curriculum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import ir.talneto.gajino.model.data.dto.DeskEventSingle
import ir.talneto.gajino.model.data.dto.Package
import ir.talneto.gajino.model.remote.Api

class CurriculumViewModel : ViewModel() {
    val events = MutableLiveData<List<DeskEventSingle>?>()
    val expiredPackage = MutableLiveData<Package?>()

    /** Posts the user's package that has expired, or null while one is active or there is none. */
    fun checkUserPackageInfo() {
        Api.call<Package>("package/expired", null, Package::class.java) { expiredPackage.value = it }
    }

    fun getEventsForGradeField() {
        Api.call<List<DeskEventSingle>>("events", null, object : TypeToken<List<DeskEventSingle>>() {}.type) {
            events.value = it
        }
    }
}
