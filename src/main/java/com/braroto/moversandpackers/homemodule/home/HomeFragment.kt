/*
 * Shows a map for picking a move's pickup and drop points, fills the pickup field from the
 * device's position, and passes pickup, drop and distance on to the request screen. onViewCreated
 * wires the buttons and swaps in a map fragment. Once fine location permission is held,
 * getMyLocation starts fused location updates through currentLocation. The location callback
 * writes the position into the shared GlobalData, picks a case from GlobalData.click and
 * GlobalData.destinationAddress, fills the address and distance fields, then stops the updates.
 * onMapReady draws whatever GlobalData.locationArrayList holds when it runs, so the list must be
 * filled first for points to show.
 */
package com.braroto.moversandpackers.homemodule.home

import android.Manifest
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.base.BaseFragment
import com.braroto.moversandpackers.databinding.FragmentHomeBinding
import com.braroto.moversandpackers.utils.SharePreferences
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import time.eat.delivery.utils.permission.RunTimePermissionHelper

class HomeFragment : BaseFragment<FragmentHomeBinding,HomeViewModel>() {
    /**
     * Set in onViewCreated and read later by the location callback, so any use before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var homebinding : FragmentHomeBinding
    /**
     * Created on first access and scoped to this fragment, so getViewModel returns the same
     * instance each time.
     */
    val homemodel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }
    override fun getViewModel(): HomeViewModel  = homemodel
    // Data binding variable id of the view model
    override fun getBindingVariable(): Int = 3
    override fun getLayoutId(): Int = R.layout.fragment_home
    lateinit var pref : SharePreferences
    var Kms: Int = 10
    /**
     * Stays null until getMapAsync delivers the map, so calls to onMapReady before then get null.
     */
    var map: GoogleMap? = null
     /**
      * Rounded kilometres between source and destination. It stays 0 until a destination distance
      * has been worked out, and is copied into GlobalData.kiloMeters when the next button is
      * pressed.
      */
     var distanceInKm:Int=0
    /**
     * Assigned only in currentLocation. If permission is never granted it stays unset, which is
     * why onDestroyView checks isInitialized.
     */
    lateinit var mLocationCallback: LocationCallback
    lateinit var myMarker: LatLng
    lateinit var permissionHelper: RunTimePermissionHelper
    private val permissionsRequired = Manifest.permission.ACCESS_FINE_LOCATION
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homebinding=getViewDataBinding()
        pref = SharePreferences.getInstance(requireContext())
        // Opens the location picker for the pickup point; the "from" value tells that screen which
        // field the chosen place belongs to.
        homebinding.imageaddress.setOnClickListener {
            GlobalData.click = "myLocation"
            val bundle = bundleOf(
                "lattitude" to GlobalData.lat,
                "longitude" to GlobalData.lng,
                "from" to GlobalData.click
            )
            findNavController().navigate(R.id.locationyourFragment, bundle)
        }
        homebinding.nextbutton.setOnClickListener{
            // Written before the fields are checked, so it is updated even when the toast is shown
            // instead of navigating.
            GlobalData.kiloMeters=distanceInKm
            val pickupAddress = homebinding.edityourlocationtext.text.toString()
            val dropAddress = homebinding.editchooselocation.text.toString()
            var distanceText = homebinding.locationDistanceText.text.toString()
            // Only the two addresses are required; the distance text is passed as it stands, even
            // if no distance has been shown yet.
            if(pickupAddress.isNotEmpty() && dropAddress.isNotEmpty()){
                val bundle = bundleOf(
                    "PicAddres" to pickupAddress,
                    "DropAdress" to dropAddress,
                    "kilometerdistance" to distanceText
                )
                findNavController().navigate(R.id.requestFragment,bundle)
            }else{
                showToast("Please Select Your Destinatin")
            }
        }
        // Same as the pickup picker but marked "otherLocation", so the picker treats the choice as
        // the destination.
        homebinding.chooselocation.setOnClickListener {
            GlobalData.click = "otherLocation"
            val bundle = bundleOf(
                "lattitude" to GlobalData.lat,
                "longitude" to GlobalData.lng,
                "from" to GlobalData.click
            )
            findNavController().navigate(R.id.locationyourFragment, bundle)
        }
        // Held by this fragment and put in place of the map of an earlier view, so maps don't pile up.
        val mapFragment: SupportMapFragment = SupportMapFragment.newInstance()
        // commit() runs later, so the map arrives through the getMapAsync callback below, not at
        // once.
        childFragmentManager.beginTransaction()
            .replace(R.id.map_view, mapFragment)
            .commit()

        // Stores the map, then draws the points already in GlobalData.locationArrayList. The list
        // may have been filled before the map was ready.
        mapFragment.getMapAsync { mMap: GoogleMap? -> this.map = mMap
            onMapReady(map)
        }
        // With permission, location starts at once; otherwise the launcher's callback calls
        // getMyLocation after a grant.
        if (checkPermission()) {
            getMyLocation()
        }else{
            askPermission()
        }
    }

    /**
     * Checks permission again because the launcher callback can also call this. It starts updates
     * through currentLocation first, then asks the settings client whether high-accuracy location
     * is switched on.
     */
    private fun getMyLocation() {
        if (ContextCompat.checkSelfPermission(requireContext(),
                (Manifest.permission.ACCESS_FINE_LOCATION)) == PackageManager.PERMISSION_GRANTED) {
            val locationRequest = LocationRequest()
            locationRequest.interval = 5000
            locationRequest.fastestInterval = 5000
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            var locationSettingsRequest:LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            // Asks for the settings dialog to be shown without the option to turn it down for
            // good.
            locationSettingsRequest.setAlwaysShow(true)
            val location=locationSettingsRequest.build()
            // Runs before the settings check returns, so updates are requested whatever that check
            // decides.
            currentLocation()
            var result = LocationServices.getSettingsClient(requireContext()).checkLocationSettings(location)
            result.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
                override fun onSuccess(response: LocationSettingsResponse?) {
                }
            })
            // Only a resolvable failure, such as location being switched off, can bring up the
            // system dialog. Other failures are dropped.
            result.addOnFailureListener { e ->
                if (e is ResolvableApiException) {
                    try {
                        // Request code 10 tags the result of the settings dialog.
                        e.startResolutionForResult(requireActivity(), 10)
                    } catch (e1: IntentSender.SendIntentException) {
                        // The settings dialog could not be shown; nothing else to do
                    }
                }
            }
        }
    }
    /**
     * Requests updates every 5 s at high accuracy. The callback handles each non-null location and
     * then removes itself, so one successful fix ends the updates. If geocoding throws, the
     * removal is skipped and the next update tries again.
     */
    fun currentLocation(){
        var mLocationRequest: LocationRequest = LocationRequest.create()
        mLocationRequest.interval = 5000
        mLocationRequest.fastestInterval = 5000
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    for (location in locationResult.locations) {
                        if (location != null) {
                            var geocoder =
                                Geocoder(requireContext(), Locale.getDefault())
                            try {
                                // Clears the list on every fix so points from an earlier fix are
                                // not drawn twice.
                                GlobalData.locationArrayList.clear()
                                GlobalData.lat = location.latitude
                                GlobalData.lng = location.longitude
                                GlobalData.sourceLocation = LatLng(GlobalData.lat,GlobalData.lng)
                                Log.d("SUCCESSS",location.latitude.toString() + "," + location.longitude.toString())
                                // With no picker choice made yet, only the device position is
                                // shown and the map is redrawn.
                                if (GlobalData.click == "") {
                                    myMarker = LatLng(GlobalData.lat, GlobalData.lng)
                                    GlobalData.locationArrayList.add(myMarker)
                                    // Asks for at most one address. The !! and [0] throw on null
                                    // or empty results, and the catch below takes those.
                                    GlobalData.sourceAddress = geocoder.getFromLocation(GlobalData.lat, GlobalData.lng, 1)!![0].getAddressLine(
                                        0
                                    )
                                    homebinding.edityourlocationtext.setText(GlobalData.sourceAddress)
                                    onMapReady(map)
                                } else {
                                    // A picker was used but no destination is set yet: the list
                                    // holds just the source, and the map is not redrawn here.
                                    if (GlobalData.destinationAddress.isNullOrEmpty()) {
                                        GlobalData.locationArrayList.clear()
                                        GlobalData.locationArrayList.add(GlobalData.sourceLocation)
                                        GlobalData.sourceAddress = geocoder.getFromLocation(GlobalData.lat, GlobalData.lng, 1)!![0].getAddressLine(
                                            0
                                        )
                                        homebinding.edityourlocationtext.setText(GlobalData.sourceAddress)
                                    } else {
                                        // The list was cleared above, so it now holds exactly
                                        // source then destination.
                                        GlobalData.locationArrayList.add(GlobalData.sourceLocation)
                                        GlobalData.locationArrayList.add(GlobalData.destinationLocation)
                                        homebinding.edityourlocationtext.setText(GlobalData.sourceAddress)
                                        homebinding.editchooselocation.setText(GlobalData.destinationAddress)
                                        val distancee = distance(
                                            GlobalData.sourceLocation.latitude,
                                            GlobalData.sourceLocation.longitude,
                                            GlobalData.destinationLocation.latitude,
                                            GlobalData.destinationLocation.longitude
                                        )
                                        // Trims to two decimals towards zero before the rounding
                                        // below. For example 12.499 becomes 12.49 and then 12.
                                        var roundoff = roundOffDecimal(distancee)
                                        // Math.round returns a Long, kept as an Int. With 12.34 this
                                        // gives 12, and with 12.5 it gives 13. Earth distances stay
                                        // far below Int range.
                                        distanceInKm =
                                            Math.round(roundoff).toInt()
                                        // Shows the same rounded figure that is stored in
                                        // distanceInKm.
                                        homebinding.locationDistanceText.setText("${Math.round(roundoff)} Km")
                                    }
                                }
                                // Stops updates after the first location that gets this far.
                                LocationServices.getFusedLocationProviderClient(requireContext())
                                    .removeLocationUpdates(mLocationCallback)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        // With a null looper, callbacks run on the calling thread's looper, which here is the main
        // thread, so the views can be set directly.
        LocationServices.getFusedLocationProviderClient(requireContext())
            .requestLocationUpdates(mLocationRequest, mLocationCallback, null)

    }

    // Updates still running stop with the view; onViewCreated starts them again.
    override fun onDestroyView() {
        super.onDestroyView()
        // Guards the case where permission never allowed currentLocation to run.
        if (::mLocationCallback.isInitialized) {
            LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(mLocationCallback)
        }
    }


    /**
     * For each point it adds a marker, jumps to it at zoom 10 and centres on it. The camera
     * therefore ends on the last entry, which is the destination when two are held. An empty list
     * does nothing, even with a null map, while a null map with points throws at !!.
     */
    private fun onMapReady(googleMap: GoogleMap?) {
        for (i in 0..GlobalData.locationArrayList.size-1) {
            googleMap!!.addMarker(MarkerOptions().position(GlobalData.locationArrayList[i]))
            googleMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
                    .target(GlobalData.locationArrayList[i]).zoom(10f).build())
            )
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(GlobalData.locationArrayList.get(i)))
        }
    }

    /**
     * Checked against the activity; a true result skips the permission dialog.
     */
    private fun checkPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(requireActivity(), permissionsRequired) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The answer comes back through permReqLuncher's callback.
     */
    private fun askPermission() {
        permReqLuncher.launch(permissionsRequired)

    }

    // Register the permissions callback, which handles the user's response to the
