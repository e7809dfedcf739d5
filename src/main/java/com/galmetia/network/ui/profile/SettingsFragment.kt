/*
 * Shows a settings screen whose switches write straight into the injected Config each time they
 * toggle, while the debug latitude, longitude and account fields are written back only in onPause.
 * onCreateView inflates the binding first; onViewCreated then seeds the controls from Config and
 * wires their listeners, so it depends on that binding already existing. A debug section starts
 * visible according to config.debugSU and can also be revealed by long-pressing the version panel
 * when the flavor check allows it. Other buttons navigate through SettingsDirections, dump
 * database rows to the log on a background coroutine, or clear cached station data.
 */
package com.galmetia.network.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.galmetia.network.BuildConfig
import com.galmetia.network.MainActivity
import com.galmetia.network.R
import app.databinding.SettingBindingBase as FragmentSettingsBinding
import app.log.NetLog
import app.net.AnalyticManager
import com.galmetia.network.model.ClusteringSettingsEvent
import com.galmetia.network.model.Config
import com.galmetia.network.model.DevDataProvider
import app.repository.GoStationRepository
import com.galmetia.network.ui.control.FlatButton
import com.galmetia.network.ui.control.FontEditText
import com.galmetia.network.ui.control.ImageButton
import app.dialog.DialogHelper
import app.nav.args.SettingsDirections
import com.galmetia.network.utils.AutoClearedValue
import app.navigation.safeNavigate as navigateSafe
import com.galmetia.network.utils.trackScreen
import com.galmetia.network.viewModel.MapViewModel
import com.galmetia.network.viewModel.RenreLorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * The settings
 */
class SettingsFragment : Fragment(), KodeinAware {

