/*
 * Adapts Android's focus callback to FocusCallback, passing along the fixed focusId given at
 * construction so one receiver can tell its focus listeners apart.
 */
package app.binding.listener;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int focusId;
    public final FocusCallback callback;

    public FocusChangeListener(FocusCallback callback, int focusId) {
        this.callback = callback;
        this.focusId = focusId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.callback.onFocusChange(focusId, v, hasFocus);
    }

    public interface FocusCallback {

        void onFocusChange(int focusId, View view, boolean hasFocus);

    }
}
