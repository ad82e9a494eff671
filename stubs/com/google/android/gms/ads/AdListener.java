// Stand-in for the ad SDK's listener: the real SDK is not served here. Only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

  /** Called when an ad has loaded. */
  public void a() {
  }

  /** Called when an ad could not be loaded. */
  public void onAdFailedToLoad(int errorCode) {
  }
}
