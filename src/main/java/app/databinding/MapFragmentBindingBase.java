/*
 * Defines the map screen binding: a MapViewModel slot plus sixteen retained references, three of
 * which hold binding types (profileMenu, bottomSheetFull, renreLor) rather than views. Of the
 * twenty-three constructor arguments, capsuleImage, separator, locationResultLayout,
 * profileContainer, bottomSheetContainer, searchButton and headerLayout are not stored. The header
 * field takes the searchView argument instead.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.viewModel.MapViewModel;

public abstract class MapFragmentBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * Nothing here writes it, so it stays null unless a subclass does.
     */
    public MapViewModel mMapViewModel;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.ImageView openProfileMenu;
    public final android.widget.ImageView imageviewLevel2;
    public final android.widget.ImageView buttonSupport;
    public final android.view.View contractBanner;
    public final CardView getCard;
    public final android.view.View footerView;
    public final com.galmetia.network.ui.animation.SequenceImgTextureView sequenceView;
    public final ProfileMenuBinding profileMenu;
    public final com.galmetia.network.ui.map.MapContainer mapContainer;
    /**
     * Typed as the abstract bottom sheet base, so its views are read through that type's fields.
     */
    public final MapBottomSheetBindingBase bottomSheetFull;
    public final android.view.View scrim;
    /**
     * Typed LinearLayout to match the searchView argument it receives.
     */
    public final LinearLayout header;
    public final android.view.View rightMenu;
    public final RenreLorBinding renreLor;
    public final FlatButton actionButton;
/**
 * Arguments must come in this exact order. Several share a type, so a swap still compiles.
 */
public MapFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.ImageView openProfileMenu
        , android.widget.ImageView imageviewLevel2
        , android.widget.ImageView buttonSupport
        , android.view.View contractBanner
        , CardView getCard
        , android.widget.ImageView capsuleImage
        , android.view.View footerView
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
        , android.view.View rightMenu
        , RenreLorBinding renreLor
        , FlatButton actionButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.openProfileMenu = openProfileMenu;
        this.imageviewLevel2 = imageviewLevel2;
        this.buttonSupport = buttonSupport;
        this.contractBanner = contractBanner;
        this.getCard = getCard;
        this.footerView = footerView;
        this.sequenceView = sequenceView;
        this.profileMenu = profileMenu;
        this.mapContainer = mapContainer;
        this.bottomSheetFull = bottomSheetFull;
        this.scrim = scrim;
        // header holds the searchView argument.
        this.header = searchView;
        this.rightMenu = rightMenu;
        this.renreLor = renreLor;
        this.actionButton = actionButton;
    }
    public abstract void setMapViewModel(@Nullable MapViewModel MapViewModel);
}
