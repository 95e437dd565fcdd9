/*
 * Holds the server calls of the payment flow and their results: gateways, packages, voucher
 * pricing, terms, and recording a free order. The voucher and terms calls store their data in a
 * plain field and then post only a success flag, so observers read the field when the flag
 * arrives.
 */
package ir.talneto.gajino.ui.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import ir.talneto.gajino.model.data.dto.Gateway
import ir.talneto.gajino.model.data.dto.Package
import ir.talneto.gajino.model.data.dto.PackageTermsAndConditions
import ir.talneto.gajino.model.data.dto.Result
import ir.talneto.gajino.model.data.dto.UserPackageOrderDTO
import ir.talneto.gajino.model.data.dto.VoucherModel
import ir.talneto.gajino.model.data.dto.VoucherResult
import ir.talneto.gajino.model.remote.Api

class PaymentViewModel : ViewModel() {
    @JvmField val checkVoucherMutableLiveDataResult = MutableLiveData<Boolean>()
    @JvmField var voucherResult: VoucherResult? = null
    @JvmField val gatewaysLiveData = MutableLiveData<List<Gateway>?>()
    @JvmField val packageTermsAndConditionsMutableLiveDataStatus = MutableLiveData<Boolean>()
    @JvmField var packageTermsAndConditions: PackageTermsAndConditions? = null
    @JvmField val paymentStatusLiveData = MutableLiveData<Boolean>()
    @JvmField val doPaymentStatusLiveData = MutableLiveData<String>()
    @JvmField val packagesLiveData = MutableLiveData<List<Package>?>()

    fun getBankGateway() {
        Api.call<List<Gateway>>("gateways", null, object : TypeToken<List<Gateway>>() {}.type) {
            gatewaysLiveData.value = it
        }
    }

    fun getPackages() {
        Api.call<List<Package>>("packages", null, object : TypeToken<List<Package>>() {}.type) {
            packagesLiveData.value = it
        }
    }

    /** The server prices the voucher; a failed call posts false. */
    fun checkVoucherV2(voucher: VoucherModel) {
        Api.call<VoucherResult>("voucher", voucher, VoucherResult::class.java) {
            // The field is set before the flag is posted because an observer of the flag reads it
            // at once; a null reply clears any earlier result.
            voucherResult = it
            checkVoucherMutableLiveDataResult.value = it != null
        }
    }

    fun getTermsAndConditions() {
        Api.call<PackageTermsAndConditions>("terms", null, PackageTermsAndConditions::class.java) {
            packageTermsAndConditions = it
            packageTermsAndConditionsMutableLiveDataStatus.value = it != null
        }
    }

    /** Records a free order, which activates its package. */
    fun paymentSuccess(order: UserPackageOrderDTO) {
        Api.call<Result>("order", order, Result::class.java) {
            // A missing reply and an unsuccessful one both post false.
            paymentStatusLiveData.value = it?.success == true
        }
    }
}
