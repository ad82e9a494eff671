/*
 * Forwards every location fix that Android's location service delivers to the activity's
 * updateLocationText, using the activity it was built with.
 */
package com.daltario.ghostdetector;

import android.location.Location;
import android.location.LocationListener;

class LocationUpdateListener implements LocationListener {
  final firstActivity activity;

  LocationUpdateListener(firstActivity activity) {
    this.activity = activity;
  }

  /** Builds the location text from the new location. */
  @Override
  public void onLocationChanged(Location location) {
    this.activity.updateLocationText(location);
  }
}
