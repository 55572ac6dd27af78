/*
 * Wraps a status, a message and a nested Data holding charge components, tax and a total as
 * doubles; every field is required and immutable.
 */
package com.braroto.moversandpackers.homemodule.submitmodule

data class ServiceCalculationModel(
    val data: Data,
    val message: String,
    val status: String
) {
    /**
     * Total_payble_amount is stored as given and is not computed here from the other amounts.
     */
    data class Data(
        val Total_payble_amount: Double,
        val kilogram_amt: Double,
        val kilometers_amt: Double,
        val packing_charge: Double,
        val packing_material: Double,
        val tax: Double
    )
}
