package app.binding.listener;

import android.view.View;

import com.galmetia.network.viewModel.SignInViewModel;

import app.databinding.SignInBinding2;

/**
 * The callback must be a SignInBinding2, otherwise the cast throws on the first long click.
 */
public final class LongClickListener implements View.OnLongClickListener {

    public final LongClickCallback callback;

    public LongClickListener(LongClickCallback callback, int clickId) {
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View v) {
        SignInViewModel m = ((SignInBinding2) this.callback).mViewModel;
        boolean bJavaLangObjectNull = (m != null);
        if (bJavaLangObjectNull) {
            return m.loadDevData(v);
        } else {
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }

    public interface LongClickCallback {

    }
}
