package com.braroto.moversandpackers.Utils

import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import com.google.android.gms.maps.model.LatLng

/**
 * The move being put together, shared by the screens from home to submit.
 */
object GlobalData {
    var lat: Double = 0.0
    var lng: Double = 0.0
    var sourceLocation: LatLng = LatLng(0.0, 0.0)
    var destinationLocation: LatLng = LatLng(0.0, 0.0)
    var sourceAddress: String = ""
    var destinationAddress: String = ""
    /** "myLocation" or "otherLocation": which point the picker sets; empty before either. */
    var click: String = ""
    var kiloMeters: Int = 0
    var kilogram: String = ""
    var vehicleCatId: String = ""
    var service_id: String = ""
    var packagingService: String = ""
    var packagingMaterrial: String = ""
    var onDate: String = ""
    var locationArrayList: ArrayList<LatLng> = ArrayList()
    var services: ServiceMddel? = null
}
