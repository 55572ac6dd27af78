/*
 * Declares the backend's Retrofit endpoints. All but services send a form-encoded POST; services
 * is a parameterless GET. Each method returns an unexecuted Call<ResponseBody> that the caller
 * enqueues, and the caller parses the JSON itself. Paths carry no leading slash, so they resolve
 * under RetrofitFactory's base URL. The @Field strings are the names on the wire and must stay as
 * the backend reads them, whatever the Kotlin parameters are called.
 */
package com.braroto.moversandpackers.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's calls; each answers the raw JSON body, which the view models parse themselves.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("signup")
    fun getsignup(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("contact") contact: String,
        @Field("password") password: String,
        @Field("api_token") api_token: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("login")
    fun getlogin(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("api_token") api_token: String
    ): Call<ResponseBody>

    /**
     * All five fields are sent on every update, and id picks the user to change.
     */
    @FormUrlEncoded
    @POST("update_profile")
    fun updateProfile(
        @Field("id") id: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("contact") contact: String,
        @Field("password") password: String
    ): Call<ResponseBody>

    /**
     * No parameters, so no form encoding is needed.
     */
    @GET("services")
    fun getservice(): Call<ResponseBody>

    /**
     * Numbers travel as string fields, for example kilometers "12".
     */
    @FormUrlEncoded
    @POST("service_calculation")
    fun serviceCalculation(
        @Field("service_id") service_id: String,
        @Field("kilometers") kilometers: String,
        @Field("kilogram") kilogram: String,
        @Field("packing_charges") packing_charges: String,
        @Field("packing_meterial") packing_meterial: String,
        @Field("vehicle_category_id") vehicle_category_id: String
    ): Call<ResponseBody>

    /**
     * article_details is a plain string field, so a JSON array of chosen articles goes as its
     * text.
     */
    @FormUrlEncoded
    @POST("add_service")
    fun servicAddResponse(
        @Field("service_id") service_id: String,
        @Field("kilometers") kilometers: String,
        @Field("kilogram") kilogram: String,
        @Field("packing_charges") packing_charges: String,
        @Field("packing_meterial") packing_meterial: String,
        @Field("vehicle_category_id") vehicle_category_id: String,
        @Field("from") from: String,
        @Field("to") to: String,
        @Field("on_date") on_date: String,
        @Field("article_details") article_details: String,
        @Field("user_id") user_id: String,
        @Field("from_location") from_location: String,
        @Field("to_location") to_location: String
    ): Call<ResponseBody>

    /**
     * page and offset are Ints and are form-encoded as decimal text.
     */
    @FormUrlEncoded
    @POST("request_history")
    fun requestHistory(
        @Field("user_id") user_id: String,
        @Field("page") page: Int,
        @Field("offset") offset: Int
    ): Call<ResponseBody>

    /**
     * request_id is an Int here, unlike the string ids of the other calls.
     */
    @FormUrlEncoded
    @POST("request_history_details")
    fun requestHistoryDetails(@Field("request_id") request_id: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST("notifications")
    fun getNotification(
        @Field("notification_id") notification_id: String,
        @Field("page") page: Int,
        @Field("offset") offset: Int
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("remove_notification")
    fun removerNotification(@Field("id") id: String): Call<ResponseBody>
}
