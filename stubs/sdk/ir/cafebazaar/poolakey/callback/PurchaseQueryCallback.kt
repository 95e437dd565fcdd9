// A stand-in for the Poolakey (Cafe Bazaar billing) SDK, which is not served here: purchase query callbacks.
package ir.cafebazaar.poolakey.callback

import ir.cafebazaar.poolakey.entity.PurchaseInfo

class PurchaseQueryCallback {
    internal var succeed: (List<PurchaseInfo>) -> Unit = {}
    internal var failed: (Throwable) -> Unit = {}

    fun querySucceed(block: (List<PurchaseInfo>) -> Unit) {
        succeed = block
    }

    fun queryFailed(block: (Throwable) -> Unit) {
        failed = block
    }
}
