/*
 * Abstract base for a menu binding with logout, delete-account and close buttons, a menu item
 * container, a title and a title bar. None of the six views is stored: the constructor forwards
 * only the component, root and slot count.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.ImageButton;

public abstract class MenuBaseBinding extends ViewDataBinding {

    public MenuBaseBinding(Object bindingComponent, View root, int localFieldCount
            , FlatButton deleteAccountButton
            , FlatButton logoutButton
            , ImageButton closeButton
            , LinearLayoutCompat menuItem
            , TextView title
            , RelativeLayout titleBar
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
