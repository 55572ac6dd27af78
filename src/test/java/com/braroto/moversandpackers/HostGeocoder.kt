package com.braroto.moversandpackers

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The host's reverse geocoder: every point has an address that names it, unless [found] is off. */
@Implements(Geocoder::class)
class HostGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        if (!found) emptyList() else listOf(Address(Locale.US).apply { setAddressLine(0, addressOf(latitude, longitude)) })

    companion object {
        var found = true

        fun addressOf(latitude: Double, longitude: Double) = "Near %.4f, %.4f".format(Locale.US, latitude, longitude)
    }
}
