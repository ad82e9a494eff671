/*
 * Click handler for startActy's start button that opens firstActivity with an explicit intent,
 * leaving the start screen on the back stack underneath.
 */
package com.daltario.ghostdetector;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener {
  final startActy activity;

  OpenMainClickListener(startActy activity) {
    this.activity = activity;
  }

  /**
   * Called when the button is clicked.
   */
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.activity, firstActivity.class);
    this.activity.startActivity(intent);
  }
}
