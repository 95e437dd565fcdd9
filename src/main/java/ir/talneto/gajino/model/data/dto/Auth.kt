package ir.talneto.gajino.model.data.dto

/** The signed-in user, as the sign-in stored it. */
class Auth {
    @JvmField var id: Long = 0
    @JvmField var mobileNumber: String? = null

    companion object {
        private val instance = Auth()

        @JvmStatic
        fun getInstance() = instance
    }
}
