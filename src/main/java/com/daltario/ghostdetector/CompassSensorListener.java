package com.daltario.ghostdetector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class CompassSensorListener implements SensorEventListener {
  final firstActivity activity;

  CompassSensorListener(firstActivity activity) {
    this.activity = activity;
  }

  /** Updates the target angle from the sensor reading. */
  @Override
  public void onSensorChanged(SensorEvent ev) {
    // reverse the azimuth and wrap it into 0 to 360
    // Negating the reading, for example 90 becomes -90 and is wrapped to 270.
    this.activity.targetAngle = activity.normalizeAngle(ev.values[0] * -1.0f);
  }

  /**
   * Accuracy changes are ignored.
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
