/*
 * Opens a book reader screen whose arguments bookArguments builds. On creation it saves the book's
 * title, cover address, id and page as the most recent book through PdfRecentManager. Subclasses
 * such as ChunkBooksPdfFragment reuse both steps.
 */
package ir.talneto.gajino.ui.pdf

import android.os.Bundle
import ir.talneto.gajino.model.data.dto.Document
import ir.talneto.gajino.ui.BaseFragment

/** The reader of a downloaded book; opening a book records it as the recent one. */
open class PdfNewFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // This runs in onCreate, so the book is saved again whenever the fragment is created,
        // restores included; bookId is stored as the grade field id.
        PdfRecentManager().saveRecentWatchedBook(
            requireContext(),
            RecentBook(args.getString("title"), args.getString("imgAddress"), args.getInt("bookId"), args.getInt("pageNumber"))
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(document: Document, title: String, color: Int, bookId: Int, chapter: Int, imgAddress: String?, pageNumber: Int) =
            PdfNewFragment().apply { arguments = bookArguments(document, title, color, bookId, chapter, imgAddress, pageNumber) }

        /**
         * Only the document's id and type are kept, not the document itself.
         */
        fun bookArguments(document: Document, title: String, color: Int, bookId: Int, chapter: Int, imgAddress: String?, pageNumber: Int) =
            Bundle().apply {
                putInt("documentId", document.id)
                putInt("documentType", document.documentType)
                putString("title", title)
                putInt("color", color)
                putInt("bookId", bookId)
                putInt("chapter", chapter)
                putString("imgAddress", imgAddress)
                putInt("pageNumber", pageNumber)
            }
    }
}
