/*
 * Shows a map fragment with a back button that finishes the activity. Once the map loads
 * asynchronously, one marker is placed at a fixed coordinate and the camera moves and zooms to it.
 */
package com.torvania.bazar

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapsActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Set only in onMapReady, so it must not be read before the map callback runs.
     */
    private lateinit var mMap: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        val back: LinearLayout = findViewById(R.id.back)
        back.setOnClickListener { finish() }

        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        val sydney = LatLng(29.3700366, 47.9850625)
        mMap.addMarker(MarkerOptions().position(sydney).title("Marker in a3lanate"))
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney))
        // Zoom level 17 animates in to street-level detail after the instant move above.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));
    }
}
