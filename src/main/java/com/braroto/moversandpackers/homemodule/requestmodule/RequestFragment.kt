/*
 * Collects a moving request: pickup and drop addresses from the fragment arguments, a distance
 * from GlobalData, a chosen service, a cargo weight and a pickup date. On view creation it shows a
 * loader, asks RequestViewModel for the service catalogue and observes its LiveData. When a
 * ServiceMddel arrives, its services, article categories and articles are copied into local lists
 * and the spinner is filled. Picking a spinner entry writes that service's values into GlobalData
 * and rebuilds the categories and articles that belong to it. The next button picks a vehicle
 * category from the weight, runs validation and, only if that passes, navigates to the service
 * screen with a bundle built from those lists.
 */
package com.braroto.moversandpackers.homemodule.requestmodule

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentRequestBinding
import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import com.braroto.moversandpackers.homemodule.servicemodule.FragmentModel
import com.braroto.moversandpackers.usermodule.signupuser.FailResponse
import java.text.SimpleDateFormat
import java.util.Calendar

class RequestFragment : BaseFragment<FragmentRequestBinding, RequestViewModel>() {

    lateinit var requestbinding: FragmentRequestBinding
    var PicLocation : String = ""
    var DropLocation : String = ""
    /**
     * Assigned only in the ServiceMddel branch of the observer, so the next button, the spinner
     * handler and validation all depend on the catalogue having loaded first.
     */
    lateinit var datalist : ServiceMddel.Data
    /**
     * Both bounds come from transport_settings and are truncated by toInt; only minDistance is
     * checked in validation.
     */
    var minDistance = 0
    var maxDistance = 0
    var distancekm = ""
    var packagingmatarial = 0
    var ins = 0
    /**
     * Index of the latest spinner selection, 0 until one is made; it indexes DomesticT and
     * datalist.service, which share the same order.
     */
    var pos = 0
    private val fragmentList: MutableList<FragmentModel> = ArrayList()
    /**
     * Spinner labels. The placeholder is cleared by each catalogue load before service names are
     * added, so after a load label i lines up with DomesticT[i].
     */
    private var DomesticTransport : MutableList<String> = mutableListOf("Select Transport")
    var serviceCategoryList : MutableList<ServiceMddel.Data.Service.ServiceCategory> = ArrayList()
    var articalCategory : MutableList<ServiceMddel.Data.ArticlesCategory> = ArrayList()
    var filtertArticalCategory : MutableList<ServiceMddel.Data.ArticlesCategory> = ArrayList()
    var articlesList : MutableList<ServiceMddel.Data.Article> = ArrayList()
    var tempArticleList : MutableList<ServiceMddel.Data.Article> = ArrayList()
    var name : ArrayList<String> = arrayListOf("Request","Service","Submit","confirm")
    /**
     * Rebuilt copies of the services, kept in the same order as datalist.service and
     * DomesticTransport.
     */
    private var DomesticT : MutableList<ServiceMddel.Data.Service> = ArrayList()

