/*
 * Pairs an article id with its quantity as immutable integers, as one entry of a request's article
 * list.
 */
package com.braroto.moversandpackers.homemodule.submitmodule

data class ListArticleDetail(
    val article_id: Int,
    val quantity: Int
)
