/*
 * Holds, for the pin screens, an API service taken from RetrofitFactory and an untyped LiveData
 * that observers of this model can watch.
 */
package com.braroto.moversandpackers.homemodule.setPin

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.braroto.moversandpackers.api.ApiService
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.base.BaseViewModel

class SetPinVIewModel(application: Application) : BaseViewModel(application) {
    var SetPindata: ApiService = RetrofitFactory.apiService
    var SetPinobserverdata = MutableLiveData<Any>()
}
