/*
 * Shows the user's profile in editable fields, checks the edits and sends them to the view model
 * for update. onViewCreated binds the layout, fills the fields from shared preferences, registers
 * the LiveData observer and then wires the update button. A click that passes validation shows the
 * loading indicator and calls userProfile. The observer handles the reply: on success it writes
 * name, email and contact back to preferences and shows a toast, while a failure or throwable only
 * hides the indicator. Every branch resets the LiveData to null so a handled result is not
 * delivered again.
 */
package com.braroto.moversandpackers.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentProfileBinding
import com.braroto.moversandpackers.profileModule.ProfileModel
import com.braroto.moversandpackers.profileModule.ProfileVIewModel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import com.braroto.moversandpackers.utils.SharePreferences

class profileFragment : BaseFragment<FragmentProfileBinding, ProfileVIewModel>() {
    lateinit var profileBinding: FragmentProfileBinding
    private var name = ""
    lateinit var pref: SharePreferences
    private var email = ""
    private var contect = ""
    private var password = ""
    /**
     * Created on first access and scoped to this fragment; getViewModel hands back this same
     * instance.
     */
    val pModel: ProfileVIewModel by lazy {
        ViewModelProvider(this).get(ProfileVIewModel::class.java)
    }

    override fun getViewModel(): ProfileVIewModel {
        return pModel
    }

    override fun getBindingVariable(): Int {
        return 7
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileBinding = getViewDataBinding()
        pref = SharePreferences.getInstance(requireContext())
        profileBinding.profileName.setText(pref.getStringValue("name", ""))
        profileBinding.profileEmail.setText(pref.getStringValue("email", ""))
        profileBinding.profileContect.setText(pref.getStringValue("contact", ""))
        profileBinding.profilePassword.setText(pref.getStringValue("password", ""))
        userProfileData()
        profileBinding.updateButton.setOnClickListener {
            if (validation()) {
                showLoading()

                // The id comes from preferences, or an empty string if none is stored, and the
                // field text is sent untrimmed; loading stays visible until the observer gets a
                // result.
                pModel.userProfile(
                    pref.getStringValue("id", ""),
                    profileBinding.profileName.text.toString(),
                    profileBinding.profileEmail.text.toString(),
                    profileBinding.profileContect.text.toString(),
                    profileBinding.profilePassword.text.toString()
                )
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only that field shows an error.
     */
    private fun validation(): Boolean {

        val email = profileBinding.profileEmail.text.toString().trim()
        // Length is not trimmed, so a name made only of spaces passes.
        if (profileBinding.profileName.length() == 0) {
            profileBinding.profileName.setError("Name is Empty")
            return false
        }
        if (!UtilityHelper.isEmailValid(email)) {
            profileBinding.profileEmail.error = "please Enter valid email"
            return false
        }
        // Accepts 8 to 10 characters: 9 passes, while 7 or 11 fail.
        if (profileBinding.profileContect.length() < 8 || profileBinding.profileContect.length() > 10) {
            profileBinding.profileContect.error = "Contact Number Must be 10 Character"
            return false
        }
        // Only emptiness is rejected; any non-empty password passes.
        if (profileBinding.profilePassword.length() == 0) {
            profileBinding.profilePassword.error = "Min Six Character Password"
            return false
        }

        return true
    }

    fun userProfileData() {
        pModel.profileLivedata.observe(viewLifecycleOwner, Observer {
            if (it is ProfileModel) {
                hideLoading()

                // The observer then receives null, which matches no branch and so does nothing.
                pModel.profileLivedata.value = null

                name = it.data.name
                email = it.data.email
                contect = it.data.contact
                password = it.data.password
                // Stored so that the next visit shows, and sends, the updated details.
                pref.setStringValue("name", name)
                pref.setStringValue("email", email)
                pref.setStringValue("contact", contect)

                showToast("Update User")
            } else if (it is FailResponse) {
                // A failure gives no message to the user; it only ends the loading state.
                hideLoading()
                pModel.profileLivedata.value = null
            } else if (it is Throwable) {

                hideLoading()
                pModel.profileLivedata.value = null
            }
        })
    }
}
