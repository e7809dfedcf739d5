/*
 * Hosts the app's navigation graph and routes incoming intents, from an explicit page extra or an
 * app-link path, to the matching destination. On creation it caps font scale, sets window bar
 * flags, restores saved navigation state, handles the launch intent and requests location and
 * storage permissions; onNewIntent feeds later intents through the same routing. Permission
 * results either initialise DevDataProvider or show a dialog that asks again or closes the
 * activity. Status and navigation bar heights are written into the shared Config on each resume,
 * and Lokalise translation callbacks are registered only between onResume and onPause.
 */
package com.galmetia.network

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import app.log.NetLog
import app.net.AnalyticManager
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.ui.map.MapFragment
import app.util.AppUtils
import com.galmetia.network.viewModel.MainViewModel
import com.galmetia.network.viewModel.RenreLorViewModel
import com.google.android.material.snackbar.Snackbar
import com.lokalise.sdk.Lokalise
import com.lokalise.sdk.LokaliseCallback
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.LokaliseUpdateError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import java.util.ArrayList

/**
 * Pulls its dependencies from the closest Kodein container, and stores itself in Config so other
 * code can reach it.
 */
class MainActivity : AppCompatActivity(), KodeinAware {


    /**
     * Each instance() delegate below resolves lazily from this container on first access, so none
     * is touched before onCreate needs it.
     */
    override val kodein: Kodein by closestKodein()
    private val config : Config by instance()
    private val analyticManager: AnalyticManager by instance()
    private val viewModel : MainViewModel by instance()
    private val renreLorViewModel : RenreLorViewModel by instance()

    /**
     * Kept so onCreate can skip a new permission request while the explanation dialog is still on
     * screen.
     */
    private var permissionDialog : AlertDialog? = null
    private var toast: Toast? = null
    /**
     * Created on first use in requestLocationPermissions; only the container view is cached here.
     */
    private var viewCache: HashMap<Int, View?>? = null // views already looked up by id
    /**
     * One instance is reused so the same object that onResume adds is the one onPause removes.
     */
    private val lokaliseCallback = LokaliseUpdateCallback()

    /**
     * Values that the KEY_SWITCH_PAGE extra, or an app-link path mapped in handlePendingIntent,
     * can carry to pick a destination.
     */
    companion object {
        const val KEY_SWITCH_PAGE = "key_switch_page"
        const val KEY_SWITCHPAGE_MyPlan = "MyPlan"
        const val KEY_SWITCHPAGE_MAP = "Map"
        const val KEY_SWITCHPAGE_BATTERYJAM = "BATTERYJAM"
        const val KEY_SWITCHPAGE_Campaign = "Campaign"
        const val KEY_SWITCHPAGE_Rewards = "Rewards"
        const val KEY_SWITCHPAGE_Rewards_mycard = "Rewards_mycard"
        const val KEY_SWITCHPAGE_Badge = "Badge"
    }

