package com.daltario.ghostdetector;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xt.ads.XTAD;

import java.util.Locale;
import java.util.Random;

/**
 * Main detector screen. It holds the state that CompassUpdater, CompassView and LineView read.
 * ghostMode is static so the views read it without holding a reference.
 */
public class firstActivity extends Activity {

  /** True if in ghost mode, false otherwise. The ghost mode controls the static storm effect and the display of the ghost. */
  public static boolean ghostMode = false;

  public ImageView topImage;
  public ImageView upperImage;
  public ImageView lowerImage;
  public ImageView leftImage;
  public ImageView rightImage;
  
  /** The AD helper instance. */
  XTAD adHelper;

  /** The alarm media player. */
  MediaPlayer alarmPlayer;

  /** The Ad view instance of the Google Ad view.. */
  private AdView adView;

  private RelativeLayout adContainer;

  /** The sensor manager. */
  private SensorManager sensorManager;

  /** The orientation sensor instance. */
  private Sensor compassSensor;

  /** The location manager. */
  LocationManager locationManager;

  /** The current location provider. */
  String locationProvider;

  /** The current angle of the arrow. */
  float currentAngle;

  /** The target angle of the arrow. */
  float targetAngle;

  /** The interpolator for rotation. */
  AccelerateInterpolator interpolator;
  
  /** Scale factor; not used. */
  final private float scale = 1.0f;

  /** If true it means the user left the app. */
  boolean paused;

  /** If true it means we are in a Chinese environment. */
  private boolean chineseLocale;

  /** The delegate for compass sensor. */
  private SensorEventListener compassListener = new CompassSensorListener(this);

  /** The delegate for location listener. */
  LocationListener locationListener = new LocationUpdateListener(this);

  /** The Compass UI view, which is currently the azimuth or the arrow of the compass. */
  CompassView compassView;
  
  /** The line drawer view. It displays the wave. */
  LineView lineView;
  
  /** The current rotation angle of the Metal ring. */
  float ringAngle = 0;

  /** Our handler responsible for updating the compass graphics. */
  protected final Handler handler = new Handler();
  
  /** The Random instance we shall use. */
  Random random = new Random();

  /** Counts the update ticks; used to toggle the ghost mode at random intervals. */
  int frameCounter = 0;

  /** The interstitial ad. */
  InterstitialAd interstitialAd;

  private InterstitialAd preloadedAd;
  
  /** The primary ad url. */
  String primaryAdUrl = "http://ads.example/api/a.php?cid=001002";
  
  /** The secondary ad url. */
  String secondaryAdUrl = "http://ads.example/api/a.php?cid=001001";
  
  /** The tertiary ad url. */
  String tertiaryAdUrl = "http://ads.example/api/a.php?cid=001004";

  /** Wraps an angle into the range 0 to 360. */
  float normalizeAngle(float value) {
    // adding 720 is being mod'ed by 360 to return all positives
    float sum = 720 + value;
    // Java float % keeps the sign of the dividend, so the result is only non-negative for inputs
    // of -720 or more. For example, -90 gives 630 % 360 = 270.
    return sum % 360;
  }

  /** Formats coordinates, such as 22°25'30". */
  private String formatCoordinate(double value) {
    // Expects a non-negative value; callers negate southern and western values first. Truncation
    // gives 22.425 → 1530 s → 25' and 30".
    int valueDegree = (int) value; // this'll be the integer part
    int minute = (int) ((value - valueDegree) * 3600) / 60;
    int second = (int) ((value - valueDegree) * 3600) % 60;
    return String.valueOf(valueDegree) + "°" + String.valueOf(minute) + "'" + String.valueOf(second) + "\"";
  }

  /**
   * Task responsible for updating the compass UI, the wave and the ghost mode.
   */
  protected Runnable updateTask = new CompassUpdater(this);

  /** Builds the location text for the given location; the text is not displayed. */
  void updateLocationText(Location l) {
    // When there is no last known fix, the location is null and nothing is built.
    if (l != null) {
      StringBuilder sb = new StringBuilder();
      double latitude = l.getLatitude();
      double longitude = l.getLongitude();
      if (latitude >= 0.0) {
        sb.append(getString(R.string.northing, formatCoordinate(latitude)));
      } else {
        sb.append(getString(R.string.southing, formatCoordinate(latitude * -1.0)));
      }
      sb.append("    "); // four spaces
      if (longitude >= 0.0) {
        sb.append(getString(R.string.easting, formatCoordinate(longitude)));
      } else {
        sb.append(getString(R.string.westing, formatCoordinate(longitude * -1.0)));
      }
     
    }
  }

  /** Sets up the compass which is an azimuth pointer. */
  private void initCompass() {
    // paused stays true so the update task does nothing until onResume clears it.
    currentAngle = 0;
    targetAngle = 0;
    interpolator = new AccelerateInterpolator();
    paused = true;

    final String language = Locale.getDefault().getLanguage();
    chineseLocale = TextUtils.equals(language, "zh");

    // This must run after setContentView, or findViewById returns null.
    compassView = findViewById(R.id.myAzimuthView);
    // This image is what CompassView takes as its dial on its first draw.
    compassView.setImageResource(R.drawable.face);
  }

