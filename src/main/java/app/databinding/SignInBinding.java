/*
 * Abstract base of the sign-in screen binding. It holds final references to the email and password
 * inputs, the logo, four FlatButton views and two LinearLayout containers. It also has a mutable
 * mViewModel, while setViewModel() is left abstract.
 */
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
 * four of them, including sign_in_view, are not stored.
 */
public abstract class SignInBinding extends ViewDataBinding {

    public static final int sDefaultIndex = 0;

    /**
     * Public and not final, so it can be reassigned. This class never writes it, so it stays null
     * until something else does.
     */
    public SignInViewModel mViewModel;

    public final FlatButton mAccountText;
    public final LinearLayout mButtonView;
    public final FlatButton mCancelButton;
    public final FontEditText mEmailInput;
    public final FlatButton mForgetPassword;
    public final ImageView mLogoImage;
    public final FontEditText mPasswordInput;
    public final FlatButton mFlavorText;
    public final LinearLayout mSignInButtonView;

    public SignInBinding(Object bindingComponent, View root, int localFieldCount
            , FlatButton account_text
            , LinearLayout button_view
            , FlatButton cancel_button
            , FontEditText email
            , FlatButton email_text
            , FlatButton forget_password
            , ImageView logo
            , FontEditText password
            , FlatButton password_text
            , FlatButton flavor_text
            , FlatButton sign_in_button
            , LinearLayout sign_in_button_view
            , ConstraintLayout sign_in_view) {
        // localFieldCount goes straight to ViewDataBinding and sets how many observable slots it
        // tracks.
        super(bindingComponent, root, localFieldCount);

        this.mAccountText = account_text;
        this.mButtonView = button_view;
        this.mCancelButton = cancel_button;
        this.mEmailInput = email;
        this.mForgetPassword = forget_password;
        this.mLogoImage = logo;
        this.mPasswordInput = password;

        this.mFlavorText = flavor_text;
        this.mSignInButtonView = sign_in_button_view;
    }

    /**
     * Implemented by the concrete binding; the parameter type fixes which view model this layout
     * binds to.
     */
    public abstract void setViewModel(SignInViewModel ViewModel);

}
