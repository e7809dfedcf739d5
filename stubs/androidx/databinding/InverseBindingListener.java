/*
 * Stand-in for androidx.databinding.InverseBindingListener (databinding-runtime, not served): told
 * when a view's bound attribute was changed by the user, so the value can be written back.
 */
package androidx.databinding;

public interface InverseBindingListener {

    void onChange();
}
