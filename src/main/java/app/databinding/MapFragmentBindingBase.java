package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.MapViewModel;

/**
 * Base for the map screen binding. It holds views, two nested bindings and the bottom sheet
 * binding.
 */
public abstract class MapFragmentBindingBase extends androidx.databinding.ViewDataBinding {
    public MapViewModel mMapViewModel;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.ImageView imageviewLevel1;
    public final android.widget.ImageView imageviewLevel2;
    public final android.widget.ImageView imageviewLevel3;
    public final android.view.View mapFocusArea;
    public final CardView getCard;
    public final android.view.View divider;
    public final com.galmetia.network.ui.animation.SequenceImgTextureView sequenceView;
    public final ProfileMenuBinding profileMenu;
    public final com.galmetia.network.ui.map.MapContainer mapContainer;
    public final MapBottomSheetBindingBase bottomSheetFull;
    public final android.view.View scrim;
    public final LinearLayout header;
    public final android.view.View headerDivider;
    public final RenreLorBinding renreLor;
    public final FlatButton actionButton;
/**
 * Sixteen of the twenty-three arguments are stored. capsuleImage, separator, locationResultLayout,
 * profileContainer, bottomSheetContainer, searchButton and headerLayout are dropped, so argument
 * order must match the subclass call.
 */
public MapFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.ImageView imageviewLevel1
        , android.widget.ImageView imageviewLevel2
        , android.widget.ImageView imageviewLevel3
        , android.view.View mapFocusArea
        , CardView getCard
        , android.widget.ImageView capsuleImage
        , android.view.View divider
        , android.view.View separator
        , com.galmetia.network.ui.animation.SequenceImgTextureView sequenceView
        , ProfileMenuBinding profileMenu
        , LinearLayout locationResultLayout
        , FrameLayout profileContainer
        , com.galmetia.network.ui.map.MapContainer mapContainer
        , MapBottomSheetBindingBase bottomSheetFull
        , android.view.View scrim
        , RelativeLayout bottomSheetContainer
        , LinearLayout searchView
        , FlatButton searchButton
        , RelativeLayout headerLayout
        , android.view.View anchor
        , RenreLorBinding renreLor
        , FlatButton actionButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.imageviewLevel1 = imageviewLevel1;
        this.imageviewLevel2 = imageviewLevel2;
        this.imageviewLevel3 = imageviewLevel3;
        this.mapFocusArea = mapFocusArea;
        this.getCard = getCard;
        this.divider = divider;
        this.sequenceView = sequenceView;
        this.profileMenu = profileMenu;
        this.mapContainer = mapContainer;
        // Typed as the base class, so callers see only its fields and setMapViewModel.
        this.bottomSheetFull = bottomSheetFull;
        this.scrim = scrim;
        // The field names differ from the parameters: header holds the searchView argument and
        // headerDivider holds the anchor argument.
        this.header = searchView;
        this.headerDivider = anchor;
        this.renreLor = renreLor;
        this.actionButton = actionButton;
    }
    public abstract void setMapViewModel(@Nullable MapViewModel MapViewModel);
}
