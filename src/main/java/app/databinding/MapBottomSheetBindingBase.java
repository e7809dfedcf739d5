/*
 * Defines the map bottom sheet binding: a MapViewModel slot, retained references to fourteen of
 * its parts, and an abstract setter that a concrete binding supplies. One of those parts is the
 * day-of-week binding rather than a view. The constructor receives twenty-one arguments in layout
 * order and stores only those fourteen. flatButton, topLayout, topDivider, detailContainer,
 * btLocationDetailLayout, textView and toolBar are not kept after the call.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.galmetia.network.maputil.ui.BulletinBoard;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.MapViewModel;

public abstract class MapBottomSheetBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * Holds the model given to setMapViewModel. Nothing in this class writes it, so it stays null
     * until a subclass does.
     */
    public MapViewModel mMapViewModel;

    public final com.galmetia.network.ui.control.FlatButton stationName;
    public final com.galmetia.network.ui.control.FlatButton stationAddress;
    public final com.galmetia.network.ui.control.FlatButton buttonThree;
    public final FlatButton buttonFour;
    public final FlatButton buttonFiveFavoriteBtn;
    /**
     * A binding, not a view: the day-of-week section keeps its own bindings, reached through this
     * reference.
     */
    public final DayOfWeekBinding dayOfWeekBinding;
    public final BulletinBoard btLocationDetailBulletinBoard;
    public final RelativeLayout headerLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final FlatButton infoButton;
    public final RelativeLayout contentLayout;
    public final com.galmetia.network.maputil.ui.ImagesSliderRecyclerView imageSlider;
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    public final NestedScrollView scrollView;
/**
 * Arguments must come in this exact order. Many share the FlatButton or RelativeLayout type, so a
 * swap would compile and bind the wrong view.
 */
public MapBottomSheetBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.galmetia.network.ui.control.FlatButton stationName
        , FlatButton flatButton
        , com.galmetia.network.ui.control.FlatButton stationAddress
        , com.galmetia.network.ui.control.FlatButton buttonThree
        , RelativeLayout topLayout
        , FlatButton buttonFour
        , android.view.View topDivider
        , RelativeLayout detailContainer
        , android.widget.LinearLayout btLocationDetailLayout
        , FlatButton buttonFiveFavoriteBtn
        , DayOfWeekBinding dayOfWeekBinding
        , BulletinBoard btLocationDetailBulletinBoard
        , RelativeLayout headerLayout
        , CoordinatorLayout coordinatorLayout
        , com.galmetia.network.ui.control.FlatButton infoButton
        , FlatButton textView
        , RelativeLayout contentLayout
        , com.galmetia.network.maputil.ui.ImagesSliderRecyclerView imageSlider
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
        , NestedScrollView scrollView
        , androidx.appcompat.widget.LinearLayoutCompat toolBar
        ) {
        // Tells the base class how many observable fields the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.stationName = stationName;
        this.stationAddress = stationAddress;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.buttonFiveFavoriteBtn = buttonFiveFavoriteBtn;
        this.dayOfWeekBinding = dayOfWeekBinding;
        this.btLocationDetailBulletinBoard = btLocationDetailBulletinBoard;
        this.headerLayout = headerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.infoButton = infoButton;
        this.contentLayout = contentLayout;
        this.imageSlider = imageSlider;
        this.constraintLayout = constraintLayout;
        this.scrollView = scrollView;
    }
    public abstract void setMapViewModel(@Nullable MapViewModel MapViewModel);
}
