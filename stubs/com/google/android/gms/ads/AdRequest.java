// Stand-in for the ad SDK's request: the real SDK is not served here. Only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {

  private AdRequest() {
  }

  public static final class Builder {

    /** Builds the request. */
    public AdRequest a() {
      return new AdRequest();
    }
  }
}
