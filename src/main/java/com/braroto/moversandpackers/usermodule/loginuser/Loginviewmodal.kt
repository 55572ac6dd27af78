/*
 * Sends login credentials through the Retrofit ApiService asynchronously and publishes the outcome
 * on one LiveData typed as Any. A readable body is passed to getLogin, which publishes a
 * Gson-built LoginModel when the JSON "success" flag is true and a FailResponse with an empty
 * message otherwise. A network failure publishes the Throwable itself, so observers must branch on
 * the runtime type of each value.
 */
package com.braroto.moversandpackers.usermodule.loginuser

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Loginviewmodal(application: Application) : BaseViewModel(application) {
    var service: ApiService = RetrofitFactory.getApiService()
    var observerLiverData = MutableLiveData<Any>()

    fun getlogin(email: String, password: String,api_token:String) {
        val call = service.getlogin(email, password,api_token)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                try {
                    // A null body makes the !! throw, and a JSON error inside getLogin also lands
                    // in the catch below, so both cases surface as FailResponse("").
                    getLogin(response.body()!!.string())
                } catch (e: Exception) {
                    observerLiverData.value = FailResponse("")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                observerLiverData.value = t
            }
        })
    }


    private fun getLogin(res: String) {
        val obj = JSONObject(res)
        // getBoolean throws when "success" is missing or not a boolean, and that exception reaches
        // the catch in onResponse.
        if (obj.getBoolean("success")) {
            val data = Gson().fromJson(res, LoginModel::class.java)
            observerLiverData.setValue(data)
        } else {
            observerLiverData.setValue(FailResponse(""))
        }

    }
}
