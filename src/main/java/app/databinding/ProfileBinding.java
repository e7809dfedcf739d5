package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.BadgeViewModel;
import com.galmetia.network.viewModel.ProfileViewModel;

import app.badge.category.BadgeHeaderAdapter;

/**
 * The root field is the ConstraintLayout passed as an argument, separate from the _root view given
 * to the superclass.
 */
public abstract class ProfileBinding extends ViewDataBinding {
  public final ImageView avatar;

  public final ConstraintLayout root;

  public final ImageView logo;

  public final FlatButton primaryButton;

  public final FlatButton secondaryButton;

  public final FlatButton tertiaryButton;

  /**
   * These three variables are not set here; each stays null until its abstract setter is called.
   */
  public BadgeHeaderAdapter.ScooterSelectListener mBadgeState;

  public BadgeViewModel mBadgeViewModel;

  public ProfileViewModel mProfileViewModel;

  public ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ConstraintLayout root, ImageView logo, FlatButton primaryButton,
      FlatButton secondaryButton, FlatButton tertiaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.root = root;
    this.logo = logo;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
  }

  public BadgeHeaderAdapter.ScooterSelectListener getBadgeState() {
    return mBadgeState;
  }

  public BadgeViewModel getBadgeViewModel() {
    return mBadgeViewModel;
  }

  public ProfileViewModel getProfileViewModel() {
    return mProfileViewModel;
  }

  public abstract void setBadgeState(BadgeHeaderAdapter.ScooterSelectListener badgeState);

  public abstract void setBadgeViewModel(BadgeViewModel badgeViewModel);

  public abstract void setProfileViewModel(ProfileViewModel profileViewModel);
}
