// Stand-in for the ad SDK's ad sizes: the real SDK is not served here. Only the members the app calls.
package com.google.android.gms.ads;

public final class AdSize {

  /** The banner, 320 by 50 dp. */
  public static final AdSize a = new AdSize(320, 50);

  final int width;
  final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
