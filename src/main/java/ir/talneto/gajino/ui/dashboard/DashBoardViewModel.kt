/*
 * Loads the dashboard layout and the app settings from the server into LiveData for the dashboard
 * screen to observe. It also sends the user's rating.
 */
package ir.talneto.gajino.ui.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ir.talneto.gajino.model.data.dto.AppSettings
import ir.talneto.gajino.model.data.dto.DashBoardBean
import ir.talneto.gajino.model.data.dto.DashBoardBeanItem
import ir.talneto.gajino.model.data.dto.RateValue
import ir.talneto.gajino.model.data.dto.Result
import ir.talneto.gajino.model.remote.Api

class DashBoardViewModel : ViewModel() {
    val isEnableRateShow = MutableLiveData<Boolean>()
    val isHasRate = MutableLiveData<Boolean>()
    val webViewVideoCourseUrl = MutableLiveData<String>()
    val dashboard = MutableLiveData<DashBoardBean?>()
    var lastSelected: DashBoardBeanItem? = null

    fun getAppSettings() {
        Api.call<AppSettings>("settings", null, AppSettings::class.java) {
            // A null settings reply leaves all three values as they were, so their observers are
            // not called.
            if (it != null) {
                isHasRate.value = it.isHasRate
                webViewVideoCourseUrl.value = it.webViewVideoCourseUrl
                isEnableRateShow.value = it.isEnableRateShow
            }
        }
    }

    fun setRating(rate: RateValue) {
        // The reply is ignored, so callers never learn whether the rating was stored.
        Api.call<Result>("rate", rate, Result::class.java) {}
    }

    fun setDynamicDashboard() {
        Api.call<DashBoardBean>("dashboard", null, DashBoardBean::class.java) { dashboard.value = it }
    }
}
