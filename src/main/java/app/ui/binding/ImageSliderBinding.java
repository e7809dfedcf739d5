/*
 * Holds typed references to the title text, the image slider list and a single image of one
 * layout, each set once in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galmetia.network.maputil.ui.ImagesSliderRecyclerView;

public final class ImageSliderBinding {

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ImagesSliderRecyclerView imagesSlider;

    @NonNull
    public final AppCompatImageView image;

    public ImageSliderBinding(@NonNull View root, @NonNull AppCompatTextView title, @NonNull ImagesSliderRecyclerView slider, @NonNull AppCompatImageView image) {
        this.title = title;
        this.imagesSlider = slider;
        this.image = image;
    }

}
