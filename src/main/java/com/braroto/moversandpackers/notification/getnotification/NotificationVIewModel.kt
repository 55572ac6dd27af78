/*
 * Makes the list and delete calls through the API service and posts every outcome on the one
 * notificationLiveData. Observers must tell replies apart by type: a parsed NotificationModel, a
 * RemoveNotificationModel, a FailResponse for an unreadable or unsuccessful reply, or the
 * Throwable of a failed call. Values are set directly, which relies on Retrofit running these
 * callbacks on the main thread.
 */
package com.braroto.moversandpackers.notification.getnotification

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

class NotificationVIewModel(application: Application):BaseViewModel(application) {
    var serviceNotification: ApiService = RetrofitFactory.getApiService()
    var notificationLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Passes its three arguments to getNotification unchanged; the fragment sends the user id, the
     * first row number and a page size of 8.
     */
    fun notificationRes(notification_id:String,page:Int,offset:Int){
        serviceNotification.getNotification(notification_id, page,offset).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // An error status leaves no body; it is reported as FailResponse("") too.
                try {
                    notificatationData(response.body()!!.string())
                } catch (e: Exception) {
                    notificationLiveData.value = FailResponse("")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A network or call failure is posted as the Throwable itself.
                notificationLiveData.value =t
            }

        })
    }

    /**
     * Maps the body onto NotificationModel with Gson; malformed JSON is posted as
     * FailResponse("").
     */
    private fun notificatationData(res:String) {

        try {

            var notificationModel = Gson().fromJson(res, NotificationModel::class.java)
            notificationLiveData.value = notificationModel
        }catch (e:Exception){
            notificationLiveData.value= FailResponse("")
        }

    }

    /**
     * Mirrors notificationRes but deletes one notification by id; RemoveNotfication checks the
     * reply body.
     */
    fun removeNotficat(id:String){
        serviceNotification.removerNotification(id).enqueue(object :Callback<ResponseBody>{
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                try {
                    RemoveNotfication(response.body()!!.string())
                } catch (e: Exception) {
                    notificationLiveData.value = FailResponse("")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                notificationLiveData.value=t
            }

        })
    }

    /**
     * Expects a JSON object with a boolean "success". "message" is read only when it is true, and
     * any other result becomes FailResponse(""); a reply that isn't such an object throws, and the
     * caller reports that as FailResponse("") too.
     */
    fun RemoveNotfication(res:String){
        val removeNotificationJson = JSONObject(res)
        val success = removeNotificationJson.getBoolean("success")
        if (success) {
            val messege = removeNotificationJson.getString("message")

            notificationLiveData.value = RemoveNotificationModel(success, messege)

        } else {
            notificationLiveData.value = FailResponse("")
        }
    }

}
