/*
 * Abstract base for a map picker binding. It holds a back image, back text, a map view and the
 * binding of a nested picker layout, plus web view and map view model variables. The constructor
 * keeps four of its five view arguments and does not store mapPickerContainer. Subclasses supply
 * the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galmetia.network.viewModel.MapViewModel;
import com.galmetia.network.viewModel.WebViewMapPickerViewModel;
import com.google.android.gms.maps.MapView;

public abstract class MapPickerBaseBinding extends ViewDataBinding {
    // views
    public final ImageView backImage;
    public final TextView backText;
    /**
     * This is the binding object of an included layout rather than a view.
     */
    public final MapPickerBinding pickerBinding;
    public final MapView mapView;
    // variables
    public WebViewMapPickerViewModel webViewModel;
    public MapViewModel mapModel;

    public MapPickerBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView backImage
            , TextView backText
            , MapPickerBinding pickerBinding
            , MapView mapView
            , View mapPickerContainer
    ) {
        super(bindingComponent, root, localFieldCount);

        this.backImage = backImage;
        this.backText = backText;
        this.pickerBinding = pickerBinding;
        this.mapView = mapView;
    }

    public abstract void setWebViewModel(WebViewMapPickerViewModel webViewModel);

    public abstract void setMapModel(MapViewModel mapModel);
}
