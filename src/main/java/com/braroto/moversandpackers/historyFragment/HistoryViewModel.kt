package com.braroto.moversandpackers.historyFragment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryViewModel(application: Application) : BaseViewModel(application) {
    var service: ApiService = RetrofitFactory.getApiService()
    /**
     * Holds a RequestHistoryModel after a successful parse, a FailResponse after a parse error or
     * the Throwable of a failed call.
     * The fragment sets it back to null once handled.
     */
    var observer = MutableLiveData<Any?>()


    /**
     * The page argument is sent as the page size (10 from the fragment), and offset is the row
     * offset.
     */
    fun getRequestHistory(
        userId: String,
        page: Int,
        offset: Int
    ) {

        service.requestHistory(userId, page, offset)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // An error status leaves no body, which is reported like a parse error.
                    try {
                        getRequestData(response.body()!!.string())
                    } catch (e: Exception) {
                        observer.value = FailResponse("")
                    }

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    observer.value = t
                }

            })
    }

    private fun getRequestData(res: String) {
        try {
            val requestModel = Gson().fromJson(res, RequestHistoryModel::class.java)
            // Retrofit runs callbacks on the main thread on Android, so setting value directly is
            // allowed here.
            observer.value = requestModel
        } catch (e: Exception) {
            // Any parse error is reported as a FailResponse with an empty message, so the fragment
            // still hides its loading indicator.
            observer.value = FailResponse("")
        }
    }
}
