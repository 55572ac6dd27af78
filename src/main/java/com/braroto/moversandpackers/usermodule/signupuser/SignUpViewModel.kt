/*
 * Sends the sign-up fields through ApiService and publishes one result object on observerLiveData.
 * recievedata turns a successful response into a Signupmodel built from its "data" object. When
 * "success" is false, it publishes a FailResponse carrying the server's "message". A null or
 * unparsable body becomes FailResponse(""), and a network failure publishes the Throwable, so the
 * observing fragment tells outcomes apart by type.
 */
package com.braroto.moversandpackers.usermodule.signupuser

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpViewModel(application: Application) :
    BaseViewModel(application) {
    var signservice: ApiService = RetrofitFactory.getApiService()

    var observerLiveData = MutableLiveData<Any>()

    fun getsignup(name: String, email: String, contact: String, password: String, api_token: String) {
        val call = signservice.getsignup(name, email, contact, password, api_token)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                try {
                    // Only this path loses the server text: a null body or any JSON exception from
                    // recievedata ends in a FailResponse with an empty message.
                    recievedata(response.body()!!.string())

                } catch (e: Exception) {
                    observerLiveData.value = FailResponse("")
                }

            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                observerLiveData.value = t
            }
        })
    }

    private fun recievedata(res: String) {
        val successobj = JSONObject(res)
        if (successobj.getBoolean("success")) {
            // Each of name, email, contact and id must be present in "data"; a missing key makes
            // getString or getInt throw, which ends in the catch in onResponse.
            val obj = successobj.getJSONObject("data")
            val name = obj.getString("name")
            val email = obj.getString("email")
            val contact = obj.getString("contact")
            val id = obj.getInt("id")
            observerLiveData.setValue(Signupmodel(name, email, contact, id))

        } else {
            val msg = successobj.getString("message")

            observerLiveData.setValue(FailResponse(msg))
        }
    }
}
