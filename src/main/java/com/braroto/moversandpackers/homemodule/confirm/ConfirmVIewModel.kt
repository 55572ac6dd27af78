/*
 * An empty view model for the confirm screen that adds nothing to BaseViewModel.
 */
package com.braroto.moversandpackers.homemodule.confirm

import android.app.Application
import com.braroto.moversandpackers.base.BaseViewModel

class ConfirmVIewModel(application: Application):BaseViewModel(application) {

}
