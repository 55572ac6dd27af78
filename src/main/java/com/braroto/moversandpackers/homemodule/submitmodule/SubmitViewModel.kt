/*
 * Runs two Retrofit requests, a price calculation and the adding of a service request, and posts
 * each outcome to one MutableLiveData<Any?>. The fragment tells the outcomes apart by their type.
 * Both calls are enqueued asynchronously, and Retrofit on Android delivers callbacks on the main
 * thread, which lets them set the value directly. A body that parses becomes
 * ServiceCalculationModel or ResponseServieAdd. A null body or a parse error becomes FailResponse,
 * and a transport failure posts the Throwable itself. Because both requests share one LiveData,
 * results appear in arrival order.
 */
package com.braroto.moversandpackers.homemodule.submitmodule

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubmitViewModel(application: Application) : BaseViewModel(application) {

    var calculationService: ApiService = RetrofitFactory.getApiService()

    var submitLivedata: MutableLiveData<Any?> = MutableLiveData()

    fun serviceCalculation(
        serviceId: String,
        kilometers: String,
        kilogram: String,
        packing_charges: String,
        packing_meterial: String,
        vehicle_category_id: String
    ) {
        calculationService.serviceCalculation(
            serviceId,
            kilometers,
            kilogram,
            packing_charges,
            packing_meterial,
            vehicle_category_id
        ).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                try {
                    // A null body, as on an unsuccessful status, throws at !!, and a Gson syntax
                    // error thrown inside getResponseCalculation also lands in this catch.
                    getResponseCalculation(response.body()!!.string())
                } catch (e: Exception) {
                    submitLivedata.value = FailResponse("")
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                submitLivedata.value = t
            }
        })
    }

    fun getResponseCalculation(json: String) {
        // Gson fills only fields whose JSON names match the model, and fields with no match keep
        // their defaults.
        val model = Gson().fromJson(json, ServiceCalculationModel::class.java)
        submitLivedata.value = model
    }



    fun serviceAddRes(
        service_id: String,
        kilometers: String,
        kilogram: String,
        packing_charges: String,
        packing_meterial: String,
        vehicle_category_id: String,
        from: String,
        to: String,
        on_date: String,
        article_details: JSONArray,
        user_id: String,
        from_location: JSONObject,
        to_location: JSONObject,
    ) {
        // The JSON array and objects travel as serialized strings, not as nested structures.
        calculationService.servicAddResponse(
            service_id,
            kilometers,
            kilogram,
            packing_charges,
            packing_meterial,
            vehicle_category_id,
            from,
            to,
            on_date,
            article_details.toString(),
            user_id,
            from_location.toString(),
            to_location.toString()
        ).enqueue(object : Callback<ResponseBody?>{
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                try {
                    getResponseAdd(response.body()!!.string())
                } catch (e: Exception) {
                    // Unlike the calculation path, this path puts the exception text into the
                    // FailResponse.
                    submitLivedata.value = FailResponse(e.toString())
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                submitLivedata.value = t
            }

        })
    }


    fun getResponseAdd(json: String) {
        val add = Gson().fromJson(json, ResponseServieAdd::class.java)
        submitLivedata.value = add
    }


}
