/*
 * Forwards a long click to the SignInViewModel held by the callback binding and returns whatever
 * that view model's loadDevData gives back.
 */
package app.binding.listener;

import android.view.View;

import com.galmetia.network.viewModel.SignInViewModel;

import app.databinding.SignInBindingImpl;

/**
 * The callback must be a SignInBindingImpl, otherwise the cast throws on the first long click.
 */
public final class LongClickListener implements View.OnLongClickListener {

    public final LongClickCallback callback;

    public LongClickListener(LongClickCallback callback, int clickId) {
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        SignInViewModel m = ((SignInBindingImpl) this.callback).mViewModel;
        boolean bJavaLangObjectNull = (m != null);
        if (bJavaLangObjectNull) {
            return m.loadDevData(v);
        } else {
            // With no view model set, the long click is reported as not consumed.
            return false;
        }
    }

    public interface LongClickCallback {

    }
}
