package com.daltario.ghostdetector;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xt.ads.XTAD;

/**
 * Start screen. The button opens the detector, and the right image opens the panel through
 * MoreClickListener.
 */
public class startActy extends Activity {

  public ImageView topImage;
  public ImageView upperImage;
  public ImageView lowerImage;
  public ImageView leftImage;
  public ImageView moreImage;
  
  /** The AD instance. */
  XTAD adHelper;

  /** Our UI start button. */
  private Button startButton;

  /** The Ad view instance of the Google Ad view.. */
  private AdView adView;

  private RelativeLayout adContainer;

  /** The primary ad url. */
  String primaryAdUrl = "http://ads.example/api/a.php?cid=001002";
  
  /** The secondary ad url. */
  String secondaryAdUrl = "http://ads.example/api/a.php?cid=001001";
  
  /** The tertiary ad url. */
  String tertiaryAdUrl = "http://ads.example/api/a.php?cid=001004";
  
  /** The interstitial ad. */
  InterstitialAd interstitialAd;

  private InterstitialAd preloadedAd;

  private void initBanner() {
    // Create the adView.
    adView = new AdView(this);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    adView.setAdSize(AdSize.a);

    // Sets the ad view to the UI
    adContainer = new RelativeLayout(this);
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
    interstitialAd.setAdListener(new StartInterstitialAdListener(this));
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
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.start);
    startButton = findViewById(R.id.myOpenMainButton);
    startButton.setOnClickListener(new OpenMainClickListener(this));

    topImage = findViewById(R.id.top);
    upperImage = findViewById(R.id.upper);
    lowerImage = findViewById(R.id.lower);
    leftImage = findViewById(R.id.left);
    // Here R.id.right is stored as moreImage, while firstActivity stores the same id as
    // rightImage.
    moreImage = findViewById(R.id.right);
    
    adHelper = new XTAD(this, primaryAdUrl, secondaryAdUrl, tertiaryAdUrl);
    // Here the views fill the first four view slots, while firstActivity passes them in the last
    // four.
    adHelper.getRootView(this, topImage, upperImage, lowerImage, leftImage, null, null, null, null);
    adHelper.addJFQ();
    
    moreImage.setOnClickListener(new MoreClickListener(this));
    
    initBanner();
    
    preloadInterstitial();
    loadInterstitial();
    
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean flag = false;
	// super is not called for the back key, so default back handling never runs and the method
	// returns false.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	  // the back key shows the more-apps panel instead of closing
	  adHelper.showMore(true);
	} else {
	  flag = super.onKeyDown(keyCode, event);
	}
	return flag;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // The stats calls are paired in onPause and onResume, as in firstActivity.
    com.stats.agent.StatsAgent.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    com.stats.agent.StatsAgent.onResume(this);
  }
}
