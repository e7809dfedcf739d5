// Stand-in for the runtime side of Kotlin Android Extensions' synthetic view properties
// (kotlinx.android.synthetic), whose compiler plugin no longer runs: the properties in main/<layout>/
// look their view up through this class.
package kotlinx.android.synthetic;

import android.view.View;
import androidx.fragment.app.Fragment;

public final class SyntheticViews {
    private SyntheticViews() { }

    /**
     * The view with this id in the fragment's view, or null while the fragment has no view. The
     * result has no nullability annotation, so Kotlin callers may use it as nullable or not, as
     * with the plugin.
     */
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
