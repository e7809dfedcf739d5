/*
 * Maps a layout resource id to the binding object for an inflated view, so that data binding can
 * attach a generated binding to a layout it knows. A static table turns each known layout id into
 * a small private id. getDataBinder() switches on that private id, checks that the root view's tag
 * names the same layout, and only then builds the paired binding class. Layouts missing from the
 * table give null. collectDependencies() supplies one more mapper from the base adapters library
 * alongside this one.
 */
package com.galmetia.network;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding.BadgeBindingImpl;
import app.databinding.BadgeItemBinding;
import app.databinding.BadgeListBinding;
import app.databinding.BadgeBaseBindingImpl;
import app.databinding.BadgeDetailBinding;
import app.databinding.CardImageBindingImpl;
import app.databinding.FragmentSubscribeBinding;
import app.databinding.GreenHourBindingImpl;
import app.databinding.MapScreenBindingImpl;
import app.databinding.MarkerDetailBinding;
import app.databinding.MenuBinding;
import app.databinding.ProfileBadgeBinding;
import app.databinding.ProfileMenuBindingImpl;
import app.databinding.ProgressOverlayBinding;
import app.databinding.RegistrationBindingImpl;
import app.databinding.RewardsBindingImpl;
import app.databinding.RewardsNoPointsBinding;
import app.databinding.RewardsPointsBinding;
import app.databinding.SettingBinding;
import app.databinding.SignInBindingImpl;
import app.databinding.RenreLorBindingImpl;
import app.databinding.SwitchBindingImpl;
import app.databinding.WebMapPickerBinding;
import app.databinding.WebViewMapPickerBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

