package app.di;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Objects;

/**
 * Static entry points that return the app's GlideRequestManager subclass. The casts assume the
 * managers handed out for the context are of that type.
 */
public final class GlideHelper {

    private GlideHelper() {}

    @NonNull
    public static GlideRequestManager getManager(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return getManager(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        return getManagerForView(view);
    }

    /**
     * Uses the request manager of the nearest fragment that encloses the view, falling back to the
     * activity's manager. Off the main thread, or when no activity is found, the application
     * context's manager is used instead.
     */
    @NonNull
    public static GlideRequestManager getManagerForView(@NonNull View view) {
        RequestManagerRetriever retriever = Glide.get(view.getContext()).getRequestManagerRetriever();
        Objects.requireNonNull(retriever);
        return (GlideRequestManager) retriever.get(view);
    }

}
