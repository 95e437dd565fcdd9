/*
 * Inflates the exam detail and budget layout through data binding. It hands the layout an empty
 * view model and the fragment itself, so layout expressions can call either.
 */
package ir.talneto.gajino.ui.onlineexam.detailandbudget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.talneto.gajino.databinding.FragmentExamDetailAndBudgetBinding
import ir.talneto.gajino.ui.BaseFragment

class ExamDetailAndBudgetViewModel : ViewModel()

class ExamDetailAndBudgetFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentExamDetailAndBudgetBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes.
        binding.viewModel = ViewModelProvider(this).get(ExamDetailAndBudgetViewModel::class.java)
        binding.fragment = this
        return binding.root
    }
}
