// Stand-in for the XTAD ad helper: the real SDK is not served here and nothing is fetched. The ad
// slots get a plain placeholder, and the more-apps panel is a plain dialog.
package com.xt.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.ImageView;

public class XTAD {

  private final Activity activity;
  private final String[] adUrls;

  public XTAD(Activity activity, String primaryUrl, String secondaryUrl, String tertiaryUrl) {
    this.activity = activity;
    this.adUrls = new String[] {primaryUrl, secondaryUrl, tertiaryUrl};
  }

  /** Takes the views that are not null as ad slots. */
  public void getRootView(Activity activity, ImageView a, ImageView b, ImageView c, ImageView d,
      ImageView e, ImageView f, ImageView g, ImageView h) {
    for (ImageView view : new ImageView[] {a, b, c, d, e, f, g, h}) {
      if (view != null) {
        view.setImageDrawable(new ColorDrawable(Color.rgb(200, 60, 160)));
      }
    }
  }

  /** Adds the offer wall. */
  public void addJFQ() {
    Log.i("XTAD", "offer wall from " + adUrls[0] + " added to " + activity.getClass().getSimpleName());
  }

  /** Opens the more-apps panel; with exit true it offers to close the activity. */
  public void showMore(boolean exit) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle("More apps")
        .setPositiveButton("Close", null);
    if (exit) {
      builder.setNegativeButton("Exit", (dialog, which) -> activity.finish());
    }
    builder.show();
  }
}
