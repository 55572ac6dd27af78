/*
 * Shows one service's articles split into tabs by category and collects the user's picks before
 * moving to the request form. onViewCreated reads the service, its categories and its articles
 * from the arguments. It builds one MenuFragment page per category and binds them to a ViewPager2
 * whose tabs carry the category names. The next button gathers every article flagged isSelected
 * into the shared itemSelectedList. It then navigates to submitRequestFragment with the position
 * and service, provided UtilityHelper.checkQuantity is not empty.
 */
package com.braroto.moversandpackers.homemodule.servicemodule

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentServiceBinding
import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import com.braroto.moversandpackers.homemodule.menuFragment.MenuFragment
import com.braroto.moversandpackers.homemodule.requestmodule.ViewPagerAdapter

class ServiceFragment : BaseFragment<FragmentServiceBinding, ServiceViewModel>() {
    /**
     * Category position from the arguments, passed on unchanged when navigating to the submit
     * screen.
     */
    var catPosition = 0

    companion object {
        /**
         * Held in the companion, so it outlives this fragment and is shared by every instance; the
         * next button refills it with the articles selected on any page.
         */
        var itemSelectedList: MutableList<ServiceMddel.Data.Article> = ArrayList()
    }

    lateinit var servicebinding: FragmentServiceBinding
    var articalCategory: List<ServiceMddel.Data.ArticlesCategory> = ArrayList()
    var articlesList: List<ServiceMddel.Data.Article> = ArrayList()
    var service: ServiceMddel.Data.Service = ServiceMddel.Data.Service()
    private val fragmentList: MutableList<FragmentModel> = ArrayList()
    val serviceModel: ServiceViewModel by lazy {
        ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    override fun getViewModel(): ServiceViewModel {
        return serviceModel
    }

    override fun getBindingVariable(): Int {
        return 9
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setHomeViewPagerAdapter runs, since that method reads the
        // lateinit binding.
        servicebinding = getViewDataBinding()

        // When arguments exist they must carry all four keys: a missing one yields null, and the
        // cast to a non-null type throws.
        if (arguments != null) {
            catPosition = requireArguments().getInt("position", 0)
            service = requireArguments().getSerializable("positionServices") as ServiceMddel.Data.Service
            articalCategory = requireArguments()
                .getSerializable("articleCatergoryList") as MutableList<ServiceMddel.Data.ArticlesCategory>
            articlesList = requireArguments()
                .getSerializable("articleCategory") as MutableList<ServiceMddel.Data.Article>
        }

        servicebinding.serviceprebutton.setOnClickListener { requireActivity().onBackPressed() }
        // On a fresh fragmentList this first pass binds an adapter with no pages. When the view is
        // recreated, the list still holds the earlier pages, and this call is what binds them
        // again.
        setHomeViewPagerAdapter()
        servicebinding.servicenextbutton.setOnClickListener {
            itemSelectedList.clear()
            // Scans every article of the service, not only the visible tab, so picks made on any
            // page are collected through the isSelected flags on the shared Article objects.
            for (i in 0 until articlesList.size) {
                if (articlesList[i].isSelected) {
                    itemSelectedList.add(articlesList[i])
                }
            }
            // An empty selection only warns; the click still goes on to the quantity check below.
            if (itemSelectedList.isEmpty()) {
                showToast("select item")
            }
            // Navigation depends on UtilityHelper.checkQuantity alone, so the return here is the
            // only thing that stops it.
            if (UtilityHelper.checkQuantity.isEmpty()){
                showToast("please select product with quantity")
                return@setOnClickListener
            }

            val bundle = bundleOf(
                "position" to catPosition,
                "positionService" to service
            )
            findNavController().navigate(R.id.submitRequestFragment, bundle)
        }
        // fragmentList lives as long as the fragment instance, so coming back to this view reuses
        // the pages built earlier instead of adding them twice.
        if (fragmentList.isEmpty()) {
            // One page per category, holding that category's articles
            for (i in 0 until articalCategory.size) {
                // For categories with ids 1 and 2 and articles whose category_id values are 1, 1
                // and 2, the first page gets two articles and the second gets one. An article that
                // matches no category appears on no page.
                val model: MutableList<ServiceMddel.Data.Article> = ArrayList()
                for (statusItem in articlesList) {
                    if (statusItem.category_id == articalCategory[i].id) {
                        model.add(statusItem)
                    }
                }
                fragmentList.add(
                    FragmentModel(
                        MenuFragment.newInstance(model),
                        articalCategory[i].category_name
                    )
                )
                // Runs once per category, so the adapter is replaced after each page is added; the
                // last pass binds the full list.
                setHomeViewPagerAdapter()
            }

        }


    }

    private fun setHomeViewPagerAdapter() {
        servicebinding.viewPager.adapter = createViewPageAdapter()
        servicebinding.tablayout.tabMode = TabLayout.MODE_SCROLLABLE

        // Tab text is looked up in articalCategory by position, which lines up with fragmentList
        // because pages were added in category order.
        TabLayoutMediator(servicebinding.tablayout, servicebinding.viewPager) { tab, position ->
            tab.text = articalCategory[position].category_name
        }.attach()
    }

    private fun createViewPageAdapter(): ViewPagerAdapter {
        return ViewPagerAdapter(requireActivity(), fragmentList)
    }
}
