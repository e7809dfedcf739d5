/*
 * Connects the registration screen's views to a RegistrationViewModel by forwarding the text of
 * eight input fields to it when their focus changes. The constructor maps the inflated layout into
 * a 29-slot array and hands the views to the base class. It then builds eight FocusChangeListener
 * objects with ids 1 to 8 and calls invalidateAll(). The first executeBindings() pass attaches
 * each listener to its input through FocusUtils. When focus changes, onFocusChange() picks the
 * input by id and calls onEditTextChanged on the current view model. mDirtyFlags, guarded by
 * synchronized(this), is the state shared by the setters, the change callbacks and
 * executeBindings().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.binding.listener.FocusChangeListener;
import app.screens.FocusUtils;

import com.galmetia.network.R;
import com.galmetia.network.viewModel.RegistrationViewModel;

/**
 * Each FocusChangeListener built in the constructor receives this object as its FocusCallback
 * together with an id, and onFocusChange() below is the FocusCallback method that takes that id as
 * sourceId.
 */
public class RegistrationBindingImpl extends RegistrationBinding  implements FocusChangeListener.FocusCallback {

    /**
     * Maps a layout view id to its slot in the bindings array, covering slots 9 to 28 only. It is
     * static and filled once, so every instance shares it. Slots 0 to 8 have no entry here; they
     * hold the root ScrollView and the eight FontEditText inputs.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.signUpView, 9);
        sViewsWithIds.put(com.lokalise.sdk.R.id.title, 10);
        sViewsWithIds.put(R.id.gender_radio, 11);
        sViewsWithIds.put(R.id.male, 12);
        sViewsWithIds.put(R.id.female, 13);
        sViewsWithIds.put(R.id.non, 14);
        sViewsWithIds.put(R.id.register_last_name_view, 15);
        sViewsWithIds.put(R.id.register_first_name_view, 16);
        sViewsWithIds.put(R.id.register_email_view, 17);
        sViewsWithIds.put(R.id.register_phone_view, 18);
        sViewsWithIds.put(R.id.set_password_view, 19);
        sViewsWithIds.put(R.id.repeat_password_view, 20);
        sViewsWithIds.put(R.id.address1, 21);
        sViewsWithIds.put(R.id.address2, 22);
        sViewsWithIds.put(R.id.address3_view, 23);
        sViewsWithIds.put(R.id.birthYear, 24);
        sViewsWithIds.put(R.id.birthMonth, 25);
        sViewsWithIds.put(R.id.birthDay, 26);
        sViewsWithIds.put(R.id.identification_view, 27);
        sViewsWithIds.put(R.id.emailSignUpButton, 28);
    }

    // dirty flags: 0x1L = viewModel, 0x2L = invalidate all
    public long mDirtyFlags = -1L;
    /**
     * Root ScrollView from slot 0; the constructor clears its tag along with the inputs'.
     */
    public final ScrollView mboundView0;
    /**
     * The constructor creates each callback once with an id from 1 to 8. onFocusChange switches
     * on that id, so renumbering a callback means changing the matching case too.
     */
    public final View.OnFocusChangeListener mCallback2;
    public final View.OnFocusChangeListener mCallback8;
    public final View.OnFocusChangeListener mCallback6;
    public final View.OnFocusChangeListener mCallback4;
    public final View.OnFocusChangeListener mCallback5;
    public final View.OnFocusChangeListener mCallback1;
    public final View.OnFocusChangeListener mCallback7;
    public final View.OnFocusChangeListener mCallback3;

