/*
 * Stand-in for androidx.databinding.PropertyChangeRegistry (databinding-runtime, not served): the
 * callbacks of one Observable; each callback is held once, and a notification reaches the callbacks
 * registered when it starts.
 */
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

public class PropertyChangeRegistry {

    private final CopyOnWriteArrayList<Observable.OnPropertyChangedCallback> mCallbacks =
            new CopyOnWriteArrayList<>();

    public void add(Observable.OnPropertyChangedCallback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    public void remove(Observable.OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyCallbacks(Observable sender, int arg, Void arg2) {
        for (Observable.OnPropertyChangedCallback callback : mCallbacks) {
            callback.onPropertyChanged(sender, arg);
        }
    }
}
