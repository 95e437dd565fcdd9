// A stand-in for the Metrix analytics SDK, which is not served here: keeps events in memory, sends nothing.
package ir.metrix

object Metrix {
    data class Event(val slug: String, val attributes: Map<String, String>)

    @JvmStatic
    val events: MutableList<Event> = java.util.Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun newEvent(slug: String, attributes: Map<String, String>) {
        events += Event(slug, attributes.toMap())
    }
}
