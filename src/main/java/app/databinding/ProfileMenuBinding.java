/*
 * Holds three views of the profile menu for bindings that extend it: the achievement and settings
 * buttons and the rewards card. The constructor receives seven views but stores only these three.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.rewards.RewardsCard;

public abstract class ProfileMenuBinding extends ViewDataBinding {

    public final FlatButton achievementButton;
    public final RewardsCard rewardsCard;
    public final FlatButton settingsButton;

    /**
     * localFieldCount goes straight to ViewDataBinding; ProfileMenuBindingImpl passes 0.
     */
    public ProfileMenuBinding(Object component, View rootView, int localFieldCount, FlatButton achievementButton,
                              ImageView closeMenuButton, View dataVarPlaceHolder, RewardsCard rewardsCard,
                              FlatButton myAccountButton, FlatButton myAccountSubButton, FlatButton settingsButton) {
        super(component, rootView, localFieldCount);
        this.achievementButton = achievementButton;
        this.rewardsCard = rewardsCard;
        this.settingsButton = settingsButton;
    }
}
