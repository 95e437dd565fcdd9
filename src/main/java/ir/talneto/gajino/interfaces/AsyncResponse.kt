/*
 * Receives one Date; App.getDateTime passes null when no time is available.
 */
package ir.talneto.gajino.interfaces

import java.util.Date

interface AsyncResponse {
    fun processFinish(output: Date?)
}
