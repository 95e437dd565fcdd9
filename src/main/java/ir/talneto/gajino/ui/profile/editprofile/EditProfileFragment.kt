package ir.talneto.gajino.ui.profile.editprofile

import android.os.Bundle
import ir.talneto.gajino.model.data.dto.User
import ir.talneto.gajino.ui.BaseFragment

/** Edits the user's profile; its form is not part of this build. */
class EditProfileFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(user: User) = EditProfileFragment().apply {
            arguments = Bundle().apply { putSerializable("user", user) }
        }
    }
}
