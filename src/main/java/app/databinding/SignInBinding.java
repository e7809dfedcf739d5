package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galmetia.network.ui.control.FlatButton;
import com.galmetia.network.ui.control.FontEditText;
import com.galmetia.network.viewModel.SignInViewModel;

/**
 * Base for the sign-in screen binding. The constructor receives thirteen views but keeps nine;
 * four of them, including th, are not stored.
 */
public abstract class SignInBinding extends ViewDataBinding {

    public static final int sDefaultIndex = 0;

    /**
     * Not final. The subclass's setViewModel sets it, and it stays null until then.
     */
    public SignInViewModel mViewModel;

    public final FlatButton mLoginButton;
    public final LinearLayout mFormLayout;
    public final FlatButton mForgotButton;
    public final FontEditText mEmailInput;
    public final FlatButton mSubmitButton;
    public final ImageView mLogoImage;
    public final FontEditText mPasswordInput;
    public final FlatButton mSignUpButton;
    public final LinearLayout mFooterLayout;

    /**
     * Arguments are positional, and several neighbouring parameters share a type, so a swap still
     * compiles but binds the wrong view.
     */
    public SignInBinding(Object bindingComponent, View root, int localFieldCount
            , FlatButton b_login
            , LinearLayout form_layout
            , FlatButton login_forgot
            , FontEditText login_input_em
            , FlatButton login_facebook_sign_in
            , FlatButton login_submit
            , ImageView login_top_logo
            , FontEditText login_password
            , FlatButton login_google_sign_in
            , FlatButton login_sign_up
            , FlatButton login_sign_in_check
            , LinearLayout privacy_term
            , ConstraintLayout th) {
        super(bindingComponent, root, localFieldCount);

        this.mLoginButton = b_login;
        this.mFormLayout = form_layout;
        this.mForgotButton = login_forgot;
        this.mEmailInput = login_input_em;
        this.mSubmitButton = login_submit;
        this.mLogoImage = login_top_logo;
        this.mPasswordInput = login_password;

        this.mSignUpButton = login_sign_up;
        this.mFooterLayout = privacy_term;
    }

    public abstract void setViewModel(SignInViewModel ViewModel);

}
