/*
 * Abstract base for the badge detail screen binding. It keeps references to the views that
 * generated code later writes to or listens on, plus one view model variable. BadgeBaseBindingImpl
 * maps the inflated layout into an array and passes seventeen views here in a fixed parameter
 * order, and this class only stores them. Storing the model and updating the views happen in the
 * subclass, through setBadgeModel followed by a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.ImageButton;
import com.galmetia.network.viewModel.BadgeViewModel;

/**
 * Stores eleven of the seventeen views passed in. badgeMainHeader, llBadgeInfo, title,
 * savedBadge, dividerView and spaceView are dropped after the constructor.
 */
public abstract class BadgeBaseBinding extends ViewDataBinding {
    // views
    public final ImageButton closeButton;
    public final ImageButton badgeImage;
    public final LinearLayout levelLayout;
    public final ProgressBar progressBar;
    public final FlatButton subjectText;
    public final FlatButton descriptionText;
    public final FlatButton levelText;
    public final FlatButton levelLabelText;
    public final FlatButton missionLabel;
    public final FlatButton nameText;
    public final FlatButton progressText;
    // variables
    public BadgeViewModel badgeModel;

    /**
     * Parameter order must match the casts in BadgeBaseBindingImpl's constructor, which picks each
     * view by array index. Several neighbouring parameters share the type FlatButton, so a swapped
     * pair would still compile and bind the wrong view.
     */
    public BadgeBaseBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout badgeMainHeader
            , ImageButton closeButton
            , ImageButton badgeImage
            , LinearLayoutCompat llBadgeInfo
            , LinearLayout levelLayout
            , ProgressBar progressBar
            , FlatButton title
            , FlatButton subjectText
            , FlatButton descriptionText
            , FlatButton levelText
            , FlatButton levelLabelText
            , FlatButton missionLabel
            , FlatButton nameText
            , FlatButton progressText
            , FlatButton savedBadge
            , View dividerView
            , View spaceView
    ) {
        // localFieldCount sizes the table of observed slots. BadgeBaseBindingImpl passes 2, one
        // for the badge detail LiveData and one for the model.
        super(bindingComponent, root, localFieldCount);

        this.closeButton = closeButton;
        this.badgeImage = badgeImage;
        this.levelLayout = levelLayout;
        this.progressBar = progressBar;
        this.subjectText = subjectText;
        this.descriptionText = descriptionText;
        this.levelText = levelText;
        this.levelLabelText = levelLabelText;
        this.missionLabel = missionLabel;
        this.nameText = nameText;
        this.progressText = progressText;
    }

    /**
     * An implementation must store the model and mark it dirty, because executeBindings only
     * rereads the model when a dirty bit is set. A null model is accepted: the next pass then sets
     * progress to 0 and clears name, description and progress text.
     */
    public abstract void setBadgeModel(BadgeViewModel badgeModel);
}
