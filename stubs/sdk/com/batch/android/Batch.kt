// A stand-in for the Batch push SDK, which is not served here: keeps the user identifier in SharedPreferences.
package com.batch.android

import android.app.Activity
import android.content.Context
import android.content.Intent

object Batch {
    private var context: Context? = null

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("batch", Context.MODE_PRIVATE)

    /**
     * Empty in this stub, so push data in the intent is not handled, unlike the Batch SDK, which
     * processes it.
     */
    @JvmStatic
    fun onNewIntent(activity: Activity, intent: Intent) {
    }

    object User {
        @JvmStatic
        fun getIdentifier(ctx: Context): String? {
            context = ctx.applicationContext ?: ctx
            return prefs(ctx).getString("identifier", null)
        }

        @JvmStatic
        fun editor() = Editor()
    }

    class Editor internal constructor() {
        private var identifier: String? = null

        fun setIdentifier(id: String?) = apply { identifier = id }

        fun save() {
            val ctx = checkNotNull(context) { "Batch has no context: call User.getIdentifier first" }
            prefs(ctx).edit().putString("identifier", identifier).apply()
        }
    }
}
