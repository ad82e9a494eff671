package com.daltario.ghostdetector;

class CompassUpdater implements Runnable {
  final firstActivity activity;

  CompassUpdater(firstActivity activity) {
    this.activity = activity;
  }

  /** Overridden run function. The reason to use runnable is to schedule the azimuth pointer updates to be controlled. */
  @Override
  public void run() {
    // With no compass view the loop stops and is not posted again.
    if (this.activity.compassView == null) return;
    // A paused tick does not post itself again; the loop restarts only when onResume posts
    // updateTask.
    if (!this.activity.paused) { 

      float angleDiff = 0;

      // make sure we rotate along the shortest path
      if (this.activity.targetAngle - this.activity.currentAngle > 180) {
        // Shortest path example: target 350 and current 10 give 350 - 360 = -10, then -10 - 10 =
        // -20, a 20 degree turn backwards instead of 340 forwards.
        angleDiff = this.activity.targetAngle - 360;
      } else if (this.activity.targetAngle - this.activity.currentAngle < -180) {
        angleDiff = this.activity.targetAngle + 360;
      } else {
        angleDiff = this.activity.targetAngle;
      }

      angleDiff = angleDiff - this.activity.currentAngle;

      // clamp the step to at most one degree
      float speedDiff;
      // speedDiff is clamped to the range -1 to 1.
      if (Math.abs(angleDiff) > 1) {
        if (angleDiff > 0) {
          speedDiff = 1;
        } else {
          speedDiff = -1;
        }
      } else {
        speedDiff = angleDiff;
      }
      if (this.activity.currentAngle != this.activity.targetAngle) {
        float interpolatorValue;
        if (Math.abs(speedDiff) > 1) {
          // so basically if the difference is larger than 1 than there must be some rotation slowing effect
          interpolatorValue = 0.4f;
        } else {
          // otherwise we assume that they are really close
          interpolatorValue = 0.3f;
        }

        // AccelerateInterpolator with its default factor returns the input squared, so 0.3 gives
        // 0.09, and each tick covers 9% of the remaining difference.
        this.activity.currentAngle = this.activity.interpolator.getInterpolation(interpolatorValue) * angleDiff + this.activity.currentAngle;

        // Wraps the angle back into 0 to 360 after the step.
        this.activity.currentAngle = activity.normalizeAngle(this.activity.currentAngle);

        this.activity.compassView.setAzimuth(this.activity.currentAngle);
      }

      // The ring turns 5 degrees per tick, whatever the sensor says, which is about 250 degrees a
      // second at 20 ms per tick.
      this.activity.ringAngle += 5;
      if (this.activity.ringAngle >= 360) {
        this.activity.ringAngle -= 360;
      }
      this.activity.compassView.setRingRotation(this.activity.ringAngle);

      activity.addGhostViews();
      activity.lineView.advanceWave();

      this.activity.frameCounter++;

      // toggle the ghost mode at a random interval
      if (this.activity.frameCounter >= this.activity.random.nextInt(25) + 25) {
        // The bound is drawn fresh each tick, from 25 to 49. The counter is reset after each
        // toggle, so the periods have random lengths of 25 to 49 ticks.
        firstActivity.ghostMode = !firstActivity.ghostMode;
        this.activity.frameCounter = 0;
        if (firstActivity.ghostMode) {
          // The alarm plays only when ghost mode is switched on.
          this.activity.alarmPlayer.start();
        }
      }

      // The task posts itself again after 20 ms, about 50 ticks a second, while not paused.
      this.activity.handler.postDelayed(this.activity.updateTask, 20);
    }
  }
}
