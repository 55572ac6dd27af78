/*
 * Adds nothing to BaseViewModel; ServiceFragment uses it as its view model type.
 */
package com.braroto.moversandpackers.homemodule.servicemodule

import android.app.Application

import com.braroto.moversandpackers.base.BaseViewModel

class ServiceViewModel(application: Application) : BaseViewModel(application) {


}
