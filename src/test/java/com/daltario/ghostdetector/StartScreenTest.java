/*
 * Checks the start screen under Robolectric: its button, ad slots, bottom banner and shown
 * interstitial, then its two ways into other screens. The Start button must launch the detector,
 * and that detector's loop must run. The more-apps panel opened by tapping has no Exit button,
 * while the one opened with the back key has Exit, which finishes the activity.
 */
package com.daltario.ghostdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

  /**
   * JUnit creates a new test instance for each test, so each test gets its own fully set-up start
   * screen.
   */
  private final startActy activity = Robolectric.setupActivity(startActy.class);

  @Test
  public void startScreenShowsSlotsBannerAndInterstitial() {
    assertEquals("Start", activity.<Button>findViewById(R.id.myOpenMainButton).getText().toString());
    for (ImageView slot : new ImageView[] {activity.topImage, activity.upperImage, activity.lowerImage, activity.leftImage}) {
      assertNotNull(slot.getDrawable());
    }
    assertFalse(ShadowLog.getLogsForTag("XTAD").isEmpty());
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The banner is the first child of the last view added to the content view, pinned to the
    // parent's bottom.
    AdView banner = (AdView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
    // Showing the interstitial clears its loaded flag, so false here together with the log line
    // means it was shown on startActy.
    assertFalse(activity.interstitialAd.a());
    assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("startActy"));
  }

  @Test
  public void startButtonOpensDetector() {
    activity.findViewById(R.id.myOpenMainButton).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(firstActivity.class.getName(), intent.getComponent().getClassName());
    // The detector's alarm player needs media info before setup; after one second of frames the
    // ring must have turned.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    firstActivity detector = Robolectric.buildActivity(firstActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(detector.ringAngle > 0);
  }

  @Test
  public void moreImageAndBackKeyOpenMoreApps() {
    activity.moreImage.performClick();
    AlertDialog tapped = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(tapped.isShowing());
    // Tapping the image opens the panel without an Exit button.
    assertEquals(View.GONE, tapped.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

    // A full down and up press of back opens a second panel. This one offers Exit, and the
    // activity keeps running until Exit is pressed.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(back != tapped && back.isShowing());
    assertFalse(activity.isFinishing());
    back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // The Exit click is handed through the main looper, so it is idled before checking that the
    // activity is finishing.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }
}
