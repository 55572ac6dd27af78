/*
 * Shows a user's request history as a paged, scrolling list and opens a details screen for a
 * tapped request. onViewCreated reads the user id from SharePreferences, asks HistoryViewModel for
 * the first 10 rows, then sets up the RecyclerView and starts observing. Each result on the view
 * model's observer is appended to requestHistoryList, which the adapter shares, so a data-set
 * refresh redraws it. Scrolling near the end asks for more rows the same way. Every outcome,
 * failed or not, hides the loading indicator shown before its request.
 */
package com.braroto.moversandpackers.historyFragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.EndlessRecyclerViewScrollListener
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentHistoryBinding
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import com.braroto.moversandpackers.utils.SharePreferences

class HistoryFragment : BaseFragment<FragmentHistoryBinding, HistoryViewModel>() {

    val historyviewmodel by lazy {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    lateinit var historyBinding: FragmentHistoryBinding
    var offset: Int = 0
    lateinit var pref: SharePreferences

    var userId: String = ""
    var requestHistoryList: MutableList<RequestHistoryModel.RequestHistoryData> =
        mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyBinding = getViewDataBinding()
        pref = SharePreferences.getInstance(requireContext())
        // With no stored id, the empty default is sent as the user id.
        userId = pref.getStringValue("id", "")

        showLoading()
        historyviewmodel.getRequestHistory(userId, 10, offset)
        serviceRequestRecycler()
        observer()
    }

    private fun observer() {
        historyviewmodel.observer.observe(viewLifecycleOwner) {
            when(it){
                is RequestHistoryModel -> {
                    // Clearing the value keeps LiveData from handing the same result again to a
                    // later observer, such as one from a recreated view; the null that follows
                    // matches no branch.
                    historyviewmodel.observer.value = null
                        hideLoading()
                        // Rows are appended, so each loaded page extends what is already shown.
                        requestHistoryList.addAll(it.data)
                        // The adapter is set in serviceRequestRecycler, which onViewCreated calls
                        // before observer().
                        historyBinding.serviceRequestRecycler.adapter!!.notifyDataSetChanged()
                    }is Throwable ->{
                        historyviewmodel.observer.value = null

                        hideLoading()
                    }
                is FailResponse -> {
                    historyviewmodel.observer.value = null
                    hideLoading()

                }
            }
        }

    }

    private fun serviceRequestRecycler() {
        historyBinding.serviceRequestRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter holds this same list object, so changes to requestHistoryList show after a
        // notify.
        historyBinding.serviceRequestRecycler.adapter = RequestHistoryAdapter(requireContext(),requestHistoryList,::goToOrderDetails,)

        var scroll: EndlessRecyclerViewScrollListener = object: EndlessRecyclerViewScrollListener(
            historyBinding.serviceRequestRecycler.layoutManager as LinearLayoutManager
        ){
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Below 10 rows nothing more is requested; otherwise the offset comes from the row
                // count, e.g. 20 rows ask for 10 more at offset 21.
                if (totalItemsCount >= 10) {
                    showLoading()
                    historyviewmodel.getRequestHistory(userId, 10, totalItemsCount + 1)

                }
            }

        }
        historyBinding.serviceRequestRecycler.addOnScrollListener(scroll)
    }

    private fun goToOrderDetails(
        requestId: Int,
    ) {
        // The tapped request's id reaches the details screen under the key request_id.
        findNavController().navigate(
            R.id.historyDetailsFragment, bundleOf(
                "request_id" to requestId
            )
        )


    }



    override fun onDestroyView() {
        super.onDestroyView()
        // The list is emptied with the view that shows it. The field offset is never changed, so
        // the next view created starts again from offset 0.
        requestHistoryList.clear()
    }

    override fun getBindingVariable(): Int = 2
    override fun getLayoutId(): Int = R.layout.fragment_history

    override fun getViewModel(): HistoryViewModel = historyviewmodel

}
