/*
 * Defines the shared shape of the badge detail binding: the current detail, six retained view
 * references, an abstract setter and a getter for the detail, and a static inflate for the badge
 * detail layout. The subclass fills the fields through this constructor and writes the detail in
 * its setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.galmetia.network.R;
import com.galmetia.network.ui.badge.BadgeDetailFragment;

public abstract class BadgeDetailBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * Written by the subclass setter and read by getBadgeDetail and executeBindings. Null until a
     * detail is set.
     */
    public BadgeDetailFragment.BadgeDetail mBadgeDetail;

    public final com.galmetia.network.ui.control.FlatButton badgeTitleText;
    public final com.galmetia.network.ui.control.ImageButton badgeImage;
    public final android.widget.ScrollView scrollView;
    public final com.galmetia.network.ui.control.FlatButton sharedLinkText;
    public final com.galmetia.network.ui.control.ImageButton headerCloseButton;
    public final com.galmetia.network.ui.control.FlatButton badgeUnlockText;
/**
 * Takes sixteen views in a fixed order but keeps only the six that bindings use; the other ten are
 * not retained. Several arguments share a type, so a swapped call still compiles and binds the
 * wrong view.
 */
public BadgeDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.galmetia.network.ui.control.FlatButton badgeTitleText
        , com.galmetia.network.ui.control.ImageButton badgeImage
        , android.widget.RelativeLayout badgeMainHeader
        , android.widget.ScrollView scrollView
        , com.galmetia.network.ui.control.FlatButton sharedLinkText
        , android.widget.LinearLayout bottomView
        , com.galmetia.network.ui.control.FlatButton fbShare
        , LinearLayout fbShareLayout
        , android.view.View footerView
        , com.galmetia.network.ui.control.ImageButton headerCloseButton
        , androidx.constraintlayout.widget.ConstraintLayout relativeLayout
        , android.widget.ImageView sharePic
        , com.galmetia.network.ui.control.FlatButton title
        , com.galmetia.network.ui.control.FlatButton badgeUnlockText
        , android.view.View view
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeTitleText = badgeTitleText;
        this.badgeImage = badgeImage;
        this.scrollView = scrollView;
        this.sharedLinkText = sharedLinkText;
        this.headerCloseButton = headerCloseButton;
        this.badgeUnlockText = badgeUnlockText;
    }
    public abstract void setBadgeDetail(@Nullable BadgeDetailFragment.BadgeDetail BadgeDetail);

    @Nullable
    public BadgeDetailFragment.BadgeDetail getBadgeDetail() {
        return mBadgeDetail;
    }

    public static BadgeDetailBindingBase inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns the binding DataBindingUtil creates for fragment_badge_detail. With attachToRoot
        // true, the inflated view is also added to root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_badge_detail, root, attachToRoot);
    }

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }
}
