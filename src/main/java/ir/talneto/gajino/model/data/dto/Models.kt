/*
 * Data holders passed to and from the server. Most take their values in the constructor as
 * read-only properties. DeskEventSingle, UserPackageOrderDTO and Document's documentType are
 * mutable, and the data classes give value equality.
 */
package ir.talneto.gajino.model.data.dto

class DashBoardBean : ArrayList<DashBoardBeanItem>()

data class DashBoardBeanItem(val title: String? = null, val linkType: Int = 0, val linkUrl: String? = null)

class DeskEventSingle {
    var title: String? = null
    var deskEventLink: String? = null
    var colorCode: String? = null
}

class Document(val id: Int, val title: String?) {
    var documentType: Int = 0
}

data class RateValue(val value: Int)

class PackageTermsAndConditions(val text: String?)

class UserPackageOrderDTO {
    var packageDetailId: Long = 0
    var bankingPortalTypeId: String? = null
}

data class VoucherModel(val packageId: Long, val code: String, val finalPrice: Long)

class VoucherResult(val success: Boolean, val finalPrice: Long, val offPrice: Long, val tokenForCafeBazaar: String?)

class NotificationExtraDataModel(val data: String?)

class Notification(val id: Long, val title: String?, val text: String?, val date: String?)

class Gateway(val id: Int, val title: String?)

class AppSettings(val isEnableRateShow: Boolean, val webViewVideoCourseUrl: String?, val isHasRate: Boolean)

class ExamList(val nextExam: Exam?, val inProgressExam: Exam?)

class ActiveExam(val exam: Exam?, val hasCandidateCode: Boolean)

class ExamRegistration(val success: Boolean, val hasPackage: Boolean, val exam: Exam?)

/**
 * Callers test `it?.success == true`, so a null answer and false both count as failure.
 */
class Result(val success: Boolean)

/**
 * App.getDateTime parses dateTime with the pattern yyyy-MM-dd'T'HH:mm:ss; a null dateTime gives a
 * null Date.
 */
class ServerTime(val dateTime: String?)
