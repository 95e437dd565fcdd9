package ir.talneto.gajino.util

import android.content.Context
import ir.metrix.Metrix
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper

/** The attributes sent with every analytics event: who the user is and in which grade. */
class MetrixGeneralData {
    fun getMetrixGeneralData(context: Context): Map<String, String> = mapOf(
        "userId" to CommonUtils.getUserId(context).toString(),
        "gradeId" to SettingHelper.getLong(context, SettingHelper.GRADE_FIELD_ID, 0).toString()
    )

    fun sendEventForMetrix(slug: String, source: String, context: Context) {
        Metrix.newEvent(slug, getMetrixGeneralData(context) + ("source" to source))
    }

    companion object {
        @JvmStatic
        fun newInstance() = MetrixGeneralData()
    }
}
