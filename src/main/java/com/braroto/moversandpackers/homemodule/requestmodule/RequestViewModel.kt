/*
 * Fetches the service catalogue over Retrofit and hands it to observers through livedata.
 * getservice enqueues the call, onResponse reads the raw body as a string, and getdata parses it
 * with Gson. getdata then stores the result in GlobalData.services before posting it.
 */
package com.braroto.moversandpackers.homemodule.requestmodule

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * livedata carries the parsed ServiceMddel on success, a FailResponse for an answer that can't be
 * read, or the Throwable on failure, so observers must check the type.
 */
class RequestViewModel(application: Application) : BaseViewModel(application) {
    var service: ApiService = RetrofitFactory.getApiService()

    var livedata : MutableLiveData<Any> = MutableLiveData()

    fun getservice(){
       service.getservice().enqueue(object : Callback<ResponseBody>{
           override fun onResponse(
               call: Call<ResponseBody>,
               response: Response<ResponseBody>
           ) {
                    try {
                        // For a non-success HTTP code Retrofit leaves body() null, so data!!
                        // throws and the catch below posts a FailResponse; a Gson parse error
                        // inside getdata ends up there too.
                        val data = response.body()?.string()
                        getdata(data!!)
                    } catch (e: Exception) {
                        livedata.value = FailResponse("")
                    }
           }

           override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Network and call failures come here instead of onResponse, and the Throwable
                // itself is posted.
                livedata.value =t
           }

       })
    }
    fun getdata(json : String){
        val gson = Gson()
        val serviceModel = gson.fromJson<ServiceMddel?>(
            json,ServiceMddel::class.java
        )
        // Cached before posting, so an observer reacting to livedata can already read
        // GlobalData.services.
        GlobalData.services = serviceModel
        livedata.value = serviceModel
    }
}
