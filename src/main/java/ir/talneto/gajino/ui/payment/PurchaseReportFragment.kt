/*
 * Shows the payment response passed in through newInstance as one formatted text in the base
 * page's centred view.
 */
package ir.talneto.gajino.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ir.talneto.gajino.R
import ir.talneto.gajino.model.data.dto.PaymentResponse
import ir.talneto.gajino.ui.BaseFragment

/** The report of a payment: its package, status and the bank's references. */
class PurchaseReportFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the base page's TextView instead of building a new one, so the cast holds only
        // while BaseFragment returns a TextView.
        val report = super.onCreateView(inflater, container, savedInstanceState) as TextView
        // Throws if the fragment was made without the arguments that newInstance stores.
        val response = requireArguments().getSerializable("paymentResponse") as PaymentResponse
        report.text = getString(
            R.string.purchase_report, response.packageDetailId, response.status, response.orderId, response.rrn,
            response.terminalNo, response.hashCardNumber, response.tspToken
        )
        return report
    }

    companion object {
        @JvmStatic
        fun newInstance(paymentResponse: PaymentResponse) = PurchaseReportFragment().apply {
            arguments = Bundle().apply { putSerializable("paymentResponse", paymentResponse) }
        }
    }
}