  /** Helper function to set up two sensors. Currently the compass and the location sensors. */
  private void initSensors() {
    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    // The device may have no orientation sensor. The result can then be null, and onPause and
    // onResume check for it.
    compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

    // prepare the location manager
    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // getBestProvider with enabledOnly true gives null when no provider is enabled, and then
    // location updates are skipped.
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_FINE);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setCostAllowed(true);
    criteria.setPowerRequirement(Criteria.POWER_LOW);
    // pick the best enabled provider
    locationProvider = locationManager.getBestProvider(criteria, true);
  }

  /** Creates an arrow image view for the current heading; the views are not attached to any layout. */
  final void addGhostViews() {
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    // targetAngle already holds the negated reading, so negating again gives back the sensor
    // azimuth. For example, 90 is stored as 270 and turns back into 90.
    float degree = normalizeAngle(targetAngle * -1.0f); // reverse the degree
    
    // The ranges overlap by 45 degrees, so a diagonal heading such as 135 matches a branch in both
    // the first and the second chain.
    if (degree > 22.5f && degree < 157.5f) {
      ImageView arrow = new ImageView(this);
      arrow.setImageResource(R.drawable.arrow);
      arrow.setLayoutParams(params);
    } else if (degree > 202.5f && degree < 337.5f) {
      ImageView arrow = new ImageView(this);
      arrow.setImageResource(R.drawable.arrow);
      arrow.setLayoutParams(params);
    }
    if (degree > 112.5f && degree < 247.5f) {
      ImageView arrow = new ImageView(this);
      arrow.setImageResource(R.drawable.arrow);
      arrow.setLayoutParams(params);
    } else if (degree < 67.5 || degree > 292.5f) {
      ImageView arrow = new ImageView(this);
      arrow.setImageResource(R.drawable.arrow);
      arrow.setLayoutParams(params);
    }
  }

  /** Initializes the AD banner. */
  private void initBanner() {
    // Create the adView.
    adView = new AdView(this);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    adView.setAdSize(AdSize.a);
    
    // Sets the ad view to the UI
    adContainer = new RelativeLayout(this);
    // The container fills the window with the banner pinned to the bottom, laid over the main
    // layout by addContentView.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    // Added the ad view into our UI.
    adContainer.addView(adView, adParams);
    // Add our view to the content view.
    addContentView(adContainer, layoutParams);
    
    AdRequest adRequest = new AdRequest.Builder().a();
    adView.loadAd(adRequest);
    
    adContainer.setVisibility(View.VISIBLE);
  }

  public void loadInterstitial() {
    // Create the interstitial.
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    interstitialAd.setAdListener(new InterstitialAdListener(this));
    // Create ad request.
    AdRequest adRequest = new AdRequest.Builder().a();
    // Begin loading your interstitial.
    interstitialAd.loadAd(adRequest);
  }
  
  public void preloadInterstitial() {
    // Create the interstitial.
	preloadedAd = new InterstitialAd(this);
	preloadedAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    // Create ad request.
    AdRequest adRequest = new AdRequest.Builder().a();
    // Begin loading your interstitial.
    preloadedAd.loadAd(adRequest);
  }
  
  /** This function is called once the activity is started. It acts as a listener. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or Android throws
    // AndroidRuntimeException.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.main);

    // lineView must be found before onResume starts the update task, which calls advanceWave on
    // it.
    lineView = findViewById(R.id.myLineChart);
    
    alarmPlayer = MediaPlayer.create(this, R.raw.alarm);

    
    initCompass();
    initSensors();
    
    topImage = findViewById(R.id.top);
    upperImage = findViewById(R.id.upper);
    lowerImage = findViewById(R.id.lower);
    leftImage = findViewById(R.id.left);
    rightImage = findViewById(R.id.right);

    adHelper = new XTAD(this, primaryAdUrl, secondaryAdUrl, tertiaryAdUrl);
    adHelper.getRootView(this, null, null, null, null, topImage, upperImage, lowerImage, leftImage);
    adHelper.addJFQ();
    
    preloadInterstitial();
    loadInterstitial();
    
    initBanner();
  }

  /** This function is called automatically when the app is being closed. It does the clean up work. */
  @Override
  protected void onDestroy() {
	// The player is released here and must not be used after this.
	alarmPlayer.pause();
	alarmPlayer.release();
	
	super.onDestroy();
  }
  
  /** This function is called sometime when the user is exiting the app and before it is being paused. */
  @Override
  protected void onPause() {
    super.onPause();
    // Setting paused makes an already posted update run exit without posting again.
    paused = true;
    // Unregistering is guarded by the same checks used for registering in onResume.
    if (compassSensor != null) {
      sensorManager.unregisterListener(compassListener);
    }
    if (locationProvider != null) {
      locationManager.removeUpdates(locationListener);
    }
    com.stats.agent.StatsAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // listen to location events
    if (locationProvider != null) {
      Location l = locationManager.getLastKnownLocation(locationProvider);
      updateLocationText(l);
      // Location updates arrive at most every 2000 ms and only after 10 m of movement.
      locationManager.requestLocationUpdates(locationProvider, 2000, 10, locationListener);
    }
    // listen to compass events
    if (compassSensor != null) {
      // SENSOR_DELAY_GAME gives frequent readings to feed the 20 ms update loop.
      sensorManager.registerListener(compassListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);
    }
    // paused is cleared before the task is posted, so the first run goes ahead instead of
    // stopping.
    paused = false;
    // draw the ui again
    handler.postDelayed(updateTask, 20);
    com.stats.agent.StatsAgent.onResume(this);
  }
}
