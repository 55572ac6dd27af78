/*
 * Holds one article line of a history entry: its quantity, name and icon, all as strings.
 */
package com.braroto.moversandpackers.historyFragment

data class HistoryDetailsArticle(
    val quantity: String,
    val name: String,
    val article_icon : String,

)
