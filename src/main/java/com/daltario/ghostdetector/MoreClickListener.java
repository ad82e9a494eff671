/*
 * Click handler set on startActy's moreImage; each click calls adHelper.showMore with false, while
 * the back key there passes true.
 */
package com.daltario.ghostdetector;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
  final startActy activity;

  MoreClickListener(startActy activity) {
    this.activity = activity;
  }

  /**
   * Called when the button is clicked.
   */
  @Override
  public void onClick(View v) {
    this.activity.adHelper.showMore(false);
  }
}