    public RegistrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the root and its descendants into a 29-slot array, one slot per index 0 to 28;
        // null means the layout has no included layouts. The private constructor then reads every
        // slot by its fixed index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    /**
     * The 1 passed to super is the number of observed local fields. Only slot 0, the view model,
     * is used, as onFieldChange() shows.
     */
    private RegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the exact type the base constructor expects. Moving a view to
        // another slot, or changing its type in the layout, fails here with a ClassCastException
        // when the screen is inflated.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[21]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[22]
                , (com.galmetia.network.ui.control.FontEditText) bindings[7]
                , (com.google.android.material.textfield.TextInputLayout) bindings[23]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[26]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[25]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[24]
                , (com.galmetia.network.ui.control.FlatButton) bindings[28]
                , (android.widget.RadioButton) bindings[13]
                , (android.widget.RadioGroup) bindings[11]
                , (com.galmetia.network.ui.control.FontEditText) bindings[8]
                , (com.google.android.material.textfield.TextInputLayout) bindings[27]
                , (android.widget.RadioButton) bindings[12]
                , (android.widget.RadioButton) bindings[14]
                , (com.galmetia.network.ui.control.FontEditText) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[17]
                , (com.galmetia.network.ui.control.FontEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputLayout) bindings[16]
                , (com.galmetia.network.ui.control.FontEditText) bindings[1]
                , (com.google.android.material.textfield.TextInputLayout) bindings[15]
                , (com.galmetia.network.ui.control.FontEditText) bindings[4]
                , (com.google.android.material.textfield.TextInputLayout) bindings[18]
                , (com.galmetia.network.ui.control.FontEditText) bindings[6]
                , (com.google.android.material.textfield.TextInputLayout) bindings[20]
                , (com.galmetia.network.ui.control.FontEditText) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (com.galmetia.network.ui.control.FlatButton) bindings[10]
        );
        // Clears the tags that the nine views from slots 0 to 8 carried when they were mapped; the
        // root then gets this binding under R.id.dataBinding instead.
        this.address3.setTag(null);
        this.identificationNumber.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.registerEmail.setTag(null);
        this.registerFirstName.setTag(null);
        this.registerLastName.setTag(null);
        this.registerPhone.setTag(null);
        this.repeatPassword.setTag(null);
        this.setPassword.setTag(null);
        // Storing this binding on the root lets DataBindingUtil.getBinding(root) return it later.
        root.setTag(R.id.dataBinding, this);
        // Each listener keeps this binding and its own id. None is attached to a view yet; that
        // happens in executeBindings().
        this.mCallback2 = new FocusChangeListener(this, 2);
        this.mCallback8 = new FocusChangeListener(this, 8);
        this.mCallback6 = new FocusChangeListener(this, 6);
        this.mCallback4 = new FocusChangeListener(this, 4);
        this.mCallback5 = new FocusChangeListener(this, 5);
        this.mCallback1 = new FocusChangeListener(this, 1);
        this.mCallback7 = new FocusChangeListener(this, 7);
        this.mCallback3 = new FocusChangeListener(this, 3);
        // This call must come last, after every field and callback is assigned. It sets the
        // invalidate-all bit 0x2, and only that bit makes executeBindings() attach the callbacks.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange() for observed slot 0. Only fieldId 0 sets bit 0x1 and returns
     * true, which makes the base class request a rebind; any other fieldId returns false and
     * nothing is scheduled. Because executeBindings() acts on 0x2 only, a rebind caused here
     * changes no view.
     */
    public final boolean onChangeViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts. mDirtyFlags starts at -1, so this is true even before the
        // constructor's invalidateAll() replaces it with 0x2, and it stays true until
        // executeBindings() zeroes it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: a pending 0x1 is dropped, because the full pass driven by 0x2
            // covers it. For example, flags 0x1 become 0x2, not 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the view model registered by setViewModel(), is the only observed field; any
        // other slot returns false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel(fieldId);
    }

    @Override
    public void setViewModel(RegistrationViewModel ViewModel) {
        // Moves observation in slot 0 from the old view model to the new one before the field is
        // assigned, so the new one's changes reach onFieldChange() with localFieldId 0. Passing
        // null removes the observation and leaves viewModel null, and onFocusChange() then does
        // nothing.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x1 is set, and executeBindings() acts on 0x2 alone, so a new view model attaches no
            // listeners. The callbacks read viewModel when they fire, so they still reach the new
            // one.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that a property changed, before the rebind is
        // requested.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one synchronized block. A change that arrives while
        // this pass runs sets new bits and is handled by a later pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the invalidate-all bit attaches the listeners. That bit is set by invalidateAll()
        // and is also present in the starting value -1, so the listeners are attached again on
        // each full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            // Inputs and callbacks are paired out of order: address3 gets 7, registerLastName gets 1,
            // and so on. Each pair must match the onFocusChange case that reads the same input.
            FocusUtils.attachFocusListener(this.address3, this.mCallback7);
            FocusUtils.attachFocusListener(this.identificationNumber, this.mCallback8);
            FocusUtils.attachFocusListener(this.registerEmail, this.mCallback3);
            FocusUtils.attachFocusListener(this.registerFirstName, this.mCallback2);
            FocusUtils.attachFocusListener(this.registerLastName, this.mCallback1);
            FocusUtils.attachFocusListener(this.registerPhone, this.mCallback4);
            FocusUtils.attachFocusListener(this.repeatPassword, this.mCallback6);
            FocusUtils.attachFocusListener(this.setPassword, this.mCallback5);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onFocusChange(int sourceId , android.view.View callbackArg_0, boolean callbackArg_1) {
        // viewModel is read once into a local, so every case sees one value. The focus flag is
        // never checked, so gaining and losing focus both forward the text. A null view model or
        // an unknown sourceId does nothing.
        boolean viewModelJavaLangObjectNull = false;
        com.galmetia.network.viewModel.RegistrationViewModel viewModel = this.viewModel;

        // Example: when focus leaves registerEmail, the listener with id 3 fires and case 3 runs.
        // The view model then receives registerEmail and the text it holds at that moment. Every
        // case reads the text at event time, so the view model gets the field's current contents.
        switch(sourceId) {
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.address3;
                    if(setterValue != null){
                        this.address3.getText();
                        viewModel.onEditTextChanged(this.address3, this.address3.getText());
                    }
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.registerLastName;
                    if(setterValue != null){
                        this.registerLastName.getText();
                        viewModel.onEditTextChanged(this.registerLastName, this.registerLastName.getText());
                    }
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.registerFirstName;
                    if(setterValue != null){
                        this.registerFirstName.getText();
                        viewModel.onEditTextChanged(this.registerFirstName, this.registerFirstName.getText());
                    }
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.registerEmail;
                    if(setterValue != null){
                        this.registerEmail.getText();
                        viewModel.onEditTextChanged(this.registerEmail, this.registerEmail.getText());
                    }
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.identificationNumber;
                    if(setterValue != null){
                        this.identificationNumber.getText();
                        viewModel.onEditTextChanged(this.identificationNumber, this.identificationNumber.getText());
                    }
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.registerPhone;
                    if(setterValue != null){
                        this.registerPhone.getText();
                        viewModel.onEditTextChanged(this.registerPhone, this.registerPhone.getText());
                    }
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.repeatPassword;
                    if(setterValue != null){
                        this.repeatPassword.getText();
                        viewModel.onEditTextChanged(this.repeatPassword, this.repeatPassword.getText());
                    }
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.galmetia.network.ui.control.FontEditText setterValue = this.setPassword;
                    if(setterValue != null){
                        this.setPassword.getText();
                        viewModel.onEditTextChanged(this.setPassword, this.setPassword.getText());
                    }
                }
                break;
            }
        }
    }
}