    /**
     * Wrapping the base context lets string resources be served from Lokalise translations; a null
     * base throws here because of the non-null assertion.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LokaliseContextWrapper.wrap(base!!))
    }
    /**
     * Below API 23 this does nothing. Turning fullscreen off clears only FLAG_LAYOUT_NO_LIMITS, so
     * the light status bar visibility set by an earlier call stays in place.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            if (isFullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
    }


    /**
     * Before API 23 permissions are granted at install, so there is nothing to ask at runtime.
     */
    fun requestLocationPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val permissions = ArrayList<String>()
        // Storage permissions are requested only for flavors other than PRO, so in PRO only
        // location can appear in the list.
        if (DevDataProvider.Flavor.PRO.des != BuildConfig.FLAVOR) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        // The two check results are combined with a bitwise or: PERMISSION_GRANTED is 0 and
        // PERMISSION_DENIED is -1, so 0 or -1 gives -1 and both location permissions are requested
        // whenever either one is missing.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) or ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (permissions.isNotEmpty()) {
            // If the system says a rationale is due, the request waits behind an indefinite
            // Snackbar and is sent only when the user taps OK.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                if (viewCache == null) {
                    viewCache = HashMap()
                }
                var view = viewCache!![R.id.container]
                if (view == null) {
                    view = this.findViewById(R.id.container)
                    viewCache!![R.id.container] = view
                }

                // The container view must be a RelativeLayout; any other type makes this cast
                // throw.
                val _view = view as RelativeLayout
                Snackbar.make(_view, R.string.db_location_source_message, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok) {
                        // Request code 1 is the only code handled in onRequestPermissionsResult.
                        requestPermissions(permissions.toTypedArray(), 1)
                    }
                    .show()
            } else {
                requestPermissions(permissions.toTypedArray(), 1)
            }
        }
    }

     /**
      * Returns 0 when AppUtils reports no navigation bar, otherwise the platform's
      * navigation_bar_height dimension looked up by name, in pixels.
      */
     fun getNavigationBarHeight(): Int {
        var result = 0;
        val windowManager: WindowManager =
            getWindowManager();
        val hasNavigation : Boolean = AppUtils.hasNavigationBar(windowManager)
        if (hasNavigation)
        {
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The order matters: font scale is fixed before setContentView so the layout inflates with the
     * capped size, and the nav controller exists only after the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        NetLog.instance.logDebug("MainActivity", "onCreate")
        super.onCreate(savedInstanceState)
        val config: Configuration = resources.configuration;
        // Caps large text settings, e.g. a fontScale of 1.5 becomes 1.25 while 1.1 is left as is.
        if (config.fontScale > 1.25f) {
            config.fontScale = 1.25f
        }
        val metrics = DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        baseContext.resources.updateConfiguration(config, metrics);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_main)
        // Config keeps a reference to this activity for code elsewhere that needs it.
        this.config.also {
            it.mainActivity = this
        }

        val navController = findNavController(R.id.fragment_container)
        // hide the soft keyboard whenever the destination changes
        val listener = NavController.OnDestinationChangedListener { _, _, _ ->


            val currentFragment = currentFocus

            if (currentFragment != null) {
                val context = currentFragment.context
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentFragment.windowToken, 0)
            }
        }

        navController.addOnDestinationChangedListener(listener)



        // Navigation state is restored from the "navigation_state" key written in
        // onSaveInstanceState. The nav host has already set the graph and restored the back stack;
        // setting the graph again would reset it to the start destination.
        if (savedInstanceState != null) {
            val restoredNavControllerState =
                savedInstanceState.getBundle("navigation_state")
            if (restoredNavControllerState != null) {
                navController.restoreState(restoredNavControllerState)
            }
        }
        // Launch intents go through the same routing as intents received later in onNewIntent.
        if (intent != null) {
            handlePendingIntent(intent)
        }

        Lokalise.updateTranslations()
        // Avoids stacking a second request over the explanation dialog when the activity is
        // recreated while it is showing.
        if (permissionDialog == null || permissionDialog!!.isShowing == false) {
            requestLocationPermissions();
        }


    }

    override fun onDestroy() {
        NetLog.instance.logDebug("MainActivity", "onDestroy")
        super.onDestroy()
    }

    /**
     * setIntent runs before routing because handlePendingIntent reads this.intent for the map and
     * battery cases and must see the new one.
     */
    public override fun onNewIntent(intent: Intent?) {
        NetLog.instance.logWarn("MainActivity", "onNewIntent: $intent")
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent != null) {
            handlePendingIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with addCallback in onResume so the callback is registered only while the activity
        // is in the foreground.
        Lokalise.removeCallback(lokaliseCallback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Every permission is prefilled with 0, which equals PERMISSION_GRANTED, so anything
            // that was not part of this request counts as granted. For example in the PRO flavor
            // only location is requested; if fine location comes back granted, the storage entries
            // stay 0 and DevDataProvider is initialised.
            1 -> {
                val missedPermissions = HashMap<String, Int>()
                missedPermissions[Manifest.permission.ACCESS_FINE_LOCATION] = 0
                missedPermissions[Manifest.permission.ACCESS_COARSE_LOCATION] = 0
                missedPermissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] = 0
                missedPermissions[Manifest.permission.READ_EXTERNAL_STORAGE] = 0
                // An empty result array means the request was interrupted, and then nothing
                // further happens.
                if (grantResults.isNotEmpty()) {
                    for (i in permissions.indices) {
                        missedPermissions[permissions[i]] = grantResults[i]
                    }

                    // At least one location permission plus both storage permissions must be
                    // granted to initialise DevDataProvider and stop here.
                    if (missedPermissions[Manifest.permission.ACCESS_FINE_LOCATION] != null && missedPermissions[Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED
                        || missedPermissions[Manifest.permission.ACCESS_COARSE_LOCATION] != null && missedPermissions[Manifest.permission.ACCESS_COARSE_LOCATION] == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (missedPermissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] != null && missedPermissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED
                            && missedPermissions[Manifest.permission.READ_EXTERNAL_STORAGE] != null && missedPermissions[Manifest.permission.READ_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                            DevDataProvider.inst(this)
                            return
                        }
                    }
                    NetLog.instance.logDebug(
                        "MainActivity",
                        "Some permissions are not granted ask again"
                    )

                    // The explanation dialog is shown only when the system reports a rationale for
                    // both location permissions; otherwise the method ends without asking again.
                    val mustShowExplanation =
                        (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ))


                    if (mustShowExplanation) {

                        val message = getString(R.string.android_location_permission_needed_msg)
                        val listener =
                            DialogInterface.OnClickListener { _, which ->
                                when (which) {
                                    // OK starts the whole request again through
                                    // requestLocationPermissions; Cancel closes the activity.
                                    DialogInterface.BUTTON_POSITIVE -> requestLocationPermissions()
                                    DialogInterface.BUTTON_NEGATIVE -> finish()
                                }
                            }
                        permissionDialog =
                            AlertDialog.Builder(this).setMessage(message).setPositiveButton(
                                android.R.string.ok, listener
                            ).setNegativeButton(android.R.string.cancel, listener).create()
                        permissionDialog?.show()
                    }
                }
            }
        }
    }

    /**
     * Bar heights are recomputed on every resume and stored in Config for layouts elsewhere that
     * read them.
     */
    override fun onResume() {

        NetLog.instance.logDebug("MainActivity", "onResume")
        super.onResume()
        Lokalise.addCallback(lokaliseCallback)

        // Reads the platform dimension by name, so the value comes from the system resources
        // rather than from the app.
        var resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val result = resources.getDimensionPixelSize(resourceId)
        val statusBarHeight = result

        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val result1 = resources.getDimensionPixelSize(resourceId)
        val navigationBarHeight = result1

        config.statusBarHeight = statusBarHeight
        // The stored navigation bar height is 0 when there are no on-screen keys, though the log
        // below still prints the raw platform value.
        config.navigationBarHeight = if (AppUtils.hasNavigationBar(windowManager)) result1 else 0
        NetLog.instance.logWarn("MainActivity", "status bar height = $statusBarHeight, navigation bar height = $navigationBarHeight (has soft keys = ${AppUtils.hasNavigationBar(windowManager)})")
    }


    /**
     * Returns the first child of the NavHostFragment, or null before the host has added any
     * fragment, which is what triggers the delayed retry in handlePendingIntent. The cast throws
     * if the container holds another fragment type.
     */
    private val currentFragment: Fragment?
        get() {
            val fragment = supportFragmentManager
                .findFragmentById(R.id.fragment_container)
            if (fragment != null) {
                val navHost = fragment as NavHostFragment
                return navHost.childFragmentManager.fragments.getOrNull(0)
            }
            return null
        }

    /**
     * Navigation from a link is allowed only when the current destination is one of the listed
     * screens and is not already the target. For example, on mapFragment asking for myPlanFragment
     * gives true, asking for mapFragment gives false, and with no current destination the null id
     * falls to else and gives false.
     */
    private fun canSwitchTo(destinationId: Int): Boolean {
        val navController = findNavController(R.id.fragment_container)
        val currentDestination = navController.currentDestination
        NetLog.instance.logWarn("MainActivity", "current destination = " + currentDestination?.label)
        return if (currentDestination?.id == destinationId) {
            false
        } else when (currentDestination?.id) {
            R.id.mainFragment, R.id.mapFragment, R.id.settingsFragment, R.id.legalInfoFragment, R.id.badge2ListFragment, R.id.badgeDetailFragment, R.id.browserFragment,
            R.id.myPlanFragment -> true
            else -> false
        }
    }

    /**
     * The key must match the one read in onCreate, or the back stack is not restored after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(
            "navigation_state",
            findNavController(R.id.fragment_container).saveState())
        super.onSaveInstanceState(outState)
    }

    /**
     * Links are ignored entirely until Config holds token data.
     */
    private fun handlePendingIntent(intent: Intent) {
        if (config.tokenData == null) {
            return
        }
        val bundle = intent.extras
        var query: String? = null

        // An explicit page extra wins; the link path is consulted only when no extra is present.
        // No path maps to the Badge page, so it can come only from the extra.
        var switchTo: String? = bundle?.getString(KEY_SWITCH_PAGE)
        if (switchTo == null) {
            val uri = intent.data
            if (uri != null) {
                NetLog.instance.logDebug("MainActivity", "Received AppLink event => " + uri.path)

                // Paths are compared with string resources, so an unlisted path leaves switchTo
                // null and no navigation happens.
                when (uri.path) {
                    getString(R.string.applink_path_myaccount) -> {
                        switchTo = KEY_SWITCHPAGE_MyPlan
                        query = uri.query
                    }
                    getString(R.string.applink_path_map) -> {
                        switchTo = KEY_SWITCHPAGE_MAP
                        query = uri.query
                    }

                    getString(R.string.applink_path_battery_jam) -> {
                        switchTo = KEY_SWITCHPAGE_BATTERYJAM
                        query = uri.query
                    }
                    getString(R.string.applink_campaign_site) -> {
                        switchTo = KEY_SWITCHPAGE_Campaign
                        query = uri.query
                    }
                    getString(R.string.applink_rewards_site) -> {
                        switchTo = KEY_SWITCHPAGE_Rewards
                        query = uri.query
                    }
                    getString(R.string.applink_rewards_mycards) -> {
                        switchTo = KEY_SWITCHPAGE_Rewards_mycard
                        query = uri.query
                    }
                }
            }
        }

        // Sending the tracking URL runs off the main thread; the token is checked again inside the
        // coroutine, and only extras that pass URLUtil.isValidUrl are sent.
        GlobalScope.launch(Dispatchers.IO) {
            if (config.tokenData != null) {
                val linkTrack = intent.getStringExtra("TrackUrl")
                if (linkTrack != null && URLUtil.isValidUrl(linkTrack)) {
                    viewModel.sendTrackUrl(linkTrack)
                }
            }
        }

        NetLog.instance.logDebug("MainActivity", "handle pending intent ==> action " + intent.action + ", Uri "  + intent.data + ", switch page = " + switchTo)
        if (switchTo != null) {
            when (switchTo) {
                KEY_SWITCHPAGE_Badge -> {
                    if(canSwitchTo(R.id.badge2ListFragment)) {
                        val navController = findNavController(R.id.fragment_container)
                        navController.navigate(R.id.badge2ListFragment, null, null, null)
                    }
                }
                KEY_SWITCHPAGE_MyPlan -> {
                    if (canSwitchTo(R.id.myPlanFragment)) {
                        val navController = findNavController(R.id.fragment_container)
                        val args = Bundle()
                        args.putString("url", null)
                        args.putString("query", query)
                        navController.navigate(R.id.myPlanFragment, args, null, null)
                    }
                }

                // If the map is already showing it handles the link itself; otherwise the map is
                // opened with the link passed as the uri argument.
                KEY_SWITCHPAGE_MAP -> {
                    val fragment = currentFragment
                    if (fragment != null) {
                        if (fragment is MapFragment) {
                            val url = this.intent.data
                            if (url != null) {
                                fragment.handleDeeplink(url)
                            }
                        } else {
                            val navController = findNavController(R.id.fragment_container)
                            val args = Bundle()
                            val data = this.intent.data
                            if (data != null) {
                                args.putString("uri", data.toString())
                            }
                            navController.navigate(R.id.mapFragment, args, null, null)
                        }
                    } else {
                        // no fragment yet, try again later
                        Handler().postDelayed(
                            PendingIntentRunnable(PendingIntentRunnable.MAP_PAGE, this, intent),
                            1000
                        )
                    }
                }

                KEY_SWITCHPAGE_Rewards_mycard -> {
                    if (canSwitchTo(R.id.rewardsPage)) {
                        val navController = findNavController(R.id.fragment_container)
                        val args = Bundle()
                        // The number picks the rewards page mode: 1 opens the user's cards, 0 in
                        // the next case the default view.
                        args.putInt("type", 1) // RewardsPage MY_CARDS
                        args.putString("query", query)
                        navController.navigate(R.id.rewardsPage, args, null, null)
                    }
                }
                KEY_SWITCHPAGE_Rewards -> {
                    if (canSwitchTo(R.id.rewardsPage)) {
                        val navController = findNavController(R.id.fragment_container)
                        val args = Bundle()
                        args.putInt("type", 0) // RewardsPage DEFAULT
                        args.putString("query", query)
                        navController.navigate(R.id.rewardsPage, args, null, null)
                    }
                }

                // This branch does not consult canSwitchTo; it navigates whenever any fragment is
                // present and retries after 1000 ms otherwise.
                KEY_SWITCHPAGE_BATTERYJAM -> {
                    NetLog.instance.logDebug("MainActivity", "KEY_BATTERYJAM")
                    if (currentFragment != null) {
                        NetLog.instance.logDebug("MainActivity", "triggerBatteryApplink")
                        val navController = findNavController(R.id.fragment_container)
                        val args = Bundle()
                        args.putString("url", this.intent.data?.path )
                        args.putString("query", this.intent.data?.query )
                        navController.navigate(R.id.bateryJamFragment, args, null, null)
                    } else {
                        Handler().postDelayed(
                            PendingIntentRunnable(PendingIntentRunnable.BATTERYJAM_PAGE, this, intent),
                            1000
                        )
                    }
                }

                KEY_SWITCHPAGE_Campaign -> {
                    // The campaign event is fetched first and navigation waits for the LiveData to
                    // deliver it.
                    if (canSwitchTo(R.id.renreLorPage)) {
                        renreLorViewModel.syncRenreLorEvent()
                        renreLorViewModel
                            .renreLorEvent
                            .observe(this, Observer {
                                val eventData = it
                                // Events with an empty iconUrl are ignored and the observer stays
                                // attached for later values; the first event with an icon either
                                // opens the in-app page or the external browser, and then the
                                // observer is removed so it acts only once.
                                if (eventData.iconUrl.isNotEmpty()) {
                                    if (eventData.launchType == ServerResponse.CampaignGameEvent.LaunchType.WEB_VIEW) {
                                        val navController = findNavController(R.id.fragment_container)
                                        val args = Bundle()
                                        args.putString("url", eventData.webSiteUrl)
                                        args.putString("title", eventData.eventTitle)
                                        args.putInt("webRequestType", eventData.webRequestType.ordinal)
                                        navController.navigate(R.id.renreLorPage, args, null, null)
                                    } else {
                                        AppUtils.openUrlInBrowser(eventData.webSiteUrl, applicationContext)
                                    }
                                    renreLorViewModel.renreLorEvent.removeObservers(this)
                                }
                        })
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * The argument s appears only in the log; the toast always shows the location source message,
     * and any toast still on screen is cancelled first so they do not queue up.
     */
    internal fun showPermissionToast(s: String) {
        NetLog.instance.logDebug("MainActivity", "show permission toast: "+ s + ", tid = " + Thread.currentThread().id);
        Handler().post {
            toast?.cancel()
            toast = Toast.makeText(this, getString(R.string.db_location_source_message), Toast.LENGTH_SHORT)
            toast?.show()
        }
    }


    /**
     * Retries routing for an intent that arrived before the nav host had a fragment; the activity
     * and intent are cast back when run, and a type other than the two constants raises an
     * exception.
     */
    class PendingIntentRunnable(
        val type: Int,
        val activity: Any,
        val intent: Any
    ) : Runnable {
        companion object {
            const val MAP_PAGE = 0
            const val BATTERYJAM_PAGE =  1
        }

        override fun run() {
            when (type) {
                MAP_PAGE, BATTERYJAM_PAGE -> (activity as MainActivity).handlePendingIntent(intent as Intent)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Only logs Lokalise update outcomes, passing along the before and after values that Lokalise
     * reports for an update.
     */
    class LokaliseUpdateCallback : LokaliseCallback {
        override fun onUpdated(before: Long, after: Long) {
            NetLog.instance.logInfo("MainActivity", "Lokalise update: old $before, new $after")
        }

        override fun onUpdateFailed(error: LokaliseUpdateError) {
            NetLog.instance.logError("MainActivity", "onUpdateFailed $error")
        }

        override fun onUpdateNotNeeded() {
            NetLog.instance.logDebug("MainActivity", "onUpdateNotNeeded")
        }
    }

}
