package com.braroto.moversandpackers.Utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore(page, totalItemsCount) once the last visible row comes within a few rows of
 * the end, then waits until the list grows before it asks again.
 */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    private val rowsAhead = 5
    private var page = 0
    private var countAsked = -1

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        if (count < countAsked) {
            page = 0
            countAsked = -1
        }
        if (count > countAsked && layoutManager.findLastVisibleItemPosition() + rowsAhead >= count) {
            countAsked = count
            page++
            onLoadMore(page, count)
        }
    }
}
