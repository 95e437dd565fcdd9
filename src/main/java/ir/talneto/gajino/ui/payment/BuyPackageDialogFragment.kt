/*
 * Asks the payment view model for the packages and adds one button per package, labelled with its
 * title and formatted final price. Tapping a button closes this dialog and has the main activity
 * push that package's invoice screen at full size.
 */
package ir.talneto.gajino.ui.payment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.MainActivity
import ir.talneto.gajino.R
import ir.talneto.gajino.util.CommonUtils
import ui.payment.InvoiceFragment

/** Lists the packages to buy; choosing one opens its invoice. Shown as a dialog or as a screen. */
class BuyPackageDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // Opaque and clickable, so a screen behind it neither shows through nor takes touches
            // when this is shown as a plain screen.
            isClickable = true
            setPadding(48, 48, 48, 48)
        }
        layout.addView(TextView(context).apply { setText(R.string.buy_package); textSize = 18f })
        val viewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        // The observer is attached before the request, so the reply is not missed. Each list
        // posted appends its buttons below any buttons already added.
        viewModel.packagesLiveData.observe(viewLifecycleOwner) { packages ->
            packages?.forEach { p ->
                layout.addView(Button(context).apply {
                    text = p.packageTitle + " - " + CommonUtils.formatPrice(p.finalPrice, true)
                    setOnClickListener {
                        // The cast throws unless the host is MainActivity. The activity is fetched
                        // before dismiss, while the fragment is still attached.
                        val activity = requireActivity() as MainActivity
                        dismiss()
                        activity.pushFullFragment(InvoiceFragment.newInvoiceInstance(p), "InvoiceFragment")
                    }
                })
            }
        }
        viewModel.getPackages()
        return layout
    }
}
