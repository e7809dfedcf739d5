/*
 * Declares the binding for a badge row. It has three child views fixed at construction and a
 * mutable Badge variable whose setter a subclass supplies, so the subclass decides how a new badge
 * reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.galmetia.network.model.badge2.Badge;
import com.galmetia.network.ui.control.FlatButton;

public abstract class BadgeBinding extends ViewDataBinding {
  public final ImageView icon;

  public final FlatButton levelText;

  /**
   * Written by the subclass setter; getBadge returns it as stored, and it is null until a badge is
   * set.
   */
  public Badge mBadge;

  public final FlatButton nameText;

  public BadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, FlatButton levelText, FlatButton nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.levelText = levelText;
    this.nameText = nameText;
  }

  public Badge getBadge() {
    return mBadge;
  }

  public abstract void setBadge(Badge badge);
}
