/*
 * Shows one page of articles in a vertical list. newInstance puts the given list into the
 * fragment's arguments as a Serializable under "FragmentName", and onViewCreated reads it back
 * under that key. onViewCreated then copies the list into the shared companion list and gives it
 * to a RecyclerViewAdapter. The three overrides supply the base class with its layout, binding
 * variable and view model. The fragment must be built through newInstance, because
 * requireArguments throws when no arguments were set.
 */
package com.braroto.moversandpackers.homemodule.menuFragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentMenuBinding
import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import com.braroto.moversandpackers.homemodule.requestmodule.RecyclerViewAdapter
import java.io.Serializable

class MenuFragment : BaseFragment<FragmentMenuBinding, MenuVIewModel>() {
    lateinit var menuBinding: FragmentMenuBinding
    /**
     * Built on first access and scoped to this fragment; getViewModel returns this same instance.
     */
    val menuModel by lazy { ViewModelProvider(this)[MenuVIewModel::class.java] }


    companion object {
        /**
         * Shared by every MenuFragment instance; onViewCreated replaces its contents with the
         * articles of the page created last. Each page's adapter keeps its own list.
         */
        var articleListItem = mutableListOf<ServiceMddel.Data.Article>()

         fun newInstance(list: List<ServiceMddel.Data.Article>): MenuFragment =
             MenuFragment().apply {
                 arguments = Bundle().apply {
                     // The key must match the one read back in onViewCreated.
                     putSerializable("FragmentName", list as Serializable)
                 }
             }

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_menu
    }

    override fun getBindingVariable(): Int {
        return 5

    }

    override fun getViewModel(): MenuVIewModel {
        return menuModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuBinding = getViewDataBinding()
        // This cast is unchecked, so it relies on newInstance having stored a list of articles
        // under this key.
        val menuList = requireArguments().getSerializable("FragmentName") as MutableList<ServiceMddel.Data.Article>
        // Clearing before adding makes the shared list hold only this page's articles, with no
        // items left over from earlier pages.
        articleListItem.clear()
        articleListItem.addAll(menuList)


        menuBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter gets this page's own list, so pages created later don't change its rows.
        menuBinding.recyclerView.adapter = RecyclerViewAdapter(requireContext(), menuList)
        menuBinding.recyclerView.adapter!!.notifyDataSetChanged()

    }
}
