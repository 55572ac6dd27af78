// Stand-in for Google Play services' answer that the location settings are fine.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
