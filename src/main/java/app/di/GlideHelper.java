package app.di;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * Static entry points that return the app's GlideRequestManager subclass. Both casts assume the
 * managers handed out for the context are of that type.
 */
public final class GlideHelper {

    private GlideHelper() {}

    @NonNull
    public static GlideRequestManager getManager(@NonNull Context context) {
        return (GlideRequestManager) f.d.a.c.e(context);
    }

    /**
     * Uses the request manager of the nearest fragment that encloses the view, falling back to the
     * activity's manager. When the first check passes, or no activity is found, the application
     * context's manager is used instead.
     */
    @NonNull
    public static GlideRequestManager getManagerForView(@NonNull View view) {
        f.d.a.n.l retriever = f.d.a.c.c(view.getContext());
        Objects.requireNonNull(retriever);
        f.d.a.i requestManager;
        if (f.d.a.s.k.g()) {
            requestManager = retriever.f(view.getContext().getApplicationContext());
        } else {
            Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = f.d.a.n.l.a(view.getContext());
            if (activity != null) {
                boolean isFragmentActivity = activity instanceof n.m.b.m;
                Fragment fragment = null;
                android.app.Fragment appFragment = null;
                if (isFragmentActivity) {
                    n.m.b.m fragmentActivity = (n.m.b.m) activity;
                    // The map is cleared before it is filled and again after the walk, so no views
                    // or fragments stay referenced between calls.
                    retriever.f_4.clear();
                    f.d.a.n.l.c(fragmentActivity.getSupportFragmentManager().M(), retriever.f_4);
                    View contentView = fragmentActivity.findViewById(android.R.id.content);
                    // Walk up the view hierarchy until a view that belongs to a fragment is found
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        fragment = retriever.f_4.get(view);
                        // Stop at the first view mapped to a fragment, or where the parent is not
                        // a View, so the cast to View on the next step cannot fail.
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.f_4.clear();
                    requestManager = fragment != null ? retriever.g(fragment) : retriever.h(fragmentActivity);
                } else {
                    retriever.g.clear();
                    retriever.b(activity.getFragmentManager(), retriever.g);
                    View contentView = activity.findViewById(android.R.id.content);
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        appFragment = retriever.g.get(view);
                        if (appFragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    if (appFragment == null) {
                        requestManager = retriever.e(activity);
                    } else {
                        // A fragment with no activity has nothing to build a manager from, so
                        // loading is refused here.
                        if (appFragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!f.d.a.s.k.g()) {
                            FragmentManager childFragmentManager = appFragment.getChildFragmentManager();
                            requestManager = retriever.d(appFragment.getActivity(), childFragmentManager, appFragment, appFragment.isVisible());
                        } else {
                            requestManager = retriever.f(appFragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.f(view.getContext().getApplicationContext());
            }
        }
        return (GlideRequestManager) requestManager;
    }

}