    /**
     * The injected fields below resolve from the nearest enclosing Kodein container on first use,
     * not at construction.
     */
    override val kodein: Kodein by closestKodein()
    /**
     * Assigned in onCreateView and read by onViewCreated and the version long-press handler, so it
     * must not be read before the view is inflated.
     */
    private var binding by AutoClearedValue<FragmentSettingsBinding>(this)
    private val config: Config by instance()
    private val goStationRepository: GoStationRepository by instance()
    private val analyticManager: AnalyticManager by instance()
    private val mapViewModel: MapViewModel by instance()
    private val renreLorViewModel: RenreLorViewModel by instance()
    /**
     * Inflates without attaching to container, because the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetLog.logDebug(TAG, "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        // The coordinates are written back to config only here, so changes from typing or the plus
        // and minus buttons persist only when the screen pauses. A field that holds no number
        // keeps the stored value.
        run {
            // requireView is safe to call here because onPause runs before onDestroyView, while
            // the view still exists.
            val view = requireView().findViewById<FontEditText?>(R.id.latitude_input)
            // If the view is missing, text is null and null.toString() gives the string "null",
            // which fails to parse, so the stored value is kept in that case too.
            config.debugLat = view?.text.toString().toFloatOrNull() ?: config.debugLat
        }

        run {
            val view = requireView().findViewById<FontEditText?>(R.id.longitude_input)
            config.debugLon = view?.text.toString().toFloatOrNull() ?: config.debugLon
        }

        run {
            val view = requireView().findViewById<FontEditText?>(R.id.my_account2_input)
            // Unlike the coordinates, an empty account field is skipped, so the stored account is
            // never replaced by an empty string; any non-empty text, even spaces, replaces it.
            if (view?.text?.isNotEmpty() == true) {
                val myAccount = requireView().findViewById<FontEditText?>(R.id.my_account2_input)
                config.debugMyAccount = myAccount?.text.toString()
            }
        }
    }

    override fun onResume() {
        NetLog.logDebug(TAG, "onResume")
        super.onResume()

        // The screen is reported on every resume, so returning from a screen opened here counts as
        // another view.
        trackScreen(analyticManager, "Settings")
        (activity as MainActivity).setFullscreen(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetLog.logDebug(TAG, "onViewCreated")

        // Lets LiveData-bound expressions in the layout follow the view's lifecycle rather than
        // the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        // Nothing in this class sets visible back to false; only the version long press changes
        // it, and only to true.
        binding.visible = config.debugSU

        binding.mMapClusterSwitch.apply {
            isChecked = config.isMapCluster
            // isChecked is seeded before the listener is attached, so the initial value neither
            // sends an analytics event nor rewrites Config.
            setOnCheckedChangeListener { _, isChecked ->
                analyticManager.sendEvent(ClusteringSettingsEvent(isChecked))
                config.isMapCluster = isChecked
            }
        }

        binding.mAdsBannerSwitch.apply {
            isChecked = config.enableAdsBanner
            setOnCheckedChangeListener { _, isChecked ->
                config.enableAdsBanner = isChecked
                // The info dialog appears only when the banner is switched off; switching it on
                // just stores the flag.
                if (!isChecked) {
                    DialogHelper.showInfo(activity, R.string.available_time_title, R.string.action_sign_up_short, null)
                }
            }
        }
        binding.mSettingItem.apply {
            // In this row the label is set in code, and the inner switchButton, not the row
            // itself, carries the state.
            button.text = "Map Picker Debug Mode"
            switchButton.isChecked = config.enableMapPicker
            switchButton.setOnCheckedChangeListener { _, isChecked ->
                config.enableMapPicker = isChecked
            }
        }

        binding.mSubscribeRecordSwitch.apply {
            // The initial state reflects skipContractDebug only, but each toggle writes the same
            // value to both flags, so isSubscribeRecord can disagree with the switch until the
            // first toggle.
            isChecked = config.skipContractDebug
            setOnCheckedChangeListener { _, isChecked ->
                config.skipContractDebug = isChecked
                config.isSubscribeRecord = isChecked
            }
        }

        binding.mDummyHolidaySwitch.apply {
            isChecked = config.isUseDummyHoliday

            setOnCheckedChangeListener { _, isChecked ->
                config.isUseDummyHoliday = isChecked
            }
        }

        // The string splits into five parts, and the format skips index 3, so "1.9.7.230.260" is
        // shown as "1.9.7 (260)".
        val version = "1.9.7.230.260".split(".")
        val currentVersionTextView = requireView().findViewById<FlatButton?>(R.id.version_number)
        val formattedVersion = String.format("%s.%s.%s (%s)", version[0], version[1], version[2], version[4])
        currentVersionTextView?.text = formattedVersion

        run {
            val dumpDBGoStation = requireView().findViewById<FlatButton?>(R.id.dump_db_go_station)
            dumpDBGoStation?.setOnClickListener {
                // The query runs in GlobalScope, so it can outlive this fragment; the toast is
                // posted back on Main and skipped through activity?.let if the fragment is
                // detached. An empty list logs nothing but still shows the toast.
                GlobalScope.launch {
                    val list = goStationRepository.goStationDao.getOperatingGSForDebug()
                    list.forEach {
                        NetLog.logInfo(TAG, it.toSimpleString())
                    }
                    withContext(Dispatchers.Main) {
                        activity?.let {
                            Toast.makeText(it, "DUMP DB COMPLETE", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        run {
            val dumpDBGoStationCluster = requireView().findViewById<FlatButton?>(R.id.dump_db_cluster)
            dumpDBGoStationCluster?.setOnClickListener {
                GlobalScope.launch {
                    // Same flow as the station dump, but over every cluster row via getAll rather
                    // than the debug query for operating stations.
                    val list = goStationRepository.goStationClusterDao.getAll()
                    list.forEach {
                        NetLog.logInfo(TAG, it.toSimpleString())
                    }
                    withContext(Dispatchers.Main) {
                        activity?.let {
                            Toast.makeText(it, "DUMP DB COMPLETE", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        run {
            requireView().findViewById<RelativeLayout?>(R.id.legal_information)?.setOnClickListener {
                // getView()?.let turns a click that arrives after the view is gone into a no-op
                // instead of a crash.
                getView()?.let {
                    Navigation.findNavController(it).navigateSafe(SettingsDirections.actionSettingsToLegalInfo())
                }
            }
        }

        run {
            requireView().findViewById<RelativeLayout?>(R.id.account_setting)?.setOnClickListener {
                getView()?.let {
                    Navigation.findNavController(it).navigateSafe(SettingsDirections.actionSettingsToAccountSetting())
                }
            }
        }

        run {
            val closeButton = requireView().findViewById<ImageButton?>(R.id.close_button)
            closeButton?.setOnClickListener {
                // navigateUp returns to whichever destination opened settings, not to a fixed
                // screen.
                getView()?.let { Navigation.findNavController(it).navigateUp() }
            }
        }

        run {
            val panel = requireView().findViewById<RelativeLayout?>(R.id.version)
            // The handler returns true, consuming the long press, only when it unlocks the
            // section. Unlocking is refused only in the "pro" flavor, and there it succeeds only
            // when config.debug is true and the flavor does not match
            // DevDataProvider.Flavor.PRO.des; every other flavor always unlocks.
            panel?.setOnLongClickListener {
                // The debug settings can be unlocked unless this is a production build
                val enableSuSettings = !("pro".equals(BuildConfig.FLAVOR, ignoreCase = true) && (
                        !config.debug || DevDataProvider.Flavor.PRO.des.equals(BuildConfig.FLAVOR, ignoreCase = true)
                    ))
                if (enableSuSettings) {
                    binding.visible = true
                    true
                } else {
                    false
                }
            }
        }

        run {
            val debugLatView = requireView().findViewById<FontEditText?>(R.id.latitude_input)
            // The coordinates are shown as the text form of the stored floats, which onPause
            // parses back.
            debugLatView?.setText(config.debugLat.toString())
        }
        run {
            val debugLonView = requireView().findViewById<FontEditText?>(R.id.longitude_input)
            debugLonView?.setText(config.debugLon.toString())
        }
        run {
            val latPlus = requireView().findViewById<ImageButton?>(R.id.lat_plus)
            latPlus?.setOnClickListener {
                val debugLatView = requireView().findViewById<FontEditText?>(R.id.latitude_input)
                val lat = debugLatView?.text.toString().toFloatOrNull() ?: config.debugLat
                // Each tap adds 0.0009 to the field's current number, for example 25.0 becomes
                // about 25.0009; unparsable text starts from config.debugLat instead. The result
                // goes only into the field, not into Config.
                val newLat = lat + 0.0009f
                requireView().findViewById<FontEditText>(R.id.latitude_input).setText(newLat.toString())
            }
        }

        run {
            val latMinus = requireView().findViewById<ImageButton?>(R.id.lat_minus)
            latMinus?.setOnClickListener {
                val debugLatView = requireView().findViewById<FontEditText?>(R.id.latitude_input)
                val lat = debugLatView?.text.toString().toFloatOrNull() ?: config.debugLat
                val newLat = lat - 0.0009f
                val latInput = requireView().findViewById<FontEditText?>(R.id.latitude_input)
                latInput?.setText(newLat.toString())
            }
        }

        run {
            val lonPlus = requireView().findViewById<ImageButton?>(R.id.lon_plus)
            lonPlus?.setOnClickListener {
                val debugLonView = requireView().findViewById<FontEditText?>(R.id.longitude_input)
                val lon = debugLonView?.text.toString().toFloatOrNull() ?: config.debugLon
                // Longitude steps by 0.001 rather than the latitude's 0.0009, with the same
                // fallback to the stored value.
                val newLon = lon + 0.001f
                requireView().findViewById<FontEditText>(R.id.longitude_input).setText(newLon.toString())
            }
        }

        run {
            val lonMinus = requireView().findViewById<ImageButton?>(R.id.lon_minus)
            lonMinus?.setOnClickListener {
                val debugLonView = requireView().findViewById<FontEditText?>(R.id.longitude_input)
                val lon = debugLonView?.text.toString().toFloatOrNull() ?: config.debugLon
                val newLon = lon - 0.001f
                val lonInput = requireView().findViewById<FontEditText?>(R.id.longitude_input)
                lonInput?.setText(newLon.toString())
            }
        }

        run {
            val eulaButton = requireView().findViewById<FlatButton?>(R.id.to_eula)
            eulaButton?.setOnClickListener {
                getView()?.let {
                    Navigation.findNavController(it).navigateSafe(SettingsDirections.actionSettingsToEula(true))
                }
            }
        }

        run {
            val subscribe = requireView().findViewById<FlatButton?>(R.id.to_subscribe)
            subscribe?.setOnClickListener {
                getView()?.let {
                    Navigation.findNavController(it).navigateSafe(SettingsDirections.actionSettingsToSubscribe(true))
                }
            }
        }

        run {
            val flatButton = requireView().findViewById<FlatButton?>(R.id.cleanGoStationCache)
            flatButton?.setOnClickListener {
                // The stored station cache time is cleared, the view model's copy is zeroed and
                // the repository database is cleared, so neither timestamp still points at data
                // that has just been removed.
                config.setCacheTime(Config.CacheTime.GS, null)
                mapViewModel.goStationCacheTime = 0L
                goStationRepository.clearDb()
            }
        }

        run {
            val flatButton = requireView().findViewById<FlatButton?>(R.id.cleanRenreLorCache)
            flatButton?.setOnClickListener {
                // Only the view model's data is cleared here; no Config cache time is reset,
                // unlike the station cache button.
                renreLorViewModel.clearData()
            }
        }
    }

    companion object {
        /**
         * Tag passed to every NetLog call in this class.
         */
        private const val TAG = "SettingsFragment"
    }
}
