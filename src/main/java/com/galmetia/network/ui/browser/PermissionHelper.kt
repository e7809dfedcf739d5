package com.galmetia.network.ui.browser

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * 網頁定位權限
 */
object PermissionHelper {

    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * True while the app holds neither fine nor coarse location
     */
    fun needsLocationPermission(context: Context): Boolean {
        return LOCATION_PERMISSIONS.none {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks for location at run time; [onGranted] runs when either permission is given, else [onDenied]
     */
    fun requestLocationPermission(
        activity: FragmentActivity,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "location_permission",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (result.values.any { it }) onGranted() else onDenied()
        }
        launcher.launch(LOCATION_PERMISSIONS)
    }
}
