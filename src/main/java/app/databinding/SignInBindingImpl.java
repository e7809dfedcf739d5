/*
 * Binds the sign-in layout to a SignInViewModel: five observable values (flavor, password, email,
 * geass, debug) flow into the views, four text watchers write edits back into the model, and
 * clicks, a long click, focus changes and the password field's editor action are routed by integer
 * id into the model's methods. Changes are recorded as bits in mDirtyFlags under a lock, and
 * executeBindings later takes and clears them, touching only the views whose bits are set. The
 * constructor must end with invalidateAll() so the first pass attaches every listener and reads
 * every value; setViewModel sets the view-model bit, which re-reads all five values from the new
 * model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.listener.FocusChangeListener;
import app.binding.listener.LongClickListener;
import app.binding.listener.ViewClickListener;
import app.screens.EditorActionListener;
import app.screens.FocusUtils;

import com.galmetia.network.R;
import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.FontEditText;
import com.galmetia.network.viewModel.SignInViewModel;

/**
 * Serves as the receiver for all three listener types, so each listener it builds calls back into
 * this object's onViewClick or onFocusChange, where the case is picked by the id the listener was
 * built with.
 */
public class SignInBindingImpl extends SignInBinding implements ViewClickListener.ClickCallback, FocusChangeListener.FocusCallback, LongClickListener.LongClickCallback {

