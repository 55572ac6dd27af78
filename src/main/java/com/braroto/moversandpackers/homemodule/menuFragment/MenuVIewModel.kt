/*
 * Adds nothing to BaseViewModel; MenuFragment uses it as its view model.
 */
package com.braroto.moversandpackers.homemodule.menuFragment

import android.app.Application
import com.braroto.moversandpackers.base.BaseViewModel

class MenuVIewModel(application: Application) : BaseViewModel(application)
