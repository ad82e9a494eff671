/*
 * Drives the detector activity under Robolectric and checks what it shows and how it moves, one
 * main-looper step of 20 ms at a time. Each test starts from a fresh activity built in
 * startDetector, after static state is reset and an orientation sensor, an enabled GPS provider
 * and playable media are in place. The tests cover the ad slots and banner, compass easing, the
 * wave's band, ghost-mode toggling, location text, and the lifecycle.
 */
package com.daltario.ghostdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

  /** The detector as the app runs it, recording what reaches updateLocationText. */
  public static class Probe extends firstActivity {
    final List<Location> located = new ArrayList<>();

    @Override
    void updateLocationText(Location l) {
      super.updateLocationText(l);
      located.add(l);
    }
  }

  private ActivityController<Probe> controller;
  private Probe activity;
  private SensorManager sensors;
  private LocationManager locations;

  @Before
  public void startDetector() throws Exception {
    // ghostMode, drawingForward and pointX are static, so they are reset here; otherwise one
    // test's wave or ghost state would carry into the next.
    firstActivity.ghostMode = false;
    LineView.drawingForward = true;
    java.lang.reflect.Field pointX = LineView.class.getDeclaredField("pointX");
    pointX.setAccessible(true);
    pointX.setInt(null, 0);
    // Reports every media source as 500 ms long and ready at once, so the alarm player can be
    // prepared inside the test.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    Context context = RuntimeEnvironment.getApplication();
    sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // Registers an orientation sensor so that getDefaultSensor returns one and the activity has
    // something to listen to.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // setup() runs create, start and resume, so listeners are registered and the frame loop is
    // running before any test body.
    controller = Robolectric.buildActivity(Probe.class).setup();
    activity = controller.get();
  }

  private void ticks(int count) {
    for (int i = 0; i < count; i++) {
      // The tests treat 20 ms as one frame of the activity's loop; one call advances the compass
      // and the ring once.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  @Test
  public void detectorShowsDialWaveSlotsAndAds() {
    assertNotNull(activity.compassView.getDrawable());
    assertNotNull(activity.lineView);
    for (ImageView slot : new ImageView[] {activity.topImage, activity.upperImage, activity.lowerImage, activity.leftImage}) {
      assertNotNull(slot.getDrawable());
    }
    // Only four of the five image slots get a drawable; rightImage is expected to stay empty.
    assertNull(activity.rightImage.getDrawable());
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertTrue(((ViewGroup) content.getChildAt(1)).getChildAt(0) instanceof AdView);
    // The interstitial logs a line only when it is shown, and that line names the activity, so
    // this checks it was shown on this detector.
    assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("Probe"));
  }

  @Test
  public void compassTurnsTowardSensorOnShortestPath() {
    Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(orientation, new float[] {90, 0, 0}).build());
    // A heading of 90 gives a target of 270: the target is the negated heading brought back into
    // the 0–360 range.
    assertEquals(270, activity.targetAngle, 0);
    ticks(1);
    // The compass starts at 0, which is the same as 360, so the shortest way to 270 is down by 90.
    // One tick moves 9% of that gap: 360 - 8.1 = 351.9. The ring turns 5 degrees in the same tick.
    assertEquals(360 - 0.09f * 90, activity.currentAngle, 0.001);
    assertEquals(5, activity.ringAngle, 0);

    // From 350 to 10 the short way crosses 360 and is +20, not -340, so one tick gives 350 + 1.8 =
    // 351.8.
    activity.currentAngle = 350;
    activity.targetAngle = 10;
    ticks(1);
    assertEquals(350 + 0.09f * 20, activity.currentAngle, 0.001);
  }

  @Test
  public void waveGrowsThenScrollsInsideBand() throws Exception {
    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    // The wave is expected to grow by 4 px each tick across 39/40 of the width and still be
    // drawing forward after this many ticks. On the next tick it should switch to scrolling.
    int growing = width * 39 / 40 / 4 + 1;
    ticks(growing);
    assertTrue(LineView.drawingForward);
    ticks(1);
    assertFalse(LineView.drawingForward);
    ticks(100);
    java.lang.reflect.Field field = LineView.class.getDeclaredField("finishedPoints");
    field.setAccessible(true);
    @SuppressWarnings("unchecked")
    List<android.graphics.Point> points = (List<android.graphics.Point>) field.get(null);
    int band = activity.getWindowManager().getDefaultDisplay().getHeight() / 3 + 1;
    for (int i = 0; i < points.size(); i++) {
      // After 100 scrolling ticks every point must stay between width/40 and 39/40 of the width.
      // Its height must stay within the top third of the screen, and neighbouring points must stay
      // exactly 4 px apart.
      assertTrue(points.get(i).x >= width / 40 && points.get(i).x <= width * 39 / 40);
      assertTrue(points.get(i).y >= 0 && points.get(i).y <= band);
      if (i > 0) {
        assertEquals(points.get(i - 1).x + 4, points.get(i).x);
      }
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void ghostModeTogglesWithAlarmAndShowsGhost() {
    // Over six toggles, each phase must last 25 to 49 ticks and restart frameCounter at 0. The
    // ghost must be drawn and the alarm playing exactly when ghost mode is on.
    for (int period = 0; period < 6; period++) {
      int count = ticksUntilToggle();
      assertTrue(count >= 25 && count <= 49);
      assertEquals(0, activity.frameCounter);
      assertEquals(firstActivity.ghostMode, ghostPixels() > 0);
      assertEquals(firstActivity.ghostMode, activity.alarmPlayer.isPlaying());
    }
  }

  private int ticksUntilToggle() {
    boolean mode = firstActivity.ghostMode;
    int count = 0;
    // Gives up after 100 ticks so a phase that never ends fails the range check instead of looping
    // forever.
    while (firstActivity.ghostMode == mode && count < 100) {
      ticks(1);
      count++;
    }
    return count;
  }

  private int ghostPixels() {
    CompassView view = activity.compassView;
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    int count = 0;
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        // Counts only pixels of exactly this colour, which the test takes as the ghost's.
        if (bitmap.getPixel(x, y) == android.graphics.Color.rgb(235, 245, 255)) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  public void headingArrowsAreMadeButAttachedNowhere() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    int views = content.getChildCount();
    for (float heading : new float[] {0, 90, 135, 270}) {
      // Sets the target from the heading the same way the sensor path does, then builds the ghost
      // views for it; the content view must keep its child count.
      activity.targetAngle = activity.normalizeAngle(-heading);
      activity.addGhostViews();
    }
    assertEquals(views, content.getChildCount());
  }

  @Test
  public void locationTextFromLastFixAndUpdates() throws Exception {
    Location northEast = fix(22.425, 114.1);
    // The last known fix is set while paused, so the following resume is what reads it. It must
    // arrive just before the simulated update.
    controller.pause();
    shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, northEast);
    controller.resume();
    Location southWest = fix(-33.9, -70.6);
    shadowOf(locations).simulateLocation(southWest);
    // Runs the queued delivery of the simulated fix so it reaches the listener before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(northEast, activity.located.get(activity.located.size() - 2));
    assertEquals(southWest, activity.located.get(activity.located.size() - 1));

    // formatCoordinate is private, so it is reached by reflection.
    java.lang.reflect.Method format = firstActivity.class.getDeclaredMethod("formatCoordinate", double.class);
    format.setAccessible(true);
    // Minutes and seconds are cut off, not rounded: 0.425 × 60 = 25.5 gives 25' and 0.5 × 60 =
    // 30". 0.99999 gives 59.9994' and 59.964", so the result is 59'59" and never 60.
    assertEquals("22°25'30\"", format.invoke(activity, 22.425));
    assertEquals("70°59'59\"", format.invoke(activity, 70.99999));
  }

  private static Location fix(double latitude, double longitude) {
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    return location;
  }

  @Test
  public void pauseStopsAndResumeRestartsListenersAndLoop() {
    controller.pause();
    // Pausing must unregister every sensor and location listener and stop the loop, so the ring
    // does not turn during five ticks.
    assertTrue(shadowOf(sensors).getListeners().isEmpty());
    assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    float ring = activity.ringAngle;
    ticks(5);
    assertEquals(ring, activity.ringAngle, 0);
    // Entry 0 is the resume logged during setup, so the pause is entry 1 and the next resume is
    // entry 2.
    assertTrue(ShadowLog.getLogsForTag("StatsAgent").get(1).msg.startsWith("pause"));

    controller.resume();
    assertFalse(shadowOf(sensors).getListeners().isEmpty());
    assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(activity.locationListener));
    ticks(1);
    // After resume, the loop runs again and one tick turns the ring by 5.
    assertEquals(ring + 5, activity.ringAngle, 0);
    assertTrue(ShadowLog.getLogsForTag("StatsAgent").get(2).msg.startsWith("resume"));

    controller.pause().stop().destroy();
    // Destroying the activity must release the alarm player, which leaves it in the END state.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.alarmPlayer).getState());
  }
}
