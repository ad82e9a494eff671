package com.daltario.ghostdetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * This class implements our custom view.
 */
public class CompassView extends ImageView {

  /** A preallocated Random object. */
  private Random random = new Random();
  
  /** If true it means we need to reposition the ghost somewhere else. */
  private boolean repositionNeeded = true;
  
  /** The dial rotation angle. */
  private float azimuth = 0;
  
  /** The ring rotation angle. */
  private float ringRotation = 0;
  
  /** Our compass image (a drawable object). */
  private Drawable dial;

  /** X coordinate of the ghost. */
  private int ghostX;
  
  /** Y coordinate of the ghost. */
  private int ghostY;
  
  /** Screen width. */
  private int screenWidth;
  
  /** Screen height. */
  private int screenHeight;
  
  /** Our activity instance. */
  private firstActivity activity;

  /** A Bitmap instance of the ghost. */
  private Bitmap ghostBitmap;
  
  /** A Bitmap instance of the ring image. */
  private Bitmap ringBitmap;

  /** A Paint instance representing the distance text. */
  private Paint textPaint;

  /** The required constructor for inflating this object from XML. When the layout is inflated it uses this constructor. */
  public CompassView(Context context, AttributeSet attrs) {
    // Screen size is read once from the display here, so ghost placement and text size follow the
    // full screen size rather than the view's own size.
    super(context, attrs);
    ghostX = 100;
    ghostY = 100;
    screenWidth = ((android.view.WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    screenHeight = ((android.view.WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    
    // The cast requires the view to be inflated inside a firstActivity. Any other context throws
    // ClassCastException.
    activity = (firstActivity)context;
    
    ghostBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ghost);
    ringBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.metalring);
    
    // The dial is fetched later, in onDraw, because the image is only set after inflation and the
    // view size is not known yet.
    dial = null;
    
    textPaint = new Paint();
    textPaint.setColor(Color.RED);
    textPaint.setStyle(Style.STROKE);
    textPaint.setStrokeWidth(2);
    // Text size scales with screen width, so a 1080 px wide screen gives 1080 / 25 = 43 px text.
    textPaint.setTextSize(screenWidth / 25);
    textPaint.setAntiAlias(true);
  }

  /**
   * This constructor leaves the bitmaps, textPaint and screen size unset, while onDraw uses them;
   * the layout goes through the two-argument constructor.
   */
  public CompassView(Context context) {
    super(context);
    dial = null;
  }

  public CompassView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    dial = null;
  }

  /** Sets the azimuth value. */
  public void setAzimuth(float value) {
    azimuth = value;
    invalidate();
  }

  /** Sets the ring rotation angle. */
  public void setRingRotation(float value) {
    ringRotation = value;
    invalidate();
  }
  
  /** Overriden onDraw function. It gets autmoatically called by the OS. */
  @Override
  protected void onDraw(Canvas canvas) {
    // The drawable and its bounds are taken once, on the first draw, so a later size change does
    // not resize the dial.
    if (dial == null) {
      dial = getDrawable();
      dial.setBounds(0, 0, getWidth(), getHeight());
    }

    canvas.save();
    // This rotation also applies to the ghost and its text, because the restore comes only after
    // they are drawn.
    canvas.rotate(azimuth, getWidth()/2, getHeight()/2);
    dial.draw(canvas);
    
    if (firstActivity.ghostMode) {
      // A new spot is chosen once per ghost-mode period. For a 1080 px width, x = nextInt(459) +
      // 344, so it falls in 344..802. Multiplying before dividing keeps the integer fractions
      // exact.
      if (repositionNeeded) {
        // reposition the ghost at a random spot in the middle area of the screen
        ghostX = random.nextInt(screenWidth * 20/47) + screenWidth * 15/47;
        ghostY = random.nextInt(screenHeight * 20/81) + screenHeight * 18/81;
        repositionNeeded = false;
      }
      
      // distance from the ghost to the reference point
      int value_cm = 0;
      // The reference point is (width / 2, height / 3). Every branch gives the same straight-line
      // distance in pixels, and it is 0 when the ghost sits exactly on the point.
      if ((ghostX != screenWidth/2) && (ghostY != screenHeight/3)) {
        value_cm = (int)Math.sqrt((screenWidth/2 - ghostX) * (screenWidth/2 - ghostX) + (screenHeight/3 - ghostY) * (screenHeight/3 - ghostY));
      } else {
        if (ghostX == screenWidth/2) {
          value_cm = Math.abs(screenHeight/3 - ghostY);
        } else {
          if (ghostY == screenHeight/3) {
            value_cm = Math.abs(screenWidth/2 - ghostX);
          }
        }
      }
      // draw ghost with a small jitter
      canvas.drawBitmap(ghostBitmap, ghostX + random.nextInt(5) - random.nextInt(5), ghostY + random.nextInt(5) - random.nextInt(5), null);
      // The trailing random digit from 0 to 4 makes the text change on every frame.
      String valueText = value_cm + "cm" + "_" + random.nextInt(5) + "&";
      canvas.drawText(valueText, ghostX, ghostY + screenWidth/100, textPaint);
    } else {
      if (!firstActivity.ghostMode) {
        repositionNeeded = true;
      }
    }
    
    // The restore comes before the ring is drawn, so the ring turns by ringRotation alone and not
    // by the azimuth as well.
    canvas.restore();
    
    // save canvas state
    canvas.save();
    canvas.rotate(ringRotation, getWidth() / 2, getHeight() / 2);
    canvas.drawBitmap(ringBitmap, 0, 0, null);
    // restore it to the original one
    canvas.restore();
  }
}
