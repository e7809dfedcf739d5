/*
 * Declares a settings-row binding with no variables that keeps a FlatButton and a SwitchCompat;
 * the constructor stores settingDescription as button and swith as switchButton.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;

public abstract class SwitchBinding extends ViewDataBinding {
  public final FlatButton button;

  public final SwitchCompat switchButton;

  public SwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlatButton settingDescription, SwitchCompat swith) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = settingDescription;
    this.switchButton = swith;
  }
}
