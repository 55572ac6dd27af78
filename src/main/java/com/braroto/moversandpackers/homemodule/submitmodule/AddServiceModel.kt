/*
 * Holds one service request as mutable string fields that default to empty; the two LatLong
 * locations have no default, so every construction must supply them.
 */
package com.braroto.moversandpackers.homemodule.submitmodule

data class AddServiceModel(
        var service_id: String = "",
        var kilometers: String = "",
        var kilogram: String = "",
        var packing_charges: String = "",
        var packing_meterial: String = "",
        var vehicle_category_id: String = "",
        var from: String = "",
        var to: String = "",
        var on_date: String = "",
        var article_details: MutableList<ListArticleDetail> = mutableListOf(),
        var user_id: String = "",
        var from_location: LatLong ,
        var to_location: LatLong
    )
{
    /**
     * Latitude and longitude stay strings, so no numeric or range check happens here.
     */
    data class LatLong(
            var lat: String,
            var long: String   )
}
