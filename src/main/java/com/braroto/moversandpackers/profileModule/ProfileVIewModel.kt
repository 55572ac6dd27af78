/*
 * Sends a profile update through the shared Retrofit service and publishes the outcome on
 * profileLivedata, which is typed Any. A reply body goes to userInfo, which posts a ProfileModel
 * when the JSON says success and FailResponse("") otherwise. A transport error posts the Throwable
 * itself, so observers must check the value's type before using it.
 */
package com.braroto.moversandpackers.profileModule

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileVIewModel(application: Application) : BaseViewModel(application) {
    var serviceAdd: ApiService = RetrofitFactory.apiService
    var profileLivedata = MutableLiveData<Any>()

    fun userProfile(id: String,name :String,email :String,contact :String,password :String) {

        val call: Call<ResponseBody> =  serviceAdd.updateProfile(id,name,email,contact,password)
        call.enqueue(object : Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
               try {
                   // A null body makes !! throw, and JSON errors thrown inside userInfo land here
                   // too; both end as FailResponse("").
                   userInfo(response.body()!!.string())
               } catch (e: Exception) {
                   profileLivedata.value = FailResponse("")
               }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                profileLivedata.value = t
            }

        })

    }
    fun userInfo(res:String) {
        val jsonobj: JSONObject = JSONObject(res)
        // getBoolean throws if success is missing or not a boolean, which the caller's catch turns
        // into a failure.
        var status = jsonobj.getBoolean("success")
        if(status){
            val jsondata: JSONObject = jsonobj.getJSONObject("data")

            val name = jsondata.getString("name")
            val email = jsondata.getString("email")
            val contact = jsondata.getString("contact")
            val password = jsondata.getString("password")

            // message and success keep their defaults, "" and true.
            val details = ProfileModel.Data(name = name, email = email, contact = contact, password = password)

            profileLivedata.value = ProfileModel(data = details)
        } else {
            profileLivedata.value = FailResponse("")
        }
    }

}
