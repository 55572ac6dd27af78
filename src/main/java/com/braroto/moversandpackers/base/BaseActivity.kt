package com.braroto.moversandpackers.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's activities that host navigation share this AppCompat base.
 */
open class BaseActivity : AppCompatActivity()
