/*
 * Adds no members; all behaviour comes from BaseViewModel and its Application.
 */
package com.braroto.moversandpackers.homemodule.home

import android.app.Application

import com.braroto.moversandpackers.base.BaseViewModel

class HomeViewModel(application: Application) : BaseViewModel(application) {
}
