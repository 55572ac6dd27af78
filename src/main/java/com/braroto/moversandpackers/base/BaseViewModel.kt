package com.braroto.moversandpackers.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The view models get the Application, so they are built by ViewModelProvider with no factory.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application)
