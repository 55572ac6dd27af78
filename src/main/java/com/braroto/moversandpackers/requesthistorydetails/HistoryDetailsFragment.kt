/*
 * Loads and shows the details of one request, whose id comes from the "request_id" argument. It
 * shows the loading indicator, asks the view model to fetch the details, and then observes the
 * view model's result LiveData. A HistoryDetailsRequest result fills the invoice, route, charge
 * and date fields. A FailResponse or Throwable result only hides the loading indicator. Each
 * handled result is reset to null. The product-details button opens a full-screen dialog that
 * lists the view model's detailsArticleList.
 */
package com.braroto.moversandpackers.requesthistorydetails

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentHistoryDetailsBinding
import com.braroto.moversandpackers.historyFragment.HistoryDetailsRequest
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse

class HistoryDetailsFragment : BaseFragment<FragmentHistoryDetailsBinding, HistoryDetailViewModel>() {
    lateinit var mBinding:FragmentHistoryDetailsBinding
    lateinit var dialog: Dialog
    /**
     * Stays 0 when the fragment has no arguments bundle.
     */
    var requestId = 0

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_history_details
    }


    val historyDetailViewModel: HistoryDetailViewModel by lazy {
        ViewModelProvider(this)[HistoryDetailViewModel::class.java]
    }

    override  fun getViewModel(): HistoryDetailViewModel {
        return historyDetailViewModel
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding = getViewDataBinding()

        if (arguments != null) {
            // getInt yields 0 when the key is absent, so a missing id is requested as 0.
            requestId = requireArguments().getInt("request_id")
        }

        showLoading()
        // The fetch starts before the observer is registered. A value that is already set still
        // reaches the observer, because LiveData delivers its latest value once the observer
        // becomes active.
        historyDetailViewModel.getHistoryDetails(requestId)

        observer()

        mBinding.checkProductDetails.setOnClickListener {
            // A new Dialog is built on every click and replaces the previous one in the lateinit
            // field.
            dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_details_product)
            val cencelButton = dialog.findViewById<ImageView>(R.id.cancel)

            dialog.window!!.run {
                attributes = attributes.apply {
                    gravity = Gravity.CENTER
                    // ANDing with the inverted mask clears only the blur-behind bit and keeps
                    // every other window flag.
                    flags = flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                }
            }

            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
            // Back presses and outside touches do not close the dialog, so the cancel image is the
            // only way to dismiss it.
            dialog.setCancelable(false)
            dialog.show()
            cencelButton.setOnClickListener {
                dialog.dismiss()
            }
            dialogRecycler(dialog)
        }


    }

    private fun dialogRecycler(dialog: Dialog) {
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.detialRecycler)
        // The adapter takes the view model's list as it stands when the dialog opens.
        recyclerView.adapter = DialogAdapter(requireContext(), historyDetailViewModel.detailsArticleList)
    }

    private fun observer() {
        historyDetailViewModel.observer.observe(viewLifecycleOwner){
            when(it){
                is HistoryDetailsRequest ->{
                    hideLoading()
                    // Clearing the value stops a recreated view from handling this result again.
                    // Null matches no branch of the when.
                    historyDetailViewModel.observer.value = null
                    mBinding.invoiceId.text = it.invoice_id
                    mBinding.totalWeightText.text = it.cargo_volume
                    mBinding.fromLocation.text = it.from
                    mBinding.toLocation.text = it.to
                    mBinding.kilometerAmountText.text = it.kilometers_amt
                    mBinding.kilogramAmountText.text = it.kilogram_amt
                    mBinding.packingAmountText.text = it.packing_material
                    mBinding.packingChargeText.text = it.packing_charge
                    mBinding.taxText.text = it.tax
                    mBinding.totalAmount.text = it.amount
                    mBinding.onDate.text = it.on_date

                }

                is FailResponse ->{
                    hideLoading()
                    historyDetailViewModel.observer.value = null
                }
                is Throwable ->{
                    hideLoading()
                    historyDetailViewModel.observer.value = null
                }

            }
        }

    }

}
