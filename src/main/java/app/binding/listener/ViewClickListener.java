/*
 * Adapts Android's click callback to ClickCallback, forwarding each click with the fixed clickId
 * given at construction so one receiver can route clicks from many views.
 */
package app.binding.listener;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    public final int clickId;
    public final ClickCallback callback;

    public ViewClickListener(ClickCallback callback, int clickId) {
        this.callback = callback;
        this.clickId = clickId;
    }

    @Override
    public void onClick(View view) {
        this.callback.onViewClick(clickId, view);
    }

    public interface ClickCallback {

        void onViewClick(int clickId, View view);
    }
}
