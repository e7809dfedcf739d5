/*
 * Declares the base binding for the green-hour layout. Of the six views passed to the constructor,
 * only the day spinner, the image and the Lottie animation view are kept in fields; the image and
 * animation fields take the values passed as greenHourImage and greenHourLottie.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galmetia.network.maputil.greenhour.DayOfWeekSpinner;

public abstract class DayOfWeekBinding extends ViewDataBinding {
  public final DayOfWeekSpinner daySpinner;

  public final ImageView image;

  public final LottieAnimationView lottieView;

  public DayOfWeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DayOfWeekSpinner daySpinner, Layer greenHourDescription, Flow greenHourDescriptionFlow,
      ImageView greenHourImage, LottieAnimationView greenHourLottie, TextView greenHourText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.daySpinner = daySpinner;
    this.image = greenHourImage;
    this.lottieView = greenHourLottie;
  }
}
