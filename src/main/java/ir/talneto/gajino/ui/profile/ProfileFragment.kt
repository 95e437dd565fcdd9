/*
 * Shows the signed-in user's phone number and star count in the TextView that the base fragment
 * inflates. The text comes from the profile_info string and is refreshed each time the activity's
 * MainViewModel posts user data. loadUserInfo asks that view model to fetch the data again.
 */
package ir.talneto.gajino.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ir.talneto.gajino.R
import ir.talneto.gajino.app.MainViewModel
import ir.talneto.gajino.ui.BaseFragment

/** The user's profile: phone number and stars, as the server has them. */
class ProfileFragment : BaseFragment() {
    /**
     * Scoped to the activity, so the activity's other fragments share this view model and its user
     * data.
     */
    private val mainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val info = super.onCreateView(inflater, container, savedInstanceState) as TextView
        mainViewModel.userMutableLiveData.observe(viewLifecycleOwner) {
            info.text = getString(R.string.profile_info, it.mobileNumber, it.starCount)
        }
        loadUserInfo()
        return info
    }

    fun loadUserInfo() {
        mainViewModel.getUserBaseInfo()
    }
}
