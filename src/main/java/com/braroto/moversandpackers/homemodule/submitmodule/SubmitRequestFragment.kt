/*
 * Shows the price breakdown for a moving request and sends the request. When the view is created,
 * the screen registers one observer on the view model's shared LiveData and asks for a first
 * calculation. Each checkbox change stores a "0" or "1" flag and asks for a new calculation. The
 * submit button sends the trip details from GlobalData, the article list in UtilityHelper.itemA
 * and the stored user id. The observer branches on the runtime type of each posted value, hides
 * the loading indicator and resets the LiveData to null.
 */
package com.braroto.moversandpackers.homemodule.submitmodule

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.Utils.RequestSendDialog
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentSubmitRequestBinding
import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import com.braroto.moversandpackers.utils.SharePreferences
import org.json.JSONObject

class SubmitRequestFragment : BaseFragment<FragmentSubmitRequestBinding?, SubmitViewModel?>() {

    /**
     * Filled from the "position" argument, with 0 when arguments exist but the key is absent.
     */
    var ServicePosition:Int =0
    lateinit var fragmentSubmitRequestBinding: FragmentSubmitRequestBinding
    /**
     * Sent as the packing-charge flag in both requests; the packagebox listener keeps it at "0" or
     * "1".
     */
    var packageService="0";
    /**
     * Packing-material flag, kept at "0" or "1" by materialCheckBox.
     */
    var packageMaterial="0";
    var insurance:String=""
    lateinit var pref:SharePreferences

    /**
     * Starts as an empty Service and is replaced only when arguments are present.
     */
    var serviceItem: ServiceMddel.Data.Service = ServiceMddel.Data.Service()
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the
     * fragment, not the activity.
     */
    val submitModel by lazy { ViewModelProvider(this).get(SubmitViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentSubmitRequestBinding=getViewDataBinding()
        pref= SharePreferences.getInstance(requireContext())
        // Read once per view creation, so a submit uses the id stored at that moment, or "" if
        // none is stored.
        val id=pref.getStringValue("id","")
        // The observer is bound to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and registered again on the next onViewCreated.
        dataCalculation()
        apiCall()

        // The result comes back through the same LiveData as ResponseServieAdd, FailResponse or
        // Throwable and is handled in dataCalculation.
        fragmentSubmitRequestBinding.submitnextbutton.setOnClickListener{
            // Coordinates are sent as a JSON object with "lat" and "long" keys, turned into a
            // string by the view model.
            val from_location = JSONObject()
            from_location.put("lat", GlobalData.sourceLocation.latitude)
            from_location.put("long", GlobalData.sourceLocation.longitude)

            val to_location = JSONObject()
            to_location.put("lat", GlobalData.destinationLocation.latitude)
            to_location.put("long", GlobalData.destinationLocation.longitude)

            showLoading()
            submitModel.serviceAddRes(
                GlobalData.service_id,
                GlobalData.kiloMeters.toString(),
                GlobalData.kilogram,
                packageService,
                packageMaterial,
                GlobalData.vehicleCatId,
                GlobalData.sourceAddress,
                GlobalData.destinationAddress,
                GlobalData.onDate,
                UtilityHelper.itemA,
                id,
                from_location,
                to_location,
            )

        }

        // Both branches recalculate, so each toggle issues a fresh request with the current pair
        // of flags.
        fragmentSubmitRequestBinding.packagebox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                packageService="1"
                apiCall()
            }else{
                packageService="0"
                apiCall()
            }

        }

        fragmentSubmitRequestBinding.materialCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                packageMaterial="1"
                apiCall()
            }else{
                packageMaterial="0"
                apiCall()
            }

        }


        fragmentSubmitRequestBinding.submitprebutton.setOnClickListener {
            bundleOf(

                "position" to packageService,
                "positionService" to packageMaterial,
                "insurance" to insurance

            )
            // Returns to the previous screen through the activity's back-press handling.
            requireActivity().onBackPressed()
        }
        if (arguments != null) {
          ServicePosition=  requireArguments().getInt("position",0)
           // Whenever arguments are present, a Service must be stored under "positionService" for
           // this cast to succeed.
           serviceItem = requireArguments().getSerializable("positionService") as ServiceMddel.Data.Service

        }

    }

    override fun getViewModel(): SubmitViewModel = submitModel

    override fun getBindingVariable(): Int = 12

    override fun getLayoutId(): Int = R.layout.fragment_submit_request

    /**
     * Each call starts its own request, and every outcome hides the loading indicator in the
     * observer.
     */
    fun apiCall(){
        showLoading()
        submitModel.serviceCalculation(
            GlobalData.service_id,
            GlobalData.kiloMeters.toString(),
            GlobalData.kilogram,
            packageService,
            packageMaterial,
            GlobalData.vehicleCatId
        )
    }

    fun dataCalculation(){
        // Setting the value to null inside a branch delivers null to this observer again, and null
        // matches no branch.
        submitModel.submitLivedata.observe(viewLifecycleOwner){
            when (it) {
                is ServiceCalculationModel -> {
                    hideLoading()
                    // Clears the held value so a later observer, such as one on a recreated view,
                    // does not receive this result again.
                    submitModel.submitLivedata.value=null
                    fragmentSubmitRequestBinding.kilometerAmount.text=it.data.kilogram_amt.toString()
                    fragmentSubmitRequestBinding.DistanceAmount.text=it.data.kilometers_amt.toString()
                    fragmentSubmitRequestBinding.serviceAmount.text=it.data.packing_charge.toString()
                    fragmentSubmitRequestBinding.materialAmount.text=it.data.packing_material.toString()
                    fragmentSubmitRequestBinding.texAmount.text=it.data.tax.toString()
                    fragmentSubmitRequestBinding.totalAmount.text=it.data.Total_payble_amount.toString()



                }
                is ResponseServieAdd -> {//submit response
                    hideLoading()
                    submitModel.submitLivedata.value=null
                    // Clears the destination so the next request starts without the submitted
                    // address.
                    GlobalData.destinationAddress=""
                    // Navigation to home happens only from the dialog's callback, not right away.
                    RequestSendDialog(requireContext()).checkUsernameOrPhone { findNavController().navigate(R.id.home) }
                    // empty the submitted articles; each removal shifts the rest down
                    val len: Int = UtilityHelper.itemA.length()
                    var i = 0
                    while (i < len) {
                        UtilityHelper.itemA.remove(0)
                        i++
                    }
                    // Reset together with itemA so the quantity state matches the now-empty
                    // article list.
                    UtilityHelper.checkQuantity.clear()
                }
                is FailResponse -> {//fail
                    // Failures only reset the LiveData and hide loading, and the screen stays as
                    // it is.
                    submitModel.submitLivedata.value=null
                    hideLoading()
                }
                is Throwable -> {
                    submitModel.submitLivedata.value=null
                    hideLoading()
                }
            }

        }
    }

}
