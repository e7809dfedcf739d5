package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;

import com.galmetia.network.viewModel.RewardsViewModel;

/**
 * Base of RewardsPointsBinding (layout_rewards_with_points): the points texts and flow under the
 * names that class reads, on top of RewardsPointsBaseBinding, which RewardsBindingImpl includes it as.
 * The expiration text is the subtitle, the points action text the title.
 */
public abstract class BaseRewardsPointsBinding extends RewardsPointsBaseBinding {
    // views
    public final TextView pointsActionText;
    public final Flow pointsInfoFlow;
    public final TextView expirationText;
    // variables
    public Boolean mShowWelcome;
    public RewardsViewModel mModel;

    public BaseRewardsPointsBinding(Object bindingComponent, View root, int localFieldCount
            , TextView pointsText
            , Flow headerFlow
            , Flow contentFlow
            , ImageView iconImage
            , TextView titleText
            , TextView subTitleText
    ) {
        super(bindingComponent, root, localFieldCount, pointsText, headerFlow, contentFlow, iconImage, titleText,
                subTitleText);
        this.pointsActionText = titleText;
        this.pointsInfoFlow = contentFlow;
        this.expirationText = subTitleText;
    }
}
