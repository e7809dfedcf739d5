/*
 * Abstract binding that keeps a RenreLorViewModel, a MapFragment.ResultListener and the
 * LottieAnimationView passed in by a subclass constructor; subclasses decide how each setter marks
 * bindings dirty and schedules a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galmetia.network.ui.map.MapFragment;
import com.galmetia.network.viewModel.RenreLorViewModel;

public abstract class RenreLorBinding extends ViewDataBinding {
    public RenreLorViewModel renreLorViewModel;
    public MapFragment.ResultListener mapFragmentListener;
    public final LottieAnimationView animationView;

    public RenreLorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animationView
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields a subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
    }

    public abstract void setRenreLorViewModel(
        RenreLorViewModel variable);
    public abstract void setMapFragmentListener(MapFragment.ResultListener listener) ;
}