/**
 * Maps a layout resource id to the binding class built for it. Each known layout gets a private id
 * from 1 to 24, used only as the switch key in getDataBinder().
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Ids must be distinct and above zero, because zero is what the lookup returns for an unmapped
   * layout. The values follow the alphabetical order of the layout file names.
   */
  private static final int LAYOUT_ADITEM = 1;

  private static final int LAYOUT_BADGE2ITEM = 2;

  private static final int LAYOUT_BADGEHEADER = 3;

  private static final int LAYOUT_BADGEITEM = 4;

  private static final int LAYOUT_FLOATINGSWAPBATTLE = 5;

  private static final int LAYOUT_FRAGMENTACCOUNTSETTING = 6;

  private static final int LAYOUT_FRAGMENTBADGE2DETAIL = 7;

  private static final int LAYOUT_FRAGMENTBADGE2LIST = 8;

  private static final int LAYOUT_FRAGMENTBADGEDETAIL = 9;

  private static final int LAYOUT_FRAGMENTMAP = 10;

  private static final int LAYOUT_FRAGMENTREGISTER = 11;

  private static final int LAYOUT_FRAGMENTSETTINGS = 12;

  private static final int LAYOUT_FRAGMENTSIGNIN = 13;

  private static final int LAYOUT_FRAGMENTSUBSCRIBE = 14;

  private static final int LAYOUT_LAYOUTGREENHOUR = 15;

  private static final int LAYOUT_LAYOUTITEMSETTING = 16;

  private static final int LAYOUT_LAYOUTLAYOUTWEBVIEWMAPPICKERSTATIONDETAIL = 17;

  private static final int LAYOUT_LAYOUTREWARDS = 18;

  private static final int LAYOUT_LAYOUTREWARDSNOPOINTS = 19;

  private static final int LAYOUT_LAYOUTREWARDSWITHPOINTS = 20;

  private static final int LAYOUT_LAYOUTWEBVIEWMAPPICKER = 21;

  private static final int LAYOUT_LOADINGSTATE = 22;

  private static final int LAYOUT_MAPDETAILVIEW = 23;

  /**
   * The highest id, 24, equals the lookup's initial capacity. A layout added after it takes 25;
   * the SparseIntArray grows past its initial size, so the capacity only avoids a resize.
   */
  private static final int LAYOUT_PROFILEMENU = 24;

  /**
   * Capacity 24 matches the number of entries put below. A layout never put here reads back as 0,
   * which both getDataBinder() forms treat as unknown; this is why the private ids start at 1 and not 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Adding a layout takes three matching edits: a constant, an entry here and a case in getDataBinder().
    // With the entry but no case, getDataBinder() falls through the switch and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_item, LAYOUT_ADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.badge2_item, LAYOUT_BADGE2ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.badge_header, LAYOUT_BADGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.badge_item, LAYOUT_BADGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_swap_battle, LAYOUT_FLOATINGSWAPBATTLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_setting, LAYOUT_FRAGMENTACCOUNTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_badge2_detail, LAYOUT_FRAGMENTBADGE2DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_badge2_list, LAYOUT_FRAGMENTBADGE2LIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_badge_detail, LAYOUT_FRAGMENTBADGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register, LAYOUT_FRAGMENTREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscribe, LAYOUT_FRAGMENTSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_green_hour, LAYOUT_LAYOUTGREENHOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_setting, LAYOUT_LAYOUTITEMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_layout_webview_map_picker_station_detail, LAYOUT_LAYOUTLAYOUTWEBVIEWMAPPICKERSTATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rewards, LAYOUT_LAYOUTREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rewards_no_points, LAYOUT_LAYOUTREWARDSNOPOINTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rewards_with_points, LAYOUT_LAYOUTREWARDSWITHPOINTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_webview_map_picker, LAYOUT_LAYOUTWEBVIEWMAPPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_state, LAYOUT_LOADINGSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_detail_view, LAYOUT_MAPDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_menu, LAYOUT_PROFILEMENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key. A layout id not put in the static block
    // therefore skips the whole block and ends at the final return null, without the view's tag
    // being read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. Every case below expects the form "layout/<layout
      // file name>_0".
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag stops here, before the switch, so no binding
        // constructor is ever called with an untagged view.
        throw new RuntimeException("view must have a tag");
      }
      // Example: a layoutId of R.layout.fragment_map reads back 10, which selects
      // LAYOUT_FRAGMENTMAP. A tag of "layout/fragment_map_0" then yields a MapScreenBindingImpl,
      // and any other non-null tag throws with that tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ADITEM: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // comparison and reaches the throw, rather than raising a cast error.
          if ("layout/ad_item_0".equals(tag)) {
            // Binding classes are paired with layouts only by these cases, and their names do not
            // follow the layout names (ad_item builds CardImageBindingImpl). To find the binding
            // for a layout, look it up here rather than guessing from the class name.
            return new CardImageBindingImpl(component, view);
          }
          // A non-null tag that does not match has no fallback; it always ends in an
          // IllegalArgumentException, never in a null return.
          throw new IllegalArgumentException("The tag for ad_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BADGE2ITEM: {
          if ("layout/badge2_item_0".equals(tag)) {
            return new BadgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for badge2_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BADGEHEADER: {
          if ("layout/badge_header_0".equals(tag)) {
            return new ProfileBadgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for badge_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BADGEITEM: {
          if ("layout/badge_item_0".equals(tag)) {
            return new BadgeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for badge_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGSWAPBATTLE: {
          if ("layout/floating_swap_battle_0".equals(tag)) {
            return new RenreLorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_swap_battle is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNTSETTING: {
          if ("layout/fragment_account_setting_0".equals(tag)) {
            return new MenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBADGE2DETAIL: {
          if ("layout/fragment_badge2_detail_0".equals(tag)) {
            return new BadgeBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_badge2_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBADGE2LIST: {
          if ("layout/fragment_badge2_list_0".equals(tag)) {
            return new BadgeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_badge2_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBADGEDETAIL: {
          if ("layout/fragment_badge_detail_0".equals(tag)) {
            return new BadgeDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_badge_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAP: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new MapScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTER: {
          if ("layout/fragment_register_0".equals(tag)) {
            return new RegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_sign_in_0".equals(tag)) {
            return new SignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIBE: {
          if ("layout/fragment_subscribe_0".equals(tag)) {
            return new FragmentSubscribeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGREENHOUR: {
          if ("layout/layout_green_hour_0".equals(tag)) {
            return new GreenHourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_green_hour is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMSETTING: {
          if ("layout/layout_item_setting_0".equals(tag)) {
            return new SwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLAYOUTWEBVIEWMAPPICKERSTATIONDETAIL: {
          if ("layout/layout_layout_webview_map_picker_station_detail_0".equals(tag)) {
            return new WebMapPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_layout_webview_map_picker_station_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREWARDS: {
          if ("layout/layout_rewards_0".equals(tag)) {
            return new RewardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rewards is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREWARDSNOPOINTS: {
          if ("layout/layout_rewards_no_points_0".equals(tag)) {
            return new RewardsNoPointsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rewards_no_points is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREWARDSWITHPOINTS: {
          if ("layout/layout_rewards_with_points_0".equals(tag)) {
            return new RewardsPointsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rewards_with_points is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWEBVIEWMAPPICKER: {
          if ("layout/layout_webview_map_picker_0".equals(tag)) {
            return new WebViewMapPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_webview_map_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSTATE: {
          if ("layout/loading_state_0".equals(tag)) {
            return new ProgressOverlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_state is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPDETAILVIEW: {
          if ("layout/map_detail_view_0".equals(tag)) {
            return new MarkerDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for map_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEMENU: {
          if ("layout/profile_menu_0".equals(tag)) {
            return new ProfileMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_menu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, or when a private id in the table has no case in the
    // switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // After the tag check, this form returns null for every layout. Only a missing tag on the
    // first view of a known layout makes it throw.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Each call builds a new list holding a new instance of the base adapters mapper; the capacity
    // of 1 matches the single element added.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
