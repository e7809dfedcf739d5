/*
 * Stand-in for androidx.databinding.Observable (databinding-common, not on the class path): an
 * object whose property changes can be watched.
 */
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId 0 means every property may have changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
