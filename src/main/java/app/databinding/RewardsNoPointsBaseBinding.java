/*
 * Abstract base for the no-points rewards layout. None of its get-points button, icon, title or
 * subtitle views is kept as a field. Its only variable is showWelcome, which RewardsBindingImpl
 * pushes in through setShowWelcome.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RewardsNoPointsBaseBinding extends ViewDataBinding {
    // variables
    public Boolean showWelcome;

    public RewardsNoPointsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView getPointsButton
            , ImageView iconImage
            , TextView subTitleText
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setShowWelcome(Boolean showWelcome);
}
