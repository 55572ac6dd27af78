/*
 * Gson fills these fields by their exact property names from the history response; data holds one
 * RequestHistoryData per listed request.
 */
package com.braroto.moversandpackers.historyFragment

data class RequestHistoryModel(
    val Total_Request_Count: Int,
    val data: List<RequestHistoryData>,
    val status: String
) {
    data class RequestHistoryData(
        val created_at: String,
        val from: String,
        val invoice_id: String,
        val on_date: String,
        val request_id: Int,
        val status: String,
        val to: String,
        val user_id: Int
    )
}
