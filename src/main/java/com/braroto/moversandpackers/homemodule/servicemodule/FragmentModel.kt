/*
 * Pairs a pager page's fragment with its category name as title.
 */
package com.braroto.moversandpackers.homemodule.servicemodule

import androidx.fragment.app.Fragment

data class FragmentModel(val fragment : Fragment, val title : String)
