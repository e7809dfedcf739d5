/*
 * Abstract base for badge item bindings: it keeps the bound badge and the image and button views
 * passed in by a subclass constructor, and leaves to each subclass how setBadge reacts.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.galmetia.network.model.badge2.Badge;
import com.galmetia.network.ui.control.FlatButton;

public abstract class BaseBadgeBinding extends ViewDataBinding {
    public Badge badge;
    public final ImageView badgeImage;
    public final FlatButton button;

    public BaseBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView badgeImage
        , FlatButton button
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeImage = badgeImage;
        this.button = button;
    }

    public abstract void setBadge(Badge variable);
}