// system permissions dialog. Save the return value, an instance of
// ActivityResultLauncher, as an instance variable.
    val permReqLuncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    )
    { isGranted: Boolean ->
        if (isGranted) {
            getMyLocation()
        } else {
            // If the user denied the permission but a rationale should be shown, ask again
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionsRequired)) {
                askPermission()
            }
        }
    }
    /**
     * With "#.##" and FLOOR, 12.349 formats as "12.34" and parses back to 12.34. Trailing zeros
     * are dropped, so 5.0 gives "5" and then 5.0.
     */
    fun roundOffDecimal(number: Double): Double {
        // Fixed symbols so the formatted text always parses back as a Double
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        // Distances are not negative, so FLOOR cuts the extra digits off, for example 7.129
        // becomes 7.12.
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number).toDouble()
    }

    /**
     * Uses the spherical law of cosines. It finds the central angle in degrees and turns it into
     * kilometres through nautical and statute miles. For example (0,0) to (1,0) gives an angle of
     * 1°, then 1 × 60 × 1.1515 = 69.09 miles, and 69.09 × 1.60934 ≈ 111.19 km.
     */
    fun distance(lat1: Double,  lon1: Double,  lat2: Double, lon2: Double): Double {
        // Only the longitude difference matters, so its sign does not change the cosine.
        val theta = lon1 - lon2
        var dist =
            sin(deg2rad(lat1)) * sin(deg2rad(lat2)) + (cos(deg2rad(lat1))
                    * cos(deg2rad(lat2)) * cos(deg2rad(theta)))
        dist = acos(dist)
        dist = rad2deg(dist)
        // One degree is 60 nautical miles, and 1.1515 turns nautical miles into statute miles.
        dist = dist * 60 * 1.1515
        // Statute miles to kilometres.
        return dist * 1.60934
    }
    private fun deg2rad(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    private fun rad2deg(rad: Double): Double {
        return rad * 180.0 / Math.PI
    }
    private fun markerAdd() {

        if(GlobalData.click==""){
            myMarker = LatLng(GlobalData.lat, GlobalData.lng)
            var geocoder =
                Geocoder(requireContext(), Locale.getDefault())
            GlobalData.locationArrayList.add(myMarker)
            GlobalData.sourceAddress = geocoder.getFromLocation(GlobalData.lat, GlobalData.lng, 1)!![0].getAddressLine(0)
            homebinding.edityourlocationtext.setText(GlobalData.sourceAddress)
            onMapReady(map)
        }else{
            if(GlobalData.destinationAddress==""){
                GlobalData.locationArrayList.clear()
                GlobalData.locationArrayList.add(GlobalData.sourceLocation)
                var geocoder =
                    Geocoder(requireContext(), Locale.getDefault())
                GlobalData.sourceAddress = geocoder.getFromLocation(GlobalData.lat, GlobalData.lng, 1)!![0].getAddressLine(0)
                homebinding.edityourlocationtext.setText(GlobalData.sourceAddress)
            }else{
                GlobalData.locationArrayList.add(GlobalData.sourceLocation)
                GlobalData.locationArrayList.add(GlobalData.destinationLocation)
                homebinding.edityourlocationtext.setText(GlobalData.sourceAddress)
                homebinding.editchooselocation.setText(GlobalData.destinationAddress)
                val distancee = distance(
                    GlobalData.sourceLocation.latitude,
                    GlobalData.sourceLocation.longitude,
                    GlobalData.destinationLocation.latitude,
                    GlobalData.destinationLocation.longitude
                )
                var roundoff = roundOffDecimal(distancee)
                distanceInKm = Math.round(roundoff).toInt()
                homebinding.locationDistanceText.setText("${Math.round(roundoff)} Km")
            }
        }
    }

}
