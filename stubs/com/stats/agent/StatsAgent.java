// Stand-in for the StatsAgent usage statistics SDK: the real SDK is not served here and nothing is
// sent. Each call is logged.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {

  private StatsAgent() {
  }

  public static void onResume(Context context) {
    Log.i("StatsAgent", "resume " + context.getClass().getSimpleName());
  }

  public static void onPause(Context context) {
    Log.i("StatsAgent", "pause " + context.getClass().getSimpleName());
  }
}
