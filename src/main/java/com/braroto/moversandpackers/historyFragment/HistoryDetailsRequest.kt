/*
 * Carries the details of one past move as strings: invoice id, route, date, cargo volume, and the
 * amount, charges, insurance, quote and tax figures.
 */
package com.braroto.moversandpackers.historyFragment

data class HistoryDetailsRequest(
    val invoice_id : String,
    val from : String,
    val to: String,
    val on_date: String,
    val cargo_volume: String,
    val amount : String,
    val insurance: String,
    val quote: String,
    val kilometers_amt : String,
    val kilogram_amt: String,
    val packing_material: String,
    val packing_charge : String,
    val tax: String
)
