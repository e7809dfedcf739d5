/*
 * Abstract base of the settings screen binding. Its constructor receives every view the subclass
 * maps, in one fixed order. It keeps only seven of them as final fields, plus the included
 * SwitchBinding. It also holds the mVisible flag behind an abstract setVisible() and a concrete
 * getVisible(). inflate() creates the layout through DataBindingUtil, which builds the binding
 * registered for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.R;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.FontEditText;
import com.galmetia.network.ui.control.ImageButton;

public abstract class SettingBindingBase extends ViewDataBinding {

    public static final int sDefaultIndex = 0;

    /**
     * The included layout's binding. SettingBinding forwards invalidateAll(),
     * hasPendingBindings(), setLifecycleOwner() and each executeBindings() pass to it.
     */
    public final SwitchBinding mSettingItem;

    /**
     * Not final. SettingBinding.setVisible writes it and SettingBinding.executeBindings() reads it to show or
     * hide two layouts.
     */
    public boolean mVisible;

    public final SwitchCompat mAdsBannerSwitch;
    public final LinearLayout mSettingItemLayout;
    public final RelativeLayout mDebugLayout;
    public final SwitchCompat mMapClusterSwitch;
    public final RelativeLayout mSeparator;

    public final SwitchCompat mSubscribeRecordSwitch;
    public final SwitchCompat mDummyHolidaySwitch;

    /**
     * Views arrive in a fixed order that must match the casts in SettingBinding's constructor.
     * Parameters that are not stored are dropped.
     */
    public SettingBindingBase(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout account_setting
            , RelativeLayout ads_banner_setting
            , SwitchCompat ads_banner_switch
            , FlatButton ads_banner_text
            , FlatButton cleanGoStationCache
            , FlatButton cleanRenreLorCache
            , ImageButton close_button
            , LinearLayout debug_latitude
            , LinearLayout debug_longitude
            , LinearLayout setting_item_layout
            , LinearLayout debug_my_account2
            , RelativeLayout debug_layout
            , SwitchBinding mItem
            , FlatButton dump_db_cluster
            , FlatButton dump_db_go_station
            , ImageButton lat_minus
            , ImageButton lat_plus
            , FontEditText latitude_input
            , RelativeLayout legal_information
            , com.galmetia.network.ui.control.FlatButton legal_information_text
            , ImageButton lon_minus
            , ImageButton lon_plus
            , FontEditText longitude_input
            , RelativeLayout map_cluster
            , SwitchCompat map_cluster_switch
            , FlatButton map_cluster_text
            , LinearLayout menu_item
            , FontEditText my_account2_input
            , RelativeLayout separator
            , RelativeLayout subscribe_record
            , SwitchCompat subscribe_record_switch
            , FlatButton subscribe_record_text
            , SwitchCompat switch_dummy_holiday
            , FlatButton title
            , RelativeLayout title_bar
            , FlatButton to_eula
            , FlatButton to_subscribe
            , FlatButton tv_account_setting
            , FlatButton tv_holiday
            , RelativeLayout version
            , FlatButton version_number
            , FlatButton version_text) {
        // localFieldCount sets how many observable slots the base class tracks; SettingBinding
        // passes 1.
        super(bindingComponent, root, localFieldCount);

        this.mAdsBannerSwitch = ads_banner_switch;
        this.mSettingItemLayout = setting_item_layout;
        this.mDebugLayout = debug_layout;
        this.mSettingItem = mItem;

        this.mMapClusterSwitch = map_cluster_switch;
        this.mSeparator = separator;

        this.mSubscribeRecordSwitch = subscribe_record_switch;
        this.mDummyHolidaySwitch = switch_dummy_holiday;

    }

    public abstract void setVisible(boolean Visible);

    /**
     * Returns the last value given to setVisible(), or false if it was never called.
     */
    public boolean getVisible() {
        return mVisible;
    }

    /**
     * Inflates fragment_settings and returns its binding. With attachToRoot true the new view is
     * added to root. With false, root may be null and, when given, only supplies layout
     * parameters.
     */
    public static SettingBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_settings, root, attachToRoot);
    }
}
