package ir.talneto.gajino.ui.pdf

import ir.talneto.gajino.model.data.dto.Document

/** The reader of a book that is not downloaded, read in chunks from the server. */
class ChunkBooksPdfFragment : PdfNewFragment() {
    companion object {
        @JvmStatic
        fun newInstance(document: Document, title: String, color: Int, pageNumber: Int, chapter: Int, imgAddress: String, bookId: Int) =
            ChunkBooksPdfFragment().apply { arguments = bookArguments(document, title, color, bookId, chapter, imgAddress, pageNumber) }
    }
}
