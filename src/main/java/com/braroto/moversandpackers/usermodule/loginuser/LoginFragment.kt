/*
 * Handles the login screen. When the login button is pressed and validation() passes, it shows
 * loading and sends the email, the password and the stored "token" preference to the view model.
 * The observer reacts to a LoginModel result by saving the user's name, email, contact and id to
 * SharePreferences, then starts MainActivity and finishes this activity. Failure results only hide
 * loading, and every handled result is reset to null. The sign-up link navigates to
 * signupFragment.
 */
package com.braroto.moversandpackers.usermodule.loginuser

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braroto.moversandpackers.MainActivity
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentLoginBinding
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import com.braroto.moversandpackers.utils.SharePreferences

class LoginFragment : BaseFragment<FragmentLoginBinding,Loginviewmodal>() {
    lateinit var loginBinding: FragmentLoginBinding
    lateinit var pref:SharePreferences

    val loginviewmodal: Loginviewmodal by lazy {
        ViewModelProvider(this)[Loginviewmodal::class.java]
    }

    override fun getBindingVariable(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login

    }

    override fun getViewModel(): Loginviewmodal {
        return loginviewmodal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginBinding = getViewDataBinding()
        pref = SharePreferences.getInstance(requireContext())
        observerResponse()
        loginBinding.loginbutton.setOnClickListener {
            if (validation()) {
                showLoading()
                // The token defaults to an empty string when no token has been stored.
                loginviewmodal.getlogin(loginBinding.Email.text.toString(),loginBinding.Password.text.toString(),pref.getStringValue("token",""))
            }
        }

        loginBinding.signUp.setOnClickListener {
            findNavController().navigate(R.id.signupFragment)
        }
    }

     /**
      * Checks the fields in order and stops at the first failure, so only that field shows an
      * error. For example, an invalid email with a blank password flags only Email.
      */
     fun validation(): Boolean {
        if (!UtilityHelper.isEmailValid(loginBinding.Email.text.toString())){
            loginBinding.Email.error = " Email is required"
            return false
        }else if (loginBinding.Password.text.toString()==""){
            loginBinding.Password.error = "password not be blank"
            return false
        }
        return true
    }

    private fun observerResponse() {
        loginviewmodal.observerLiverData.observe(viewLifecycleOwner){
            when (it) {
                is LoginModel ->{
                    hideLoading()
                    // Reset so the result is not handled twice when observation restarts.
                    loginviewmodal.observerLiverData.value =null
                    pref.setStringValue("name",it.data.name)
                    pref.setStringValue("email",it.data.email)
                    pref.setStringValue("contact",it.data.contact)
                    // The numeric id is stored as its string form, for example 42 becomes "42".
                    pref.setStringValue("id",it.data.id.toString())
                    startActivity(Intent(requireContext(), MainActivity::class.java))
                    // Finishing the activity keeps Back from returning to the login screen.
                    requireActivity().finish()

                }
                is FailResponse ->{
                    hideLoading()
                    loginviewmodal.observerLiverData.value =null
                }
                is Throwable ->{
                    hideLoading()
                    loginviewmodal.observerLiverData.value =null
                }
            }
        }

    }

}
