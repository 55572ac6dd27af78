/*
 * Hosts the navigation graph and ties the toolbar, drawer and bottom bar to one NavController,
 * showing or hiding the bottom bar, notification view and step indicators as destinations change.
 * onCreate must bind the layout before it looks up the NavHostFragment, because every later setup
 * step reads the binding or navController. A connectivity receiver is registered in onCreate and
 * released in onDestroy, and it hands offline periods to NoInternetConnection. The location
 * helpers request fused-location updates, write the first fix that geocodes into the shared
 * GlobalData fields, and then stop the updates.
 */
package com.braroto.moversandpackers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.model.LatLng
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.Utils.isNetworkConnected
import com.braroto.moversandpackers.base.BaseActivity
import com.braroto.moversandpackers.databinding.ActivityMainBinding
import java.util.Locale
import time.eat.delivery.utils.permission.IsPermissionGrantedInterface
import time.eat.delivery.utils.permission.RunTimePermissionHelper

class MainActivity : BaseActivity(){
    /**
     * Kept in a field so the callback can pass itself to removeLocationUpdates once a fix has been
     * stored; currentLocation assigns a new callback on each call.
     */
    lateinit var mLocationCallback: LocationCallback
    /**
     * A new helper is created on each checkPermission call.
     */
    lateinit var permissionHelper: RunTimePermissionHelper
    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavController
    lateinit var mainactivitybinding : ActivityMainBinding
    lateinit var broadcast: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates activity_main and keeps the binding; the fragment lookup below only works once
        // this layout is the content view.
        mainactivitybinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The cast throws if the view with ID mainActivity in the layout is not a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.mainActivity) as NavHostFragment
        navController = navHostFragment.navController
        // The toolbar must already be the support action bar when setupActionBarWithNavController
        // runs, since that call drives its title and its up or drawer icon.
        setSupportActionBar(mainactivitybinding.toolbaar)
        setDrawerWithNavController()
        setupWithBottomNavView()
        // Registered last; onDestroy pairs it with unregisterReceiver.
        startBroadCastForConnection()
    }
    fun setDrawerWithNavController() {
        // Passing the drawer makes the graph's top-level destination show the drawer icon instead
        // of an up arrow; onSupportNavigateUp uses the same drawer.
        setupActionBarWithNavController(navController,mainactivitybinding.drawer)
        NavigationUI.setupWithNavController(mainactivitybinding.bottomNavigationView ,navController);
        mainactivitybinding.bottomNavigationView.setupWithNavController(navController)
        // Setting this listener replaces the one installed just above, so a bottom-bar tap calls
        // navigate directly; returning true marks any tapped item as selected, even one whose ID
        // matches none of the four branches and so navigates nowhere.
        mainactivitybinding.bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when(item.itemId){
                // Each branch looks the controller up again from the host view's ID, which
                // resolves to the same controller as navController.
                R.id.historyFragment->{ Navigation.findNavController(this, R.id.mainActivity).navigate(R.id.historyFragment) }
                R.id.home->{ Navigation.findNavController(this,R.id.mainActivity).navigate(R.id.home)}
                R.id.notificationFragment->{ Navigation.findNavController(this,R.id.mainActivity).navigate(R.id.notificationFragment) }
                R.id.profileFragment->{ Navigation.findNavController(this,R.id.mainActivity).navigate(R.id.profileFragment)}
            }
            true
        }
    }
     override fun onSupportNavigateUp(): Boolean {
         // Pops the back stack, or opens the drawer when the current destination is top level.
         return NavigationUI.navigateUp(navController,(mainactivitybinding.drawer))
     }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A menu item whose ID matches a destination navigates there; any other item falls back to
        // the default handling.
        return item.onNavDestinationSelected(navController)||super.onOptionsItemSelected(item)
    }
    /**
     * Each branch sets only some views, so a view it skips keeps whatever state the previous
     * destination left it in, and destinations that match no branch change nothing. For example,
     * going request, then service, then submitRequest leaves step1, step2, step3 and both
     * connectors visible together. Home is the only branch that shows the bottom bar again, and it
     * resets the step views to INVISIBLE, which keeps their layout space, unlike GONE.
     */
    private fun setupWithBottomNavView() {
        //bottom Navigation View
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            if (destination.id == R.id.requestFragment){
                 // Step one of the request flow shows only the first indicator.
                 mainactivitybinding.bottomNavigationView.visibility = View.GONE
                 mainactivitybinding.notification.visibility = View.GONE
                 mainactivitybinding.step1.visibility=View.VISIBLE
                 mainactivitybinding.framelayout.visibility=View.VISIBLE
            }else if(destination.id == R.id.serviceFragment){
                // Step two shows the first connector and the second indicator next to step one.
                mainactivitybinding.bottomNavigationView.visibility = View.GONE
                mainactivitybinding.notification.visibility = View.GONE
                mainactivitybinding.framelayout.visibility = View.VISIBLE
                mainactivitybinding.step1.visibility = View.VISIBLE
                mainactivitybinding.framelayout.visibility = View.VISIBLE
                mainactivitybinding.step1View.visibility = View.VISIBLE
                mainactivitybinding.step2.visibility = View.VISIBLE
            }else if(destination.id == R.id.submitRequestFragment){
                // Step three adds the third indicator and the second connector; the step-one and
                // step-two views stay as earlier branches set them.
                mainactivitybinding.bottomNavigationView.visibility = View.GONE
                mainactivitybinding.notification.visibility = View.GONE
                mainactivitybinding.step3.visibility = View.VISIBLE
                mainactivitybinding.framelayout.visibility = View.VISIBLE
                mainactivitybinding.step2View.visibility=View.VISIBLE
            }else if(destination.id == R.id.locationyourFragment){
                mainactivitybinding.bottomNavigationView.visibility = View.GONE
                mainactivitybinding.notification.visibility = View.GONE
            }else if (destination.id == R.id.notificationFragment){
                mainactivitybinding.notification.visibility = View.GONE
                mainactivitybinding.bottomNavigationView.visibility = View.GONE
            }else if (destination.id == R.id.profileFragment){
                mainactivitybinding.notification.visibility = View.GONE
                mainactivitybinding.framelayout.visibility = View.GONE
                mainactivitybinding.bottomNavigationView.visibility = View.GONE
            }else if (destination.id == R.id.historyFragment){
                mainactivitybinding.notification.visibility = View.GONE
                mainactivitybinding.bottomNavigationView.visibility = View.GONE
            }else if(destination.id == R.id.home){
                // Leaving any listed destination for home is what brings the bottom bar back.
                mainactivitybinding.bottomNavigationView.visibility = View.VISIBLE
                mainactivitybinding.notification.visibility = View.GONE
                mainactivitybinding.framelayout.visibility = View.GONE
                mainactivitybinding.step1.visibility = View.INVISIBLE
                mainactivitybinding.step1View.visibility = View.INVISIBLE
                mainactivitybinding.step2.visibility = View.INVISIBLE
                mainactivitybinding.step3.visibility = View.INVISIBLE
                mainactivitybinding.step2View.visibility=View.INVISIBLE
            }
        }
    }
    /**
     * The receiver ignores the intent contents and checks the network state itself. MainActivity
     * is not finished, so it stays under NoInternetConnection in the back stack; while that screen is
     * on top, later broadcasts reach it rather than opening another.
     */
    private fun startBroadCastForConnection() {
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Only the offline case is handled here; the return to MainActivity when back
                // online is done by NoInternetConnection.
                if (!isNetworkConnected(this@MainActivity)) {
                    val intent=Intent(this@MainActivity,NoInternetConnection::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
            }
        }
        // Registered on the activity context, so broadcasts arrive for as long as MainActivity
        // exists, even while it is stopped under another screen.
        registerReceiver(broadcast, filter)
    }
    override fun onDestroy() {
        super.onDestroy()
        // broadcast is always set by now, because onCreate assigns it before registering it.
        unregisterReceiver(broadcast)
    }

    /**
     * Returns isPermission as it stands when getPermissions returns, which is true only if
     * done(true) has already been called by then.
     */
    private fun checkPermission(): Boolean {
        var isPermission = false
        val perList = arrayListOf<String>()
        perList.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        permissionHelper = RunTimePermissionHelper(this)
        permissionHelper.getPermissions(perList, object :
            IsPermissionGrantedInterface {
            override fun done(isAllPermissionGranted: Boolean) {
                isPermission = isAllPermissionGranted
            }
        })
        return isPermission
    }

    /**
     * Does nothing unless fine location is already granted. When it is, it starts currentLocation
     * updates and then checks the device location settings against a high-accuracy request, with
     * setAlwaysShow asking for the settings dialog whenever a resolution is needed.
     */
    private fun getMyLocation() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val locationRequest = LocationRequest()
            // 1000 * 5 = 5000 ms, so updates are asked for every five seconds and no faster.
            locationRequest.setInterval(1000 * 5)
            locationRequest.setFastestInterval(1000 * 5)
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)
            val settingsRequest = builder.build()
            // Called before the settings check, so the update request does not wait for that
            // check's result.
            currentLocation()
            val result = LocationServices.getSettingsClient(this)
                .checkLocationSettings(settingsRequest)
            result.addOnSuccessListener { }
            result.addOnFailureListener {
                // A resolvable failure opens the system dialog for changing location settings, and
                // its result returns under request code 10; other failures, and a failed send, are
                // dropped.
                if (it is ResolvableApiException) {
                    try {
                        it.startResolutionForResult(
                            this,
                            10
                        )
                    } catch (sendEx: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }

    /**
     * Requests high-accuracy updates every 5000 ms and stops them after the first fix whose
     * address lookup succeeds. The null looper argument makes the callback run on the calling
     * thread's looper.
     */
    fun currentLocation() {
        val locationRequest = LocationRequest.create()
        locationRequest.interval = 1000 * 5
        locationRequest.fastestInterval = 1000 * 5
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // A null result is ignored.
                locationResult ?: return
                // A batch can hold several locations. Each one is processed in order, and removing
                // updates does not stop this loop, so the last location in the batch that succeeds
                // is the one left in GlobalData.
                for (location in locationResult.locations) {
                    location?.let {
                        val geocoder = Geocoder(this@MainActivity, Locale.getDefault());
                        try {
                            // The shared list is cleared on every fix, and nothing here refills
                            // it.
                            GlobalData.locationArrayList.clear()
                            // lat and lng are written before geocoding, so they hold the newest
                            // fix even when the address lookup fails.
                            GlobalData.lat = location.latitude
                            GlobalData.lng = location.longitude
                            // For a fix at 1.5, 2.25, this gives "1.5,2.25"; the string is only
                            // logged.
                            val latLngText = "${location.latitude},${location.longitude}"
                            GlobalData.sourceLocation = LatLng(GlobalData.lat, GlobalData.lng)
                            Log.d("SUCCESSS", latLngText)
                            // With maxResults 1, only the best match is read. A null list, an
                            // empty list or an exception from the geocoder all end in the catch,
                            // which leaves sourceAddress unchanged and keeps updates running, so
                            // the next fix tries again.
                            val addresses = geocoder.getFromLocation(
                                GlobalData.lat,
                                GlobalData.lng,
                                1
                            );
                            GlobalData.sourceAddress = addresses!![0].getAddressLine(0)
                            // Removing the callback here makes the lookup one-shot: updates end
                            // after the first fix whose address was stored.
                            LocationServices.getFusedLocationProviderClient(this@MainActivity)
                                .removeLocationUpdates(mLocationCallback)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        LocationServices.getFusedLocationProviderClient(this@MainActivity)
            .requestLocationUpdates(locationRequest, mLocationCallback, null)
    }
}
