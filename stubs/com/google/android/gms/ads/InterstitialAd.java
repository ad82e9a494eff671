// Stand-in for the ad SDK's interstitial: the real SDK is not served here and nothing is fetched,
// so a load completes at once. Showing it is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

  private final Context context;
  private String adUnitId;
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    loaded = true;
    if (listener != null) {
      listener.a();
    }
  }

  /** Whether the interstitial is loaded. */
  public boolean a() {
    return loaded;
  }

  /** Shows the interstitial. */
  public void b() {
    if (loaded) {
      loaded = false;
      Log.i("InterstitialAd", "shown " + adUnitId + " on " + context.getClass().getSimpleName());
    }
  }
}
