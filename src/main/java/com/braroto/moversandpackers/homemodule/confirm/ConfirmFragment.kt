/*
 * Shows the fragment_confirm layout backed by a fragment-scoped ConfirmVIewModel, handing layout,
 * binding variable and view model to BaseFragment through the overridden getters.
 */
package com.braroto.moversandpackers.homemodule.confirm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.base.BaseViewModel
import com.braroto.moversandpackers.databinding.FragmentConfirmBinding

class ConfirmFragment : BaseFragment<FragmentConfirmBinding, BaseViewModel>() {

    lateinit var confirmBinding: FragmentConfirmBinding

    override fun getViewModel(): BaseViewModel {
        return confirmModel
    }

    override fun getBindingVariable(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_confirm
    }
    /**
     * Created on first access; ViewModelProvider(this) keys it to this fragment, so repeated
     * getViewModel calls get one instance.
     */
    val confirmModel: ConfirmVIewModel by lazy{
        ViewModelProvider(this).get(ConfirmVIewModel::class.java)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // confirmBinding is set only here, so reading it before onViewCreated throws
        // UninitializedPropertyAccessException.
        confirmBinding=getViewDataBinding()

    }
}
