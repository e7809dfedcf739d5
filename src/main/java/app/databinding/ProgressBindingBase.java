/*
 * Base for the progress overlay binding, holding the single ProgressBar reference that subclasses
 * show or hide.
 */
package app.databinding;

import android.view.View;

public abstract class ProgressBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.ProgressBar progressBar;
public ProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
}
