/*
 * Feeds a ViewPager2 with the fragments held in a list of FragmentModel, one page per entry in
 * list order; the titles are not read here.
 */
package com.braroto.moversandpackers.homemodule.requestmodule

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.braroto.moversandpackers.homemodule.servicemodule.FragmentModel

class ViewPagerAdapter (val fragment: FragmentActivity, private val list: List<FragmentModel> )
    : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
       return list[position].fragment
    }
}
