/*
 * Abstract base for the with-points rewards layout. It declares two variables that
 * RewardsBindingImpl fills: showWelcome, which receives the negation of the parent's showWelcome
 * value, and the view model. Subclasses implement both setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.viewModel.RewardsViewModel;

public abstract class RewardsPointsBaseBinding extends ViewDataBinding {
    // views
    public final TextView pointsText;
    public final Flow contentFlow;
    public final TextView titleText;
    public final TextView subTitleText;
    // variables
    public Boolean showWelcome;
    /**
     * RewardsBindingImpl sets this from its own view model when that model is replaced or on a full
     * rebind.
     */
    public RewardsViewModel model;

    /**
     * Six views come in but only four are stored. The header flow and icon image are reachable
     * only through the layout.
     */
    public RewardsPointsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView pointsText
            , Flow headerFlow
            , Flow contentFlow
            , ImageView iconImage
            , TextView titleText
            , TextView subTitleText
    ) {
        super(bindingComponent, root, localFieldCount);

        this.pointsText = pointsText;
        this.contentFlow = contentFlow;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
    }

    public abstract void setShowWelcome(Boolean showWelcome);

    public abstract void setModel(RewardsViewModel model);
}
