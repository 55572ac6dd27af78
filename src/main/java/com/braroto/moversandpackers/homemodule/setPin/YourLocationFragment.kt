/*
 * Shows a map centred on coordinates passed in the arguments. When Done is tapped, it writes the
 * chosen point into GlobalData as the source or the destination, then goes back. onViewCreated
 * reads the arguments and requests the map; the ready callback centres the camera and adds a
 * listener that fills lat and lng. Done uses the argument point if lat is still empty, otherwise
 * the final camera centre plus a reverse-geocoded address.
 */
package com.braroto.moversandpackers.homemodule.setPin

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentLocationyourBinding
import java.io.IOException
import java.util.Locale

class YourLocationFragment :
    BaseFragment<FragmentLocationyourBinding, SetPinVIewModel>() {
    lateinit var pinbinding: FragmentLocationyourBinding
    val pinModel: SetPinVIewModel by lazy {
        ViewModelProvider(this).get(SetPinVIewModel::class.java)
    }
    /**
     * lat and lng stay empty until the camera starts moving, and the Done handler uses that
     * emptiness to fall back to the argument coordinates.
     */
    var lat = "";
    var lng = "";
    private var argumentLat = "";
    private var argumentLng = "";
    private var argumentFrom = "";

    /**
     * Set only in the map-ready callback, which also registers the listener that fills lat, so
     * Done reads this only after it is assigned.
     */
    lateinit var mGoogleMap: GoogleMap

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pinbinding = getViewDataBinding()
        if (arguments != null) {
            // Missing keys default to 0.0, so argumentLat becomes "0.0"; it stays empty only when
            // there are no arguments at all.
            argumentLat = requireArguments().getDouble("lattitude", 0.0).toString()
            argumentLng = requireArguments().getDouble("longitude", 0.0).toString()
            argumentFrom = requireArguments().getString("from", "")
        }
        // If the child map fragment is not found, no callback is registered, lat stays empty and
        // Done always uses the argument coordinates.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.location_view) as SupportMapFragment?

        mapFragment?.getMapAsync(callback)
        pinbinding.floatingDone.setOnClickListener {
            val bundle = Bundle()
            // An empty lat means no camera move ever started, so the argument point is used as it
            // is and no address is looked up.
            if (lat.length <= 0) {
                // If click matches neither value, no GlobalData location is written, but the
                // screen still pops.
                if (GlobalData.click.equals("myLocation")) {
                    GlobalData.sourceLocation = LatLng(argumentLat.toDouble(), argumentLng.toDouble())
                }
                if (GlobalData.click.equals("otherLocation")) {
                    GlobalData.destinationLocation = LatLng(argumentLat.toDouble(), argumentLng.toDouble())
                }
                bundleOf(
                    "yourLocationLat" to argumentLat,
                    "yourLocatiuonLng" to argumentLng,
                    "from" to argumentFrom
                )
            } else {
                // The centre where the user stopped, not where the last move began.
                mGoogleMap.cameraPosition.target.let { lat = it.latitude.toString(); lng = it.longitude.toString() }
                if (GlobalData.click.equals("myLocation")) {
                    GlobalData.sourceLocation = LatLng(lat.toDouble(), lng.toDouble())
                    // Only this branch fills sourceAddress; the argument branch leaves any earlier
                    // address in place.
                    GlobalData.sourceAddress = addressAt(lat.toDouble(), lng.toDouble())
                }
                if (GlobalData.click.equals("otherLocation")) {
                    GlobalData.destinationLocation = LatLng(lat.toDouble(), lng.toDouble())
                    GlobalData.destinationAddress = addressAt(lat.toDouble(), lng.toDouble())
                }
                bundleOf(
                    "yourLocationLat" to lat,
                    "yourLocatiuonLng" to lng,
                    "from" to argumentFrom
                )
            }
            // Runs after either branch, so the screen always closes once GlobalData is updated.
            findNavController().popBackStack()
        }
    }

    /**
     * The first address line of at most one result at this point. With no address found, or no
     * connection, it is empty.
     */
    private fun addressAt(lat: Double, lng: Double): String {
        val addresses: List<Address> = try {
            Geocoder(requireContext(), Locale.getDefault()).getFromLocation(lat, lng, 1) ?: emptyList()
        } catch (e: IOException) { emptyList() }
        return addresses.firstOrNull()?.getAddressLine(0) ?: ""
    }

    private val callback = OnMapReadyCallback { googleMap ->
        mGoogleMap = googleMap

        try {
            val ltlng = LatLng(argumentLat.toDouble(), argumentLng.toDouble())

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ltlng, 15f))

        } catch (e: Exception) {
        }

        mGoogleMap.setOnCameraMoveStartedListener(object :
            GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener {
            // Runs when each camera move starts: lat and lng mark that the camera moved (Done reads
            // where it stopped), then zoom changes to 12.
            override fun onCameraMoveStarted(reason: Int) {
                val latLng = mGoogleMap.cameraPosition?.target
                if (latLng != null) {
                    // moveCamera to the current target keeps the centre, and animateCamera then
                    // changes only the zoom.
                    mGoogleMap.moveCamera(
                        CameraUpdateFactory.newLatLng(latLng)
                    )
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f))
                    lat = latLng.latitude.toString()
                    lng = latLng.longitude.toString()
                }
            }

            override fun onCameraMoveCanceled() {
            }
        })

    }

    override fun getBindingVariable(): Int {
        return 10
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_locationyour
    }

    /**
     * This returns the single lazily created instance held in pinModel, which is scoped to this
     * fragment through ViewModelProvider(this).
     */
    override fun getViewModel(): SetPinVIewModel {
        return pinModel
    }

}
