package com.daltario.ghostdetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class draws the wave view for the compass view.
 */
public class LineView extends View {

  private Context context;

  /** Our Activity instance. */
  private firstActivity activity;

  /** The x coordinate of the next point while the line is still growing. */
  static private int pointX = 0;

  /**
   * If true the line is still growing from the left to the right.
   * Once it reaches the right edge it gets switched to false and the points scroll to the left.
   */
  static boolean drawingForward = true;

  /** If true it means the line goes up and if false it means the line goes down. */
  private boolean goingUp = true;

  /** A Random instance. */
  private Random random = new Random();

  /** The points of the line while it is still growing from left to right. */
  static private List<Point> growingPoints;

  /** The points of the line once it scrolls from right to left. */
  static private List<Point> finishedPoints;

  /** The paint instance being used to draw the line. */
  private Paint linePaint;

  /** The display width. */
  private int screenWidth;

  /** The display height. */
  private int screenHeight;

  /** The height of the wave band. */
  private int bandHeight;

  /** The Bitmap instance of the background image. */
  private Bitmap background;

  /** Scales a Bitmap to a new width and a height. */
  public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
    int origWidth = bitmap.getWidth();
    int origHeight = bitmap.getHeight();
    // create a matrix for the manipulation
    Matrix matrix = new Matrix();
    // resize the bitmap
    matrix.postScale((float) newWidth / origWidth, (float) newHeight / origHeight);
    // recreate the new Bitmap
    return Bitmap.createBitmap(bitmap, 0, 0, origWidth, origHeight, matrix, true);
  }

  /** Adds the next point of the wave; called on every update tick. */
  public void advanceWave() {
    // startX is used only while scrolling; new points then enter at 39/40 of the width, for
    // example x = 1053 on a 1080 px screen.
    int startX = screenWidth/40;
    if (!drawingForward) {
      startX = (screenWidth * 39 / 40);
    }

    // Each point starts from the middle of the band and is then pushed up or down from there.
    int yPos = bandHeight / 2;
    // alternate above and below the middle of the band, with larger swings in ghost mode
    if (goingUp) {
      if (!firstActivity.ghostMode) {
        // nextInt needs a positive bound, so screenHeight must be at least 80 and bandHeight at
        // least 10, or this throws IllegalArgumentException.
        yPos -= random.nextInt(screenHeight / 80);
      } else {
        yPos -= random.nextInt(screenHeight / 80) + random.nextInt(bandHeight/10);
      }
      // Clamping keeps every y inside the band, from 0 to bandHeight.
      if (yPos < 0) {
        yPos = 0;
      }
      // Flipping goingUp on each tick makes the line zigzag above and below the middle.
      goingUp = !goingUp;
    } else {
      if (!firstActivity.ghostMode) {
        yPos += random.nextInt(screenHeight / 80);
      } else {
        yPos += random.nextInt(screenHeight / 80) + random.nextInt(bandHeight/10);
      }
      if (yPos > bandHeight) {
        yPos = bandHeight;
      }
      goingUp = !goingUp;
    }

    if (drawingForward) {
      // the line is still growing, let's add a point for it
      Point newPoint = new Point(pointX, yPos);
      // Points are 4 px apart, the same step used when shifting at scroll time, so the spacing
      // stays constant after the switch.
      pointX += 4;
      // add it to the list
      growingPoints.add(newPoint);
      // now check if the last point passed the right edge of the view
      if (growingPoints.get(growingPoints.size() - 1).x > (screenWidth * 39 / 40)) {
        // remove the point
        growingPoints.remove(growingPoints.size() - 1);
        // switch the mode to false
        drawingForward = false;
      }

      // if the mode was just switched, copy the grown points so they can scroll from now on
      if (!drawingForward) {
        // The same Point objects move into finishedPoints, and only finishedPoints is drawn from
        // now on. drawingForward is never set back to true.
        for (int i = 0; i < growingPoints.size(); i++) {
          finishedPoints.add(growingPoints.get(i));
        }
      }
    } else {
      // the line is complete, so we are now moving the points
      pointX = 0;
      // add a new point at the right and move all points to the left
      Point newPoint = new Point(startX, yPos); 
      // The new point is appended at the right end, then shifted along with all the others.
      finishedPoints.add(newPoint);
      for (int i = 0; i < finishedPoints.size(); i++) {
        finishedPoints.get(i).x -= 4;
        // Points left of 1/40 of the width are dropped, so the scrolling line spans from 1/40 to
        // 39/40 of the width.
        if (finishedPoints.get(i).x < screenWidth/40) {
          // remove it since it's now out of view
          finishedPoints.remove(i--);
        }
      }
    }
    invalidate();
  }

  /**
   * This constructor leaves the lists, background and paint unset, while onDraw uses them; the
   * layout goes through the two-argument constructor.
   */
  public LineView(Context context) {
    super(context);
  }

  /** The required constructor for inflating this object from XML. When the layout is inflated it uses this constructor. */
  public LineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    activity = (firstActivity) context;
    // The point lists are static, so each new LineView replaces them for every instance. pointX
    // and drawingForward are not reset here.
    finishedPoints = new ArrayList<Point>();

    growingPoints = new ArrayList<Point>();

    screenWidth = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    screenHeight = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

    // The band is the remaining third of the height, for example 1920 - 1280 = 640.
    bandHeight = screenHeight - (screenHeight * 2 / 3);

    background = BitmapFactory.decodeResource(getResources(), R.drawable.band);
    // The background is stretched to the full width and a third of the height, matching the band
    // used for the y values.
    background = scaleBitmap(background, screenWidth, screenHeight/3);

    linePaint = new Paint();
    linePaint.setColor(Color.WHITE);
    linePaint.setStyle(Style.STROKE);
    linePaint.setStrokeWidth(2);
    linePaint.setAntiAlias(true);
  }

  public LineView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** Overriden onDraw function. It gets autmoatically called by the OS. */
  @Override
  protected void onDraw(Canvas c) {
    // draw the background first
    c.drawBitmap(background, 0, 0, null);

    // Only one list is drawn, chosen by the current phase. A single point draws no line.
    if (drawingForward) {
      if (growingPoints.size() > 1) {
        System.out.println("hua1");
        for (int i = 0; i < growingPoints.size() - 1; i++) {
          c.drawLine(growingPoints.get(i).x, growingPoints.get(i).y,
              growingPoints.get(i + 1).x, growingPoints.get(i + 1).y, linePaint);
          System.out.println("hua1*****");
        }
      }
    } else {
      if (finishedPoints.size() > 1) {
        System.out.println("hua2"); 
        for (int i = 0; i < finishedPoints.size() - 1; i++) {
          c.drawLine(finishedPoints.get(i).x, finishedPoints.get(i).y,
              finishedPoints.get(i + 1).x, finishedPoints.get(i + 1).y, linePaint);
        }
      }
    }
    super.onDraw(c);
  }
}
