/*
 * Shows the online exam terms as a one-page pager under a toolbar. Opening the screen records in
 * settings that the candidate code page was entered. Accepting the terms records that acceptance
 * and returns to the previous screen. The hasCandidateCode argument, stored by newInstance, picks
 * which text of the terms the page shows.
 */
package ir.talneto.gajino.ui.onlineexam.enter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ir.talneto.gajino.R
import ir.talneto.gajino.databinding.FragmentEnterOnlineExamBinding
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper
import ir.talneto.gajino.ui.BaseFragment
import ir.talneto.gajino.widget.ToolBar

/**
 * The online exam's entry pages: the terms of the exam, whose acceptance is stored. In the second
 * mode the user already has a candidate code.
 */
class EnterOnlineExamFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEnterOnlineExamBinding.inflate(inflater, container, false)
        // This is written each time the view is created, before the user does anything, so a
        // recreated screen writes it again.
        SettingHelper.putBoolean(requireContext(), SettingHelper.PREFS_DID_ENTERED_CANDIDATE_CODE_PAGE, true)
        (binding.toolbar as ToolBar).setTitle(getString(R.string.online_exam_terms))
        // requireArguments throws if the fragment has no arguments; a missing key reads as false.
        val hasCode = requireArguments().getBoolean("hasCandidateCode")
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = 1
            // The pager matches pages by identity, because instantiateItem returns the very view
            // it adds.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = LinearLayout(container.context).apply { orientation = LinearLayout.VERTICAL }
                page.addView(TextView(container.context).apply {
                    setText(if (hasCode) R.string.online_exam_terms_with_code else R.string.online_exam_terms_text)
                })
                page.addView(Button(container.context).apply {
                    setText(R.string.accept_terms)
                    setOnClickListener {
                        // Acceptance is stored before leaving, and popBackStack closes this screen
                        // only if it was added to the back stack.
                        SettingHelper.putBoolean(requireContext(), SettingHelper.PREFS_IS_ONLINE_EXAM_CONDITION_ACCEPTED, true)
                        parentFragmentManager.popBackStack()
                    }
                })
                container.addView(page)
                return page
            }
        }
        // Adds one fixed dark dot to match the single page; the dot is not tied to the pager's
        // count.
        binding.llSliderDots.addView(View(context).apply { setBackgroundColor(Color.DKGRAY) }, LinearLayout.LayoutParams(16, 16))
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(hasCandidateCode: Boolean) = EnterOnlineExamFragment().apply {
            arguments = Bundle().apply { putBoolean("hasCandidateCode", hasCandidateCode) }
        }
    }
}
