/*
 * Abstract base for map-picker bindings: it holds the two view models a layout can bind and three
 * of the views passed in, and leaves the two setters, with their dirty bits and observer
 * registration, to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galmetia.network.viewModel.MapViewModel;
import com.galmetia.network.viewModel.WebViewMapPickerViewModel;

public abstract class MapPickerBinding extends ViewDataBinding {
    public MapViewModel mapViewModel;
    public WebViewMapPickerViewModel webMapViewModel;
    public final TextView addressText;
    public final Button appointButton;
    public final TextView title;

    /**
     * icon and vmTitle are accepted as arguments but are not stored in any field.
     */
    public MapPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView addressText
        , Button appointButton
        , ImageView icon
        , TextView title
        , TextView vmTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressText = addressText;
        this.appointButton = appointButton;
        this.title = title;
    }

    public abstract void setWebViewMapPickerViewModel(WebViewMapPickerViewModel variable);

    public abstract void setMapViewModel(MapViewModel variable);
}
