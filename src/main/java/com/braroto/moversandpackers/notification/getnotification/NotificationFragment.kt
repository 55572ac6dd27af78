/*
 * Lists the user's notifications eight at a time and lets a long press delete one. On view
 * creation it requests the first rows, then observes a single LiveData on which the view model
 * posts list replies, delete replies and failures. The observer appends rows, removes the pressed
 * row or just hides the loading indicator. The adapter shares NotificationDataList, and nPos
 * carries the pressed position from the long-press callback to the delete reply.
 */
package com.braroto.moversandpackers.notification.getnotification

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.EndlessRecyclerViewScrollListener
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentNotificationBinding
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import com.braroto.moversandpackers.utils.SharePreferences

class NotificationFragment : BaseFragment<FragmentNotificationBinding, NotificationVIewModel>() {
    val notificationModel: NotificationVIewModel by lazy {
        ViewModelProvider(this)[NotificationVIewModel::class.java]
    }
    lateinit var notificationBinding: FragmentNotificationBinding
    /**
     * Position of the row last long-pressed; the delete reply removes this index.
     */
    var nPos: Int = 0
    lateinit var pref: SharePreferences
    var NotificationDataList: MutableList<NotificationModel.Data> = ArrayList()
    lateinit var dialog: Dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notificationBinding = getViewDataBinding()
        pref = SharePreferences.getInstance(requireContext())
        dialog = Dialog(requireContext())
        // The stored id is sent as the first argument of every list request made from this view.
        val id = pref.getStringValue(pref.id, "")
        // The list outlives the view, so a new view starts from an empty list.
        NotificationDataList.clear()
        showLoading()
        // The request is asynchronous; the observer registered next still gets the reply, because
        // LiveData hands its current value to a new observer.
        notificationModel.notificationRes(id, 1, 8)
        notificationRes()
        var linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        notificationBinding.notificationRecycler.layoutManager = linearLayoutManager
        notificationBinding.notificationRecycler.adapter =
            NotificationAdapter(requireContext(), NotificationDataList) { pos, notificationId ->
                createDialog(notificationId)
                nPos = pos
            }

        var scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
            ) {

                // Paging starts once a full page of 8 rows is loaded. The next request begins
                // after the current count; for example, 16 rows loaded requests from 17.
                if (totalItemsCount >= 8) {
                    showLoading()
                    notificationModel.notificationRes(id, totalItemsCount + 1, 8)

                }
            }
        }

        notificationBinding.notificationRecycler.addOnScrollListener(scrollListener)
    }

    /**
     * Builds a new non-cancelable dialog for each long press and stores it in dialog, so the
     * delete reply dismisses the one on screen. Confirming starts the delete, and the dialog stays
     * open until a successful delete reply arrives.
     */
    private fun createDialog(id: String) {
        dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.deletedialoge)
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.btn_dialog).setOnClickListener {
            showLoading()
            notificationModel.removeNotficat(id)
        }
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun notificationRes() {
        // Bound to the view lifecycle, so it stops with the view and a new view registers afresh.
        notificationModel.notificationLiveData.observe(viewLifecycleOwner, Observer { it ->

            if (it is NotificationModel) {
                hideLoading()

                // LiveData keeps its last value and would hand it to a later observer, so clearing
                // it stops a new view from appending the same rows again; the null this posts
                // matches no branch.
                notificationModel.notificationLiveData.value = null
                // Each list response adds its rows after the shown ones.
                val list = it.data
                val listSize = list.size
                var count = 0

                if (listSize > 0) {
                    do {
                        val id = list[count].id
                        val message = list[count].message

                        // Gson can leave a Kotlin non-null field null when the key is missing, so
                        // a missing time becomes an empty string, which the adapter shows as an
                        // empty time.
                        val originalString = if (list[count].time != null) {
                            list[count].time
                        } else {
                            ""
                        }

                        NotificationDataList.add(
                            NotificationModel.Data(
                                id, message, originalString
                            )
                        )


                        count++

                    } while (count < listSize)


                }


                notificationBinding.notificationRecycler.adapter!!.notifyDataSetChanged()
            } else if (it is RemoveNotificationModel) {
                hideLoading()
                dialog.dismiss()
                notificationModel.notificationLiveData.value = null
                // Relies on the list being unchanged between the long press and this reply, since
                // nPos indexes the list as it was then.
                NotificationDataList.removeAt(nPos)
                notificationBinding.notificationRecycler.adapter!!.notifyDataSetChanged()
            } else if (it is FailResponse) {
                // A failed request or unreadable reply only ends loading; the list keeps its rows.
                hideLoading()
                notificationModel.notificationLiveData.value = null
            } else if (it is Throwable) {
                hideLoading()
                notificationModel.notificationLiveData.value = null
            }

        })

    }

    override fun getViewModel(): NotificationVIewModel {
        return notificationModel
    }

    override fun getBindingVariable(): Int {
        return 6
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_notification
    }
}
