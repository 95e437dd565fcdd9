/*
 * Serializable holder of one read-only total star count.
 */
package ir.talneto.gajino.model.data.entity.star

import java.io.Serializable

class StarResult(val totalStarCount: Int) : Serializable
