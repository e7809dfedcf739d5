/*
 * Declares the binding for the subscription screen. It holds a tab layout with a ViewPager,
 * subscribe, unsubscribe and cancel buttons, two side layouts and a divider. It also has two
 * mutable variables: a SubscribeViewModel and a LiveData of Resource<UserContract>. Setting either
 * is left to a subclass, and both fields stay null until it stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.galmetia.network.model.Resource;
import com.galmetia.network.model.UserContract;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.SubscribeViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class SubscribeBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  public final FlatButton cancelButton;

  public final View divider;

  public final LinearLayout layoutLeft;

  public final LinearLayout layoutRight;

  public final RelativeLayout rootLayout;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  public final FlatButton subscribeButton;

  public LiveData<Resource<UserContract>> mUserContractLiveData;

  public SubscribeViewModel mViewModel;

  public final FlatButton unsubscribeButton;

  /**
   * Of the twenty-three views passed in, nine are stored. The titles, tags, dot2 and the other
   * layouts are not kept in any field, so this binding gives no direct reference to them.
   */
  public SubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutYou, FlatButton subscribeButton, View divider, FlatButton cancelButton,
      LinearLayout layoutLeft, FlatButton title3, FlatButton tag1, FlatButton tag2, View dot2,
      FlatButton unsubscribeButton, LinearLayout layoutRight, RelativeLayout layoutYourExpectation,
      FlatButton title2, RelativeLayout layoutYourExpectation2, FlatButton title22,
      RelativeLayout layoutYourBest, FlatButton title23, LinearLayout layoutGood, FlatButton title32,
      FlatButton tag5, RelativeLayout rootLayout, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are assigned in a different order from the parameters, so each field is matched
    // by name, not by position.
    this.subscribeButton = subscribeButton;
    this.divider = divider;
    this.cancelButton = cancelButton;
    this.layoutLeft = layoutLeft;
    this.unsubscribeButton = unsubscribeButton;
    this.layoutRight = layoutRight;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public abstract void setUserContractLiveData(
      LiveData<Resource<UserContract>> userContractLiveData);

  public abstract void setViewModel(SubscribeViewModel viewModel);
}
