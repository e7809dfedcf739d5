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

/**
 * Base binding for the registration form. The constructor stores only the eight text inputs; the
 * spinners, radio controls, input layouts and buttons it receives are not kept.
 */
public abstract class RegistrationBinding extends ViewDataBinding {

    public final FontEditText textInput1;
    public final FontEditText textInput8;
    public final FontEditText textInput3;
    public final FontEditText textInput4;
    public final FontEditText textInput5;
    public final FontEditText textInput6;
    public final FontEditText textInput7;
    public final FontEditText textInput2;

    public RegistrationViewModel viewModel;

    /**
     * Fields are assigned by name, so the parameter order, with textInput8 near the end, need not
     * follow the field order.
     */
    public RegistrationBinding(Object component, View view,
                               int i, AppCompatSpinner spinner_birthday, AppCompatSpinner spinner_birthmonth,
                               FontEditText textInput1, TextInputLayout til1, AppCompatSpinner spinner_birthyear,
                               AppCompatSpinner spinner_gender, AppCompatSpinner spinner_motocount, FlatButton button,
                               RadioButton rb_en, RadioGroup toggle_language, FontEditText textInput2,
                               TextInputLayout til2, RadioButton rb_tc, RadioButton rb_sc, FontEditText textInput3,
                               TextInputLayout til3, FontEditText textInput4, TextInputLayout til4,
                               FontEditText textInput5, TextInputLayout til5, FontEditText textInput6,
                               TextInputLayout til6, FontEditText textInput7, TextInputLayout til7,
                               FontEditText textInput8, TextInputLayout til8, ConstraintLayout registration_panel,
                               FlatButton skip_button) {
        super(component, view, i);
        this.textInput1 = textInput1;
        this.textInput2 = textInput2;
        this.textInput3 = textInput3;
        this.textInput4 = textInput4;
        this.textInput5 = textInput5;
        this.textInput6 = textInput6;
        this.textInput7 = textInput7;
        this.textInput8 = textInput8;
    }

    /**
     * viewModel is not assigned in this class; setting it is left to the subclass's setViewModel.
     */
    public abstract void setViewModel(RegistrationViewModel viewModel);
}
