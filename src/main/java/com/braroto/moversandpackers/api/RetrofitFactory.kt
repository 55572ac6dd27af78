package com.braroto.moversandpackers.api

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit

/**
 * Builds the one ApiService. The backend's address is the setting "api.base.url", by default the
 * stub backend on this machine; callbacks arrive on the main thread, as on a phone.
 */
object RetrofitFactory {
    val BASE_URL: String = System.getProperty("api.base.url") ?: "http://localhost:8089/api/"

    @get:JvmName("apiService")
    val apiService: ApiService by lazy {
        val mainThread = Handler(Looper.getMainLooper())
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .callbackExecutor { mainThread.post(it) }
            .build()
            .create(ApiService::class.java)
    }

    fun getApiService(): ApiService = apiService
}
