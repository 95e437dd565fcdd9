package ir.talneto.gajino.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ir.talneto.gajino.R
import ir.talneto.gajino.model.data.dto.User
import ir.talneto.gajino.model.remote.Api
import ir.talneto.gajino.ui.BaseFragment

/** The user's profile: phone number and stars, as the server has them. */
class ProfileFragment : BaseFragment() {
    private lateinit var info: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        info = super.onCreateView(inflater, container, savedInstanceState) as TextView
        loadUserInfo()
        return info
    }

    fun loadUserInfo() {
        Api.call<User>("user/info", null, User::class.java) {
            if (it != null && view != null) info.text = getString(R.string.profile_info, it.mobileNumber, it.starCount)
        }
    }
}
