package ir.talneto.gajino.ui.pdf

import android.content.Context
import com.google.gson.Gson

data class RecentBook(val bookTitle: String?, val imgAddress: String?, val bookLibraryGradeFieldId: Int, val pageNumber: Int)

/** Keeps the book the user read last, which the readers record when they open one. */
class PdfRecentManager {
    private fun prefs(context: Context) = context.getSharedPreferences("recent_book", Context.MODE_PRIVATE)

    fun getRecentWatchedBook(context: Context): RecentBook? =
        prefs(context).getString("book", null)?.let { Gson().fromJson(it, RecentBook::class.java) }

    fun saveRecentWatchedBook(context: Context, book: RecentBook) {
        prefs(context).edit().putString("book", Gson().toJson(book)).apply()
    }
}
