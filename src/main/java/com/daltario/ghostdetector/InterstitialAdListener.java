/*
 * Handles callbacks of the interstitial that firstActivity.loadInterstitial attaches it to; a()
 * calls the ad's b() only when the ad's a() returns true, and otherwise logs under tag aa.
 */
package com.daltario.ghostdetector;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
  final firstActivity activity;

  InterstitialAdListener(firstActivity activity) {
    this.activity = activity;
  }

  /**
   * Shows the interstitial if it is ready.
   */
  @Override
  public void a() {
    if (this.activity.interstitialAd.a()) {
      this.activity.interstitialAd.b();
    } else {
      Log.d("aa", "Interstitial ad was not ready to be shown.");
    }
  }
  
  /**
   * A failed load is dropped without any retry.
   */
  @Override
  public void onAdFailedToLoad(int errorCode) {
    // Do nothing.
  }
}
