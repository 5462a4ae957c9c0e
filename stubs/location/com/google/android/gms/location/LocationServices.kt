// Stand-in for Google Play services' location API, which no machine here has: only the members the
// app calls, answered from the platform LocationManager. Built into the app instead of
// play-services-location (see README).
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
