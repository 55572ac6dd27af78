/*
 * Inflates activity_register through data binding and keeps the binding in a field; SplashActivity
 * opens this screen when no user id is stored.
 */
package com.braroto.moversandpackers

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.braroto.moversandpackers.base.BaseActivity
import com.braroto.moversandpackers.databinding.ActivityRegisterBinding

class RegisterActivity : BaseActivity(){
    lateinit var registerbinding:ActivityRegisterBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerbinding=DataBindingUtil.setContentView(this,R.layout.activity_register)
    }
}
