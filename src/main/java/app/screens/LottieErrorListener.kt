/*
 * Hides the Lottie view and logs a debug message when a Lottie load fails. A null result is logged
 * as null.
 */
package app.screens

import android.view.View
import app.log.NetLog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener

class LottieErrorListener(private val animationView: LottieAnimationView) : LottieListener<Throwable?> {

    override fun onResult(result: Throwable?) {
        animationView.visibility = View.GONE
        NetLog.instance.logDebug(TAG, "setLottieByUrl fail: $result")
    }

    companion object {
        private const val TAG = "RenreLorViewModel"
    }

}