    public static final SparseIntArray sViewsWithIds;
    /**
     * Root layout taken from slot 0 of the mapped views; it is the only mapped view not handed to
     * the superclass.
     */
    public final RelativeLayout mboundView0;
    /**
     * Built once in the constructor and attached only when executeBindings sees the full-rebind
     * bit 64, so later value changes never replace them.
     */
    public final View.OnFocusChangeListener mCallback3;
    public final View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback6;
    public final View.OnClickListener mCallback7;
    public final View.OnFocusChangeListener mCallback8;
    public final View.OnClickListener mCallback9;
    public final View.OnLongClickListener mCallback10;
    /**
     * Copies mAccountText's value into the view model's geass field. Does nothing while no view
     * model is set or that field is null.
     */
    public InverseBindingListener geassTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {

            String textValue = TextViewBindingAdapter.getTextString(mAccountText);

            SignInViewModel viewModel = mViewModel;
            boolean javaLangObjectJavaLangObjectViewModelNull = (viewModel != null);
            if (javaLangObjectJavaLangObjectViewModelNull) {

                ObservableField<String> signInVMObservableGeass = viewModel.getObservableGeass();
                boolean observableGeassJavaLangObjectNull = (signInVMObservableGeass != null);
                if (observableGeassJavaLangObjectNull) {

                    signInVMObservableGeass.set(textValue);
                }
            }
        }
    };
    /**
     * Writes mEmailInput's text into the view model's email field, skipping silently when the view
     * model or that field is null; executeBindings attaches it as the after-change hook of the
     * field's text watcher.
     */
    public InverseBindingListener emailTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {

            String textValue = TextViewBindingAdapter.getTextString(mEmailInput);

            SignInViewModel viewModel = mViewModel;
            boolean javaLangObjectJavaLangObjectViewModelNull = (viewModel != null);
            if (javaLangObjectJavaLangObjectViewModelNull) {

                ObservableField<String> signInVMObservableEmail = viewModel.getObservableEmail();
                boolean observableEmailJavaLangObjectNull = (signInVMObservableEmail != null);
                if (observableEmailJavaLangObjectNull) {

                    signInVMObservableEmail.set(textValue);
                }
            }
        }
    };
    /**
     * Same pattern for mPasswordInput and the view model's password field.
     */
    public InverseBindingListener passwordTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {

            String textValue = TextViewBindingAdapter.getTextString(mPasswordInput);

            SignInViewModel viewModel = mViewModel;
            boolean javaLangObjectJavaLangObjectViewModelNull = (viewModel != null);
            if (javaLangObjectJavaLangObjectViewModelNull) {

                ObservableField<String> signInVMObservablePassword = viewModel.getObservablePassword();
                boolean observablePasswordJavaLangObjectNull = (signInVMObservablePassword != null);
                if (observablePasswordJavaLangObjectNull) {

                    signInVMObservablePassword.set(textValue);
                }
            }
        }
    };
    /**
     * Same as the geass watcher, for mFlavorText and the flavor field.
     */
    public InverseBindingListener flavorTextWatcher = new InverseBindingListener() {

        @Override
        public void onChange() {

            String textValue = TextViewBindingAdapter.getTextString(mFlavorText);

            SignInViewModel viewModel = mViewModel;
            boolean javaLangObjectJavaLangObjectViewModelNull = (viewModel != null);
            if (javaLangObjectJavaLangObjectViewModelNull) {

                ObservableField<String> signInVMObservableFlavor = viewModel.getObservableFlavor();
                boolean observableFlavorJavaLangObjectNull = (signInVMObservableFlavor != null);
                if (observableFlavorJavaLangObjectNull) {

                    signInVMObservableFlavor.set(textValue);
                }
            }
        }
    };
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces this with 64 before any
     * rebind can run.
     */
    public long mDirtyFlags = -1L;
    static {
        // Maps view ids to slots in the bindings array: mapBindings fills slots 7 to 13 from this
        // table, and the constructor then casts each slot to the widget type it expects, so a view
        // of another type at one of these ids fails there with a ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.signInView, 7);
        sViewsWithIds.put(R.id.email_text, 8);
        sViewsWithIds.put(R.id.password_text, 9);
        sViewsWithIds.put(R.id.forgetPassword, 10);
        sViewsWithIds.put(R.id.button_view, 11);
        sViewsWithIds.put(R.id.cancelButton, 12);
        sViewsWithIds.put(R.id.signInButton, 13);
    }

    public SignInBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 14 covers slots 0 through 13, one slot for each view the constructor
        // reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    // The views are looked up once before being handed to the superclass.
    private SignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 6 is the number of observable slots this binding can register; the local ids 0 to 5
        // used by updateRegistration and onFieldChange must stay inside it.
        super(bindingComponent, root, 6, (FlatButton) bindings[5]
        , (LinearLayout) bindings[11]
        , (FlatButton) bindings[12]
        , (FontEditText) bindings[2]
        , (FlatButton) bindings[8]
        , (FlatButton) bindings[10]
        , (ImageView) bindings[1]
        , (FontEditText) bindings[3]
        , (FlatButton) bindings[9]
        , (FlatButton) bindings[4]
        , (FlatButton) bindings[13]
        , (LinearLayout) bindings[6]
        , (ConstraintLayout) bindings[7]
        );

        // Clears the binding tags these views carried in the layout, now that they have been
        // located.
        this.mAccountText.setTag(null);
        this.mEmailInput.setTag(null);
        this.mLogoImage.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mPasswordInput.setTag(null);
        this.mFlavorText.setTag(null);
        this.mSignInButtonView.setTag(null);
        // Stores this binding on the root view so it can later be fetched from that view.
        root.setTag(R.id.dataBinding, this);

        // Each id must match a case in onViewClick or onFocusChange, and an id with no case is
        // silently ignored. Click ids 3 and 7 both sign in: one is reached from the password
        // field's editor action and the other from the sign-in button.
        this.mCallback5 = new ViewClickListener(this, 6);
        this.mCallback8 = new FocusChangeListener(this, 4);
        this.mCallback3 = new FocusChangeListener(this, 2);
        this.mCallback9 = new ViewClickListener(this, 7);
        this.mCallback6 = new ViewClickListener(this, 5);
        this.mCallback7 = new ViewClickListener(this, 3);
        this.mCallback10 = new LongClickListener(this, 1);
        // Must run last: it sets bit 64 and requests a rebind, and that first executeBindings pass
        // attaches every listener built above and reads all five observables.
        invalidateAll();
    }

    /**
     * Focus ids 4 and 2 push the password or email field's current text to the view model on every
     * focus change, gained or lost, since hasFocus is not checked; other ids and a null view model
     * do nothing.
     */
    @Override
    public final void onFocusChange(int c, View v, boolean h) {

        switch(c)
        {
            case 4:
            {

                SignInViewModel viewModel = this.mViewModel;

                boolean bJavaLangObjectNull = (viewModel == null);
                if (bJavaLangObjectNull == false)
                {

                    FontEditText aNull = this.mPasswordInput;
                    // A missing view ends this case without calling the view model.
                    if (aNull == null)
                    {

                        break;
                    }
                    aNull.getText();

                    FontEditText control = this.mPasswordInput;

                    viewModel.onEditTextChanged(control, control.getText());
                }

                break;
            }
            case 2:
            {

                SignInViewModel viewModel = this.mViewModel;

                boolean bJavaLangObjectNull = (viewModel == null);
                if (bJavaLangObjectNull == false)
                {

                    FontEditText aNull = this.mEmailInput;
                    if (aNull == null)
                    {

                        break;
                    }
                    aNull.getText();

                    FontEditText control = this.mEmailInput;

                    viewModel.onEditTextChanged(control, control.getText());
                }

                break;
            }

        }
    }

    /**
     * Dispatches click ids to view model actions; each case does nothing while no view model is
     * set, and an id without a case has no effect.
     */
    @Override
    public final void onViewClick(int i, View view) {

        switch(i)
        {
            // Reached from mSignInButtonView.
            case 7:
            {
                SignInViewModel viewModel = this.mViewModel;

                boolean bJavaLangObjectNull = (viewModel == null);
                if (bJavaLangObjectNull == false)
                {

                    viewModel.attemptToSignIn();
                }

                return;
            }
            // Reached from the password field's editor action through mCallback7, so submitting
            // from the keyboard signs in the same way as the button.
            case 3:
            {
                SignInViewModel viewModel = this.mViewModel;

                boolean bJavaLangObjectNull = (viewModel == null);
                if (bJavaLangObjectNull == false)
                {

                    viewModel.attemptToSignIn();
                }

                return;
            }
            // Reached from mAccountText.
            case 6:
            {
                SignInViewModel viewModel = this.mViewModel;

                boolean bJavaLangObjectNull = (viewModel == null);
                if (bJavaLangObjectNull == false)
                {

                    viewModel.switchAccount();
                }

                return;
            }
            // Reached from mFlavorText.
            case 5:
            {
                SignInViewModel viewModel = this.mViewModel;

                boolean bJavaLangObjectNull = (viewModel == null);
                if (bJavaLangObjectNull == false)
                {

                    viewModel.switchFlavor();
                }

                return;
            }

        }
    }

    /**
     * Bits of mDirtyFlags: 1 flavor, 2 password, 4 email, 8 geass, 16 view model, 32 debug, 64
     * full rebind. Every value mask below includes 16 and 64, so a new view model or
     * invalidateAll() re-reads everything.
     */
    @Override
    public void executeBindings() {

        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean debugJavaLangBooleanFalse = false;
        int debugFlavorTextVISIBLE = 0;
        int debugAccountTextVISIBLE = 0;
        java.lang.String observableEmailJavaLangObjectNull = null;
        java.lang.String observableGeassJavaLangObjectNull = null;
        java.lang.String observablePasswordJavaLangObjectNull = null;
        java.lang.String observableFlavorJavaLangObjectNull = null;

        SignInViewModel viewModel = this.mViewModel;

        ObservableBoolean observableDebug = null;
        ObservableField observableGeass = null;
        ObservableField observableEmail = null;
        ObservableField observablePassword = null;
        ObservableField observableFlavor = null;

        // 127 covers bits 1 through 64; when none of them is set, no observable is read.
        if ((dirtyFlags & 127L) != 0)
        {

            // 81 is 64 + 16 + 1. Example: after only the flavor field changes, dirtyFlags is 1, so
            // 1 & 81 is nonzero while 1 & 82, 84, 88 and 112 are all zero, and only mFlavorText's
            // text is reset.
            if ((dirtyFlags & 81L) != 0)
            {

                if (viewModel != null)
                {

                    observableFlavor = viewModel.getObservableFlavor();
                }

                // Registers this binding on the current flavor field under local id 0 so its
                // changes reach onFieldChange case 0; with no view model the field is null,
                // nothing stays registered under that id, and the text becomes null.
                this.updateRegistration(0, observableFlavor);
                if (observableFlavor != null)
                {

                    observableFlavorJavaLangObjectNull = (String) observableFlavor.get();
                }
            }
            // The same read-and-register step repeats for password (id 1, bit 2), email (id 2, bit
            // 4) and geass (id 3, bit 8), each under its own mask.
            if ((dirtyFlags & 82L) != 0)
            {

                if (viewModel != null)
                {

                    observablePassword = viewModel.getObservablePassword();
                }

                this.updateRegistration(1, observablePassword);
                if (observablePassword != null)
                {

                    observablePasswordJavaLangObjectNull = (String) observablePassword.get();
                }
            }
            if ((dirtyFlags & 84L) != 0)
            {

                if (viewModel != null)
                {

                    observableEmail = viewModel.getObservableEmail();
                }

                this.updateRegistration(2, observableEmail);
                if (observableEmail != null)
                {

                    observableEmailJavaLangObjectNull = (String) observableEmail.get();
                }
            }
            if ((dirtyFlags & 88L) != 0)
            {

                if (viewModel != null)
                {

                    observableGeass = viewModel.getObservableGeass();
                }

                this.updateRegistration(3, observableGeass);
                if (observableGeass != null)
                {

                    observableGeassJavaLangObjectNull = (String) observableGeass.get();
                }
            }
            // 112 is 64 + 32 + 16. A missing view model or debug field leaves the flag false, so
            // both debug-only fields become GONE rather than VISIBLE.
            if ((dirtyFlags & 112L) != 0)
            {

                if (viewModel != null)
                {

                    observableDebug = viewModel.isDebug();
                }

                this.updateRegistration(5, observableDebug);
                if (observableDebug != null)
                {

                    debugJavaLangBooleanFalse = observableDebug.get();
                }
                if ((dirtyFlags & 112L) != 0)
                {

                    if (debugJavaLangBooleanFalse)
                    {

                        dirtyFlags |= 256L;
                    } else
                    {

                        dirtyFlags |= 128L;
                    }
                }
                debugAccountTextVISIBLE = debugJavaLangBooleanFalse ? View.VISIBLE : View.GONE;
                debugFlavorTextVISIBLE = debugJavaLangBooleanFalse ? View.VISIBLE : View.GONE;
            }
        }
        // Bit 64 is set only by invalidateAll(). Listeners are attached once per full rebind, not on every
        // value change.
        if ((dirtyFlags & 64L) != 0)
        {

            // mAccountText gets both a click listener, routed through id 6 to switchAccount, and a
            // text watcher that feeds the geass field.
            this.mAccountText.setOnClickListener(this.mCallback5);
            TextViewBindingAdapter.setTextWatcher(this.mAccountText, null, null, null, this.geassTextWatcher);

            FocusUtils.attachFocusListener(this.mEmailInput, this.mCallback3);
            TextViewBindingAdapter.setTextWatcher(this.mEmailInput, null, null, null, this.emailTextWatcher);
            // The logo's long click goes to LongClickListener, which reads mViewModel back through
            // this binding.
            this.mLogoImage.setOnLongClickListener(this.mCallback10);

            // The keyboard's done action on the password field triggers the sign-in click.
            EditText editText = this.mPasswordInput;
            View.OnClickListener onClickListener = this.mCallback7;
            editText.setOnEditorActionListener(new EditorActionListener(editText, onClickListener));
            FocusUtils.attachFocusListener(this.mPasswordInput, this.mCallback8);
            TextViewBindingAdapter.setTextWatcher(this.mPasswordInput, null, null, null, this.passwordTextWatcher);

            this.mFlavorText.setOnClickListener(this.mCallback6);
            TextViewBindingAdapter.setTextWatcher(this.mFlavorText, null, null, null, this.flavorTextWatcher);
            // mCallback9 carries click id 7, the sign-in case.
            this.mSignInButtonView.setOnClickListener(this.mCallback9);
        }
        // Text is written only for views whose value bits are set. TextViewBindingAdapter.setText
        // leaves a view alone when its text already matches, so a value just copied in by a text
        // watcher does not echo back and fire that watcher again.
        if ((dirtyFlags & 88L) != 0)
        {

            TextViewBindingAdapter.setText(this.mAccountText, observableGeassJavaLangObjectNull);
        }
        // Both debug-only fields always share one visibility.
        if ((dirtyFlags & 112L) != 0)
        {

            this.mAccountText.setVisibility(debugAccountTextVISIBLE);
            this.mFlavorText.setVisibility(debugFlavorTextVISIBLE);
        }
        if ((dirtyFlags & 84L) != 0)
        {

            TextViewBindingAdapter.setText(this.mEmailInput, observableEmailJavaLangObjectNull);
        }
        if ((dirtyFlags & 82L) != 0)
        {

            TextViewBindingAdapter.setText(this.mPasswordInput, observablePasswordJavaLangObjectNull);
        }
        if ((dirtyFlags & 81L) != 0)
        {

            TextViewBindingAdapter.setText(this.mFlavorText, observableFlavorJavaLangObjectNull);
        }
    }

    /**
     * True while any bit is set, including the all-ones starting value before invalidateAll()
     * runs.
     */
    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
                return (this.mDirtyFlags != 0);
            }
    }

    /**
     * Assigns 64 instead of OR-ing it, dropping any earlier bits; nothing is lost, because 64 is
     * inside every mask executeBindings tests.
     */
    @Override
    public void invalidateAll() {

        synchronized(this) {
                this.mDirtyFlags = 64L;
            }
        this.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 flavor, 1 password, 2 email, 3
     * geass, 4 view model, 5 debug. A true result marks the change as handled, and the base class
     * then requests a rebind; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch(localFieldId)
        {
            case 5:
            {
                ObservableBoolean debug = (ObservableBoolean) object;
                return this.onChangeDebug(fieldId);
            }
            case 4:
            {
                SignInViewModel viewModel = (SignInViewModel) object;
                return this.onChangeViewModel(fieldId);
            }
            case 3:
            {
                ObservableField observableGeass = (ObservableField) object;
                return this.onChangeGeass(fieldId);
            }
            case 2:
            {
                ObservableField observableEmail = (ObservableField) object;
                return this.onChangeEmail(fieldId);
            }
            case 1:
            {
                ObservableField observablePassword = (ObservableField) object;
                return this.onChangePassword(fieldId);
            }
            case 0:
            {
                ObservableField observableFlavor = (ObservableField) object;
                return this.onChangeFlavor(fieldId);
            }

        }
        return false;
    }

    /**
     * Registers the new model under local id 4 before storing it, then sets bit 16, which every
     * value mask includes, so the next pass re-reads all five observables from this model and
     * registers on them. Passing null clears the texts and hides the debug-only fields.
     */
    @Override
    public void setViewModel(SignInViewModel viewModel) {
        this.updateRegistration(4, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
        notifyPropertyChanged(16);
        this.requestRebind();
    }

    /**
     * ObservableField and ObservableBoolean report set() with field id 0. Setting bit 16 here
     * re-reads every value from the model, and other ids return false so they trigger no rebind.
     */
    public final boolean onChangeViewModel(int i) {

        switch(i)
        {
            case 0:
            {

                synchronized(this) {
                        this.mDirtyFlags |= 16L;
                    }
                return true;
            }

        }
        return false;
    }

    /**
     * Bit 32 reruns only the visibility block behind mask 112.
     */
    public final boolean onChangeDebug(int i) {

        switch(i)
        {
            case 0:
            {

                synchronized(this) {
                        this.mDirtyFlags |= 32L;
                    }
                return true;
            }

        }
        return false;
    }

    /**
     * Bit 4 reruns only the email read and its setText.
     */
    public final boolean onChangeEmail(int i) {

        switch(i)
        {
            case 0:
            {

                synchronized(this) {
                        this.mDirtyFlags |= 4L;
                    }
                return true;
            }

        }
        return false;
    }

    /**
     * Bit 1 selects the flavor mask 81.
     */
    public final boolean onChangeFlavor(int i) {

        switch(i)
        {
            case 0:
            {

                synchronized(this) {
                        this.mDirtyFlags |= 1L;
                    }
                return true;
            }

        }
        return false;
    }

    /**
     * Bit 8 selects mask 88, which updates mAccountText.
     */
    public final boolean onChangeGeass(int i) {

        switch(i)
        {
            case 0:
            {

                synchronized(this) {
                        this.mDirtyFlags |= 8L;
                    }
                return true;
            }

        }
        return false;
    }

    /**
     * Bit 2 selects the password mask 82.
     */
    public final boolean onChangePassword(int i) {

        switch(i)
        {
            case 0:
            {

                synchronized(this) {
                        this.mDirtyFlags |= 2L;
                    }
                return true;
            }

        }
        return false;
    }

}
