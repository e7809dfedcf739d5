/*
 * Base binding for the registration form. It keeps the form's eight text fields and a view model
 * slot, and leaves setting the view model to subclasses. The constructor receives the whole form,
 * including spinners, radio buttons, input layouts and buttons, but passes only the component, the
 * view and the field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.FontEditText;
import com.galmetia.network.viewModel.RegistrationViewModel;
import com.google.android.material.textfield.TextInputLayout;

public abstract class RegistrationBinding extends ViewDataBinding {

    /**
     * Only these eight FontEditText views remain reachable; the other constructor arguments are
     * not stored.
     */
    public final FontEditText address3;
    public final FontEditText setPassword;
    public final FontEditText registerEmail;
    public final FontEditText registerFirstName;
    public final FontEditText registerLastName;
    public final FontEditText registerPhone;
    public final FontEditText repeatPassword;
    public final FontEditText identificationNumber;

    /**
     * Nothing in this class assigns it; that is left to subclasses through setViewModel().
     */
    public RegistrationViewModel viewModel;

    /**
     * Fields are assigned by name, so the parameter order, with setPassword near the end, need not
     * follow the field order.
     */
    public RegistrationBinding(Object component, View view,
                               int i, AppCompatSpinner spinner_birthday, AppCompatSpinner spinner_birthmonth,
                               FontEditText address3, TextInputLayout til1, AppCompatSpinner spinner_birthyear,
                               AppCompatSpinner spinner_gender, AppCompatSpinner spinner_motocount, FlatButton button,
                               RadioButton rb_en, RadioGroup toggle_language, FontEditText identificationNumber,
                               TextInputLayout til2, RadioButton rb_tc, RadioButton rb_sc, FontEditText registerEmail,
                               TextInputLayout til3, FontEditText registerFirstName, TextInputLayout til4,
                               FontEditText registerLastName, TextInputLayout til5, FontEditText registerPhone,
                               TextInputLayout til6, FontEditText repeatPassword, TextInputLayout til7,
                               FontEditText setPassword, TextInputLayout til8, ConstraintLayout registration_panel,
                               FlatButton skip_button) {
        // i is ViewDataBinding's local field count, the number of observables a subclass may
        // register.
        super(component, view, i);
        this.address3 = address3;
        this.identificationNumber = identificationNumber;
        this.registerEmail = registerEmail;
        this.registerFirstName = registerFirstName;
        this.registerLastName = registerLastName;
        this.registerPhone = registerPhone;
        this.repeatPassword = repeatPassword;
        this.setPassword = setPassword;
    }

    /**
     * Subclasses implement how the view model is stored and whether setting it schedules a rebind.
     */
    public abstract void setViewModel(RegistrationViewModel viewModel);
}
