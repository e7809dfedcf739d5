/*
 * Binds the green-hour layout by writing today's day name into the day spinner. Construction maps
 * seven view slots, clears tags on the views located by tag, registers the binding on the root and
 * calls invalidateAll. executeBindings then reads the current date only when bit 0x1 is set.
 * Nothing in this class sets any other bit, so the day text changes only on a later invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.galmetia.network.R;
import com.galmetia.network.maputil.greenhour.DayOfWeekSpinner;

import org.joda.time.DateTime;

public class GreenHourBindingImpl extends DayOfWeekBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 are found by id; slot 0, the root ConstraintLayout, and slot 1, the day
        // spinner, are found by tag.
        sViewsWithIds.put(R.id.green_hour_lottie, 2);
        sViewsWithIds.put(R.id.green_hour_image, 3);
        sViewsWithIds.put(R.id.green_hour_description, 4);
        sViewsWithIds.put(R.id.green_hour_description_flow, 5);
        sViewsWithIds.put(R.id.green_hour_text, 6);
    }
    public final ConstraintLayout mboundView0;

    public GreenHourBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private GreenHourBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DayOfWeekSpinner) bindings[1]
            , (Layer) bindings[4]
            , (Flow) bindings[5]
            , (ImageView) bindings[3]
            , (LottieAnimationView) bindings[2]
            , (TextView) bindings[6]
            );
        // Tags are cleared only on the two views located by tag; the five views found by id keep
        // theirs.
        this.daySpinner.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String datetimeNowGetDayOfWeekAsText = null;
        DateTime datetimeNow = null;

        // DateTime.now() uses the default time zone and getAsText the default locale, so the text
        // is the local weekday name, in the device language, at the moment of the rebind.
        if ((dirtyFlags & 0x1L) != 0) {
                    datetimeNow = DateTime.now();

                    datetimeNowGetDayOfWeekAsText = datetimeNow.dayOfWeek().getAsText();
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Both checks test the same bit, so the text is written only in a pass where it was
            // computed, and the null default is never applied.
            TextViewBindingAdapter.setText(this.daySpinner, datetimeNowGetDayOfWeekAsText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