    /**
     * Created lazily and scoped to this fragment; getViewModel returns the same instance to the
     * base class.
     */
    val requestViewModel : RequestViewModel by lazy {
        ViewModelProvider(this).get(RequestViewModel::class.java)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestbinding = getViewDataBinding()
        showLoading()
        requestViewModel.getservice()
        // LiveData hands its latest value to a new observer, so a result set before this call is
        // still delivered.
        DataRespnse()
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        requestbinding.previousbutton.setOnClickListener {
            requireActivity().onBackPressed()
        }

        requestbinding.nextbuttonrequest.setOnClickListener {
            val vehicalarray = datalist.vehicle_category
            val dataSize = vehicalarray.size
            // Pick the vehicle category whose capacity range covers the entered weight
            if(dataSize>0){
            for(i in 0 until dataSize){
                // Every range is tested and no loop exits early, so when ranges overlap the last
                // match wins: with ranges 0-500 and 400-1000, a weight of 450 stores the second
                // id. If nothing matches or the field is empty, vehicleCatId keeps its earlier
                // value.
                if(requestbinding.approxcargoedit.text.toString().length>0 && vehicalarray.get(i).min_capacity <= requestbinding.approxcargoedit.text.toString().toInt() && vehicalarray.get(i).max_capacity >= requestbinding.approxcargoedit.text.toString().toInt()){
                    GlobalData.vehicleCatId = vehicalarray.get(i).id.toString()
                }
            }
            }
            if (validation()) {
                // The weight is copied into GlobalData only once every check in validation has
                // passed.
                GlobalData.kilogram = requestbinding.approxcargoedit.text.toString()
                // Sends the selected index, the categories and articles filtered for that service,
                // and the service copy itself.
                val bundle = bundleOf("position" to pos, "articleCatergoryList" to filtertArticalCategory, "articleCategory" to tempArticleList, "positionServices" to DomesticT[pos])
                findNavController().navigate(R.id.serviceFragment,bundle)
            }
        }

        requestbinding.picupdateedit.setOnClickListener {
            val datePickerDialog = DatePickerDialog(requireContext(),
                { view, year, monthOfYear, dayOfMonth ->

                    requestbinding.picupdateedit.setText("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                    // SimpleDateFormat reads a four-digit year literally under "yy" and writes
                    // back only its last two digits, with zero-padded month and day, so the field
                    // shows "yyyy-M-d" while GlobalData gets "yy-MM-dd".
                    val strDate = "$year-${(monthOfYear + 1)}-$dayOfMonth"
                    val sdf = SimpleDateFormat("yy-MM-dd")
                    val d = sdf.parse(strDate)
                    val formattedTime: String = SimpleDateFormat("yy-MM-dd").format(d)
                    GlobalData.onDate = formattedTime
                }, year, month, day)
            // Earlier days are disabled; subtracting a second keeps the current day selectable.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
            datePickerDialog.show()
        }

        if (arguments != null) {
            // A missing key falls back to an empty string, leaving that location field blank.
            PicLocation = requireArguments().getString("PicAddres", "")
            DropLocation = requireArguments().getString("DropAdress", "")
        }
        requestbinding.picuplocationedit.setText(PicLocation)
        requestbinding.droplocationedit.setText(DropLocation)
        // Pre-filled from GlobalData; the user may edit it, and validation reads the field rather
        // than GlobalData.
        requestbinding.approxdistanceedit.setText(GlobalData.kiloMeters.toString())
        requestbinding.sppiner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view  : View, position: Int, id: Long) {
                GlobalData.service_id = DomesticT[position].id.toString()
                GlobalData.packagingService = DomesticT[position].packaging_service.toString()
                GlobalData.packagingMaterrial = DomesticT[position].packaging_material.toString()
                packagingmatarial = DomesticT[position].packaging_material
                ins = DomesticT[position].insurance
                pos = position
                // Both lists are emptied before rebuilding, so switching from one service to
                // another replaces the filtered data instead of adding to it.
                tempArticleList.clear()
                filtertArticalCategory.clear()
                val dataSize = datalist.service[position].service_categories.size
                if (dataSize > 0) {
                    for (i in 0 until dataSize) {
                        // Each of the service's categories is matched by id in articalCategory.
                        val category = articalCategory.find { it.id == datalist.service.get(position).service_categories.get(i).category_id }
                        if (category != null)
                        {

                            // Articles are added category by category, so a service listing
                            // categories 3 then 5 yields all category-3 articles before category-5
                            // ones. A category id listed twice adds its articles and category
                            // twice, and an id with no entry in articalCategory contributes
                            // nothing.
                            for (article in articlesList)
                            {
                                if(article.category_id == datalist.service.get(position).service_categories.get(i).category_id){
                                    tempArticleList.add(article)
                                }
                            }
                            filtertArticalCategory.add(ServiceMddel.Data.ArticlesCategory(category.id, category.category_name, category.isActive)
                            )
                        }
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
    /**
     * Builds a fresh adapter over DomesticTransport on each load, so the spinner always shows the
     * labels from the latest catalogue.
     */
    fun sppineradapter(){
        val adapter =ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item,
            DomesticTransport
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requestbinding.sppiner.setAdapter(adapter)

    }
    private fun DataRespnse() {
        // Dispatches on the type of the emitted value; a null, which the branches below set
        // themselves, matches no branch and is ignored.
        requestViewModel.livedata.observe(viewLifecycleOwner,{
                it ->

            when(it){
                is ServiceMddel -> {
                    hideLoading()
                    // Resetting to null stops LiveData from replaying this same response to an
                    // observer registered later, such as after returning to this screen.
                    requestViewModel.livedata.setValue(null)
                    // Every local list is emptied before refilling, so a repeated response does
                    // not duplicate entries.
                    DomesticTransport.clear()
                    DomesticT.clear()
                    articalCategory.clear()
                    articlesList.clear()
                    serviceCategoryList.clear()

                    val response = it

                    datalist = response.data

                    val itemCounts = datalist.transport_settings
                    minDistance = itemCounts.min_distance.toInt()
                    maxDistance = itemCounts.max_distance.toInt()

                    val servicearray = response.data.service
                    val dataSize = servicearray.size

                    if(dataSize > 0 ){

                        for(i in 0 until dataSize ){
                            val id = response.data.service.get(i).id
                            val name = response.data.service.get(i).name
                            val base_price = response.data.service.get(i).base_price
                            val packaging_service = response.data.service.get(i).packaging_service
                            val packaging_material = response.data.service.get(i).packaging_material
                            val insurance = response.data.service.get(i).insurance

                            DomesticTransport.add(name)
                            // Each Service built here gets its own list with all its categories.
                            serviceCategoryList = ArrayList()
                            if ( response.data.service.get(i).service_categories.size > 0){
                                val categoryName = response.data.service.get(i).service_categories.size
                                for(index in 0 until categoryName){
                                    val category_id = response.data.service.get(i).service_categories.get(index).category_id
                                    serviceCategoryList.add(ServiceMddel.Data.Service.ServiceCategory(category_id = category_id))
                                }
                            }
                            // Only the listed fields are copied, and each category keeps just its
                            // category_id.
                            DomesticT.add(ServiceMddel.Data.Service(id, name, base_price, packaging_service, packaging_material, insurance, serviceCategoryList))
                        }
                    }
                    val categoryId = response.data.articles_categories.size
                    if(categoryId > 0){
                        for (i in 0 until categoryId){
                            val  id = response.data.articles_categories.get(i).id
                            val  category_name = response.data.articles_categories.get(i).category_name
                            val  active = response.data.articles_categories.get(i).isActive

                            articalCategory.add(ServiceMddel.Data.ArticlesCategory(id, category_name, active))
                        }
                    }
                    val articalIndex = response.data.articles.size
                    if (articalIndex > 0){
                       for (i in 0 until articalIndex){
                          // Articles are kept unfiltered here; the spinner handler later selects
                          // those matching the chosen service.
                          articlesList.add(
                              ServiceMddel.Data.Article(response.data.articles.get(i).id,
                                  response.data.articles.get(i).name,
                                  response.data.articles.get(i).max_quantity,
                                  response.data.articles.get(i).article_icon,
                                  response.data.articles.get(i).category_id
                              )
                          )
                       }
                    }
                    // The spinner is filled only after every list is built, so a selection always
                    // finds DomesticT and the article lists ready.
                    sppineradapter()
                }
                is FailResponse -> {
                    requestViewModel.livedata.setValue(null)
                    hideLoading()
                }
                is Throwable -> {
                    requestViewModel.livedata.setValue(null)
                    hideLoading()
                }
            }
        })
    }
    /**
     * Checks run in a fixed order and stop at the first failure, which marks the offending view
     * and returns false: transport, distance, weight present, date present, then the weight range.
     */
    fun validation(): Boolean {
        if (requestbinding.sppiner.selectedItem.toString() == "Select Transport") {
            val selectedTextView = requestbinding.sppiner.selectedView as TextView
            selectedTextView.setError(getString(R.string.select_tranport))
            return false
        } else if ((requestbinding.approxdistanceedit.text.toString().toIntOrNull() ?: 0) < minDistance) {
            requestbinding.approxdistanceedit.setError("")
            showToast("distance not be less $minDistance")
            return false
        }else if (requestbinding.approxcargoedit.text.toString().length == 0) {
            requestbinding.approxcargoedit.setError("weight not be blank")
            return false
        } else if (requestbinding.picupdateedit.text.toString().length == 0) {
            requestbinding.picupdateedit.setError("")
            showToast("date not be blank")
            return false
        } else if (requestbinding.approxcargoedit.text.toString().toInt() < datalist.min_capacity){
            requestbinding.approxcargoedit.setError("minimum weigth should be least ${datalist.min_capacity}")
            return false
        } else if (requestbinding.approxcargoedit.text.toString().toInt() > datalist.max_capacity){
            requestbinding.approxcargoedit.setError("maximum weigth shold be least ${datalist.max_capacity}")
            return false
        }
        return true
    }
    override fun getViewModel(): RequestViewModel {
        return requestViewModel
    }

    override fun getBindingVariable(): Int {
       return 8
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_request
    }
}
