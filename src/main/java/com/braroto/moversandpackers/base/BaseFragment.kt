/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout through
 * DataBindingUtil and keeps the binding, and onViewCreated then sets the view model on it under
 * the subclass's variable id. showLoading and hideLoading keep at most one blocking progress
 * dialog. getViewDataBinding throws until onCreateView has run.
 */
package com.braroto.moversandpackers.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId() through DataBindingUtil, hands the binding to the subclass and gives it a
 * loading dialog and toasts.
 */
abstract class BaseFragment<T : ViewDataBinding?, V : BaseViewModel?> : Fragment() {
    private var viewDataBinding: T? = null
    private var loading: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun getBindingVariable(): Int

    abstract fun getViewModel(): V

    fun getViewDataBinding(): T & Any = viewDataBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the root itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return getViewDataBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hand-written bindings' setVariable refuses every id, so this call binds nothing.
        getViewDataBinding().setVariable(getBindingVariable(), getViewModel())
    }

    fun showLoading() {
        // Closing any open dialog first stops repeated calls from stacking dialogs.
        hideLoading()
        loading = Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            // The user cannot dismiss it; only hideLoading closes it.
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
