/*
 * Validates registration form input as the user types and keeps accepted values in observable
 * fields. The view calls onEditTextChanged with the edited field and its new text, and the field's
 * id selects which value to store. Email and password entries set an error on the field instead of
 * storing the value when they fail validation. The repeat-password check compares against the last
 * accepted password, so the password field should be filled first.
 */
package com.galmetia.network.viewModel

import android.text.TextUtils
import androidx.databinding.ObservableField
import com.galmetia.network.R
import com.galmetia.network.ui.control.FontEditText

class RegistrationViewModel : ObservableViewModel() {

    companion object {
        const val TAG = "RegistrationViewModel"
    }

    private val mLastName = ObservableField<String>()

    private val mFirstName = ObservableField<String>()

    private val mEmail = ObservableField<String>()

    private val mPhoneNumber = ObservableField<String>()

    private val mPassword = ObservableField<String>()

    private val mAddress = ObservableField<String>()

    private val mIdCardNumber = ObservableField<String>()


    private fun isEmailValid(email: String): Boolean {
        // Only checks for an @, so "a@" passes.
        return email.contains("@")
    }

    private fun isPasswordValid(password: String): Boolean {
        // Requires five or more characters: "abcd" fails and "abcde" passes.
        return password.length > 4
    }

    // Gender is not stored: always reads 0 and ignores writes.
    var genderId: Int
        get() = 0
        set(value) {}

    fun onEditTextChanged(editText: FontEditText, newValue: CharSequence) {
        when (editText.id) {
            R.id.registerLastName -> mLastName.set(newValue.toString())
            R.id.registerFirstName -> mFirstName.set(newValue.toString())
            R.id.registerEmail -> {
                if (TextUtils.isEmpty(newValue)) {
                    editText.error = editText.context.getString(R.string.error_field_required)
                } else if (!isEmailValid(newValue.toString())) {
                    editText.error = editText.context.getString(R.string.error_invalid_email)
                } else {
                    editText.error = null
                    mEmail.set(newValue.toString())
                }
            }
            R.id.setPassword -> {
                // An empty password clears the error and is stored as an empty string; only a
                // non-empty value of four or fewer characters is rejected.
                if (!TextUtils.isEmpty(newValue) && !isPasswordValid(newValue.toString())) {
                    editText.error = editText.context.getString(R.string.error_invalid_password)
                } else {
                    editText.error = null
                    mPassword.set(newValue.toString())
                }
            }
            R.id.repeatPassword -> {
                val password: String? = mPassword.get()
                // While no password has been accepted yet, any repeat value clears the error.
                if (password != null && password != newValue.toString()) {
                    editText.error = editText.context.getString(R.string.error_inconsistent_password)
                } else {
                    editText.error = null
                }
            }
            R.id.registerPhone -> mPhoneNumber.set(newValue.toString())
            R.id.identificationNumber -> mIdCardNumber.set(newValue.toString())
        }
    }

}
