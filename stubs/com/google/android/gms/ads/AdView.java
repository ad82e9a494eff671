// Stand-in for the ad SDK's banner view: the real SDK is not served here and nothing is fetched.
// Once loaded it shows as a plain bar of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

  private String adUnitId;
  private AdSize adSize;
  private boolean loaded;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void loadAd(AdRequest request) {
    loaded = true;
    setBackgroundColor(Color.rgb(60, 120, 200));
    setContentDescription("Banner " + adUnitId);
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = loaded ? getResources().getDisplayMetrics().density : 0;
    setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
        resolveSize((int) (adSize.height * density), heightMeasureSpec));
  }
}
