/*
 * Sign-up screen that validates the name, email, contact and password fields and then asks
 * SignUpViewModel to register, passing a "token" read from SharePreferences. A loader stays
 * visible until the ViewModel's LiveData answers. On a Signupmodel the fragment stores the user
 * fields in preferences and replaces its activity with MainActivity. On a FailResponse or
 * Throwable it only hides the loader. Each handled value is reset to null so it is not handled
 * again.
 */
package com.braroto.moversandpackers.usermodule.signupuser

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.braroto.moversandpackers.MainActivity
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentSignupBinding
import com.braroto.moversandpackers.utils.SharePreferences

class SignupFragment :
    BaseFragment<FragmentSignupBinding, SignUpViewModel>() {
    lateinit var signupbinding: FragmentSignupBinding
    lateinit var sharepref: SharePreferences
    /**
     * Scoped to this fragment through ViewModelProvider, so the instance outlives configuration
     * changes and is the same one getViewModel returns.
     */
    val signupmodel: SignUpViewModel by lazy {
        ViewModelProvider(this).get(
            SignUpViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signupbinding = getViewDataBinding()
        sharepref = SharePreferences.getInstance(requireContext())
        // Must follow the sharepref assignment, because the observer writes to sharepref as soon
        // as a Signupmodel arrives.
        observerdataresponse()
        signupbinding.signupbutton.setOnClickListener {
            if (validation()) {
                showLoading()
                // The token falls back to an empty string when none is stored.
                signupmodel.getsignup(
                    signupbinding.namesignup.text.toString(),
                    signupbinding.Emailsignup.text.toString(),
                    signupbinding.Contactsignup.text.toString(),
                    signupbinding.idpassword.text.toString(),
                    sharepref.getStringValue(
                        "token",
                        ""
                    )
                )
            }
        }
    }

    /**
     * Checks run in field order and stop at the first failure, setting an error only on that
     * field; the email is trimmed for checking, but the untrimmed text is what gets sent.
     */
    private fun validation(): Boolean {
        val email = signupbinding.Emailsignup.text.toString()
        val emails = email.trim()
        if (signupbinding.namesignup.length() == 0) {
            signupbinding.namesignup.error = "Name is Empty"
            return false
        }
        if (!UtilityHelper.isEmailValid(emails)) {
            signupbinding.Emailsignup.error = "please Enter valid email"
            return false
        }
        // Accepts lengths 8, 9 or 10: a 7-digit entry fails and a 9-digit entry passes.
        if (signupbinding.Contactsignup.length() < 8 || signupbinding.Contactsignup.length() > 10) {
            signupbinding.Contactsignup.error = "Contact Number Must be 10 Character"
            return false
        }
        // Only an empty password is rejected; a single character passes.
        if (signupbinding.idpassword.length() == 0) {
            signupbinding.idpassword.error = "Min Six Character Password"
            return false
        }
        return true
    }

    fun observerdataresponse() {
        signupmodel.observerLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Signupmodel) {
                hideLoading()
                // Null matches none of the three type checks, so resetting it keeps the same
                // result from being handled twice.
                signupmodel.observerLiveData.value = null
                sharepref.setStringValue("name", result.name)
                sharepref.setStringValue("email", result.email)
                sharepref.setStringValue("contact", result.contact)
                sharepref.setStringValue("id", result.id.toString())
                startActivity(Intent(requireActivity(), MainActivity::class.java))
                requireActivity().finish()
            } else if (result is FailResponse) {
                signupmodel.observerLiveData.value = null
                hideLoading()
            } else if (result is Throwable) {
                signupmodel.observerLiveData.value = null
                hideLoading()
            }
        }
    }

    override fun getViewModel(): SignUpViewModel {
        return signupmodel
    }

    override fun getBindingVariable(): Int {
        return 11
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_signup
    }
}
