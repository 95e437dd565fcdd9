/*
 * Immutable record of one media entry: ids, text, codes, URL, duration, order and active/free
 * flags, with data-class equality and copy.
 */
package ir.talneto.gajino.model.data.dto

data class Items (
    val bannerCode : String,
    val courseId : Int,
    val coverCode : String,
    val description : String,
    val duration : Int,
    val id : Int,
    val isActive : Boolean,
    val isFree : Boolean,
    val mediaId : Int,
    val mediaUrl : String,
    val order : Int,
    val part : String,
    val title : String,
    val videoCode : String
)
