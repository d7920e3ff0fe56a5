/*
 * Hosts the Compose UI and handles Play in-app updates and Razorpay payment callbacks. onCreate
 * checks for a flexible update, preloads Razorpay Checkout and sets the content. The content shows
 * a splash screen until auth is no longer Loading and the splash calls onFinished, then shows the
 * nav graph. A shared HomeViewModel starts loading data underneath. Payment results from Razorpay
 * go out through RazorpayEventBus. The update listener is registered in onCreate and removed in
 * onDestroy, so each activity instance adds one listener and removes it.
 */
package com.solnetix.app

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.solnetix.app.ui.auth.AuthState
import com.solnetix.app.ui.auth.AuthViewModel
import com.solnetix.app.ui.navigation.AppNavGraph
import com.solnetix.app.ui.splash.SplashScreen
import com.solnetix.app.ui.theme.SolnetixTheme
import com.solnetix.app.viewmodel.HomeViewModel

class MainActivity : ComponentActivity(), PaymentResultWithDataListener {

    /**
     * Created lazily on first use in onCreate, after the activity has a context.
     */
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    /**
     * Once a flexible update has downloaded, completeUpdate hands it to Play to install. Other
     * install states are ignored.
     */
    private val updateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    /**
     * The listener is registered before the update info is requested, so no state change from a
     * download started here is missed.
     */
    private fun checkForAppUpdate() {
        appUpdateManager.registerListener(updateListener)

        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (
                    info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // This runs only when an update is available and the flexible type is allowed.
                    // Immediate updates are never started from here.
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        this,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                        1001
                    )
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(updateListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        enableEdgeToEdge()
        checkForAppUpdate()

        // Preload Razorpay for faster checkout
        Checkout.preload(applicationContext)

        setContent {
            SolnetixTheme {
                // Simple splash state
                var showSplash by remember { mutableStateOf(true) }

                // Create HomeViewModel here so it can be shared with the nav graph
                val homeViewModel: HomeViewModel = viewModel()

                val authViewModel: AuthViewModel = viewModel()
                // Collecting as state recomposes this content on each auth change. isAuthReady is
                // false only while the state is Loading.
                val authState by authViewModel.authState.collectAsState()


                // Trigger home data load once
                LaunchedEffect(Unit) {
                    homeViewModel.loadHomeData()
                }

                if (showSplash) {
                    SplashScreen(
                        isAuthReady = authState !is AuthState.Loading,
                        onFinished = { showSplash = false }
                    )
                } else {
                    AppNavGraph(homeViewModel = homeViewModel)
                }
            }
        }
    }

    /**
     * If the payment id, order id or signature is null, the method returns without emitting
     * anything, so listeners on the bus get neither success nor failure.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        val paymentId = razorpayPaymentId ?: return
        val orderId = paymentData?.orderId ?: return
        val signature = paymentData.signature ?: return

        RazorpayEventBus.emitSuccess(
            paymentId = paymentId,
            orderId = orderId,
            signature = signature
        )
    }

    override fun onPaymentError(errorCode: Int, response: String?, paymentData: PaymentData?) {
        // A null response becomes "Payment failed" for the bus. The toast is shown in every error
        // case.
        RazorpayEventBus.emitFailure(errorCode, response ?: "Payment failed")
        Toast.makeText(this, "Payment failed. Please try again.", Toast.LENGTH_SHORT).show()
    }
}
