/*
 * Extends ReportConfig with size settings that turn the current screen into a width and a height.
 * computeWidth and computeHeight each read ScreenMetrics for the given Context. When both clamped
 * ratios are above zero they scale the screen; otherwise they pick one of the two landscape sizes
 * by orientation. Any failure yields 0.
 */
package common.umeng.tools.stats.model;

import android.content.Context;

import common.umeng.tools.util.ScreenMetrics;

public class AdaptiveConfig extends ReportConfig
{

   private int            portraitWidth   = -9999;
   private int            portraitHeight  = -9999;

   private int           landscapeWidth  = 0;
   private int           landscapeHeight = 0;

   /**
    * Both ratios must be above zero for either compute method to scale; a width ratio of 0.5 with
    * a height ratio of 0 sends both methods to the landscape sizes.
    */
   private double        widthRatio      = 0;
   private double        heightRatio     = 0;

   private boolean       adaptive        = false;

   /**
    * Passes delay and batch size to ReportConfig in that order.
    */
   public AdaptiveConfig(int delay, int batchSize)
   {
      super(delay, batchSize);
   }

   public int computeWidth(Context context)
   {
      // Any Throwable from ScreenMetrics is swallowed below, leaving this 0 as the result.
      int result = 0;
      try
      {
         final ScreenMetrics bm = ScreenMetrics.getInstance(context);
         if (this.heightRatio > 0 && widthRatio > 0)
         {
            // Truncates toward zero. Example: screen width 80 and widthRatio 0.5 give 40.
            result = (int) (bm.getScreenWidth() * widthRatio);
         }
         else
         {
            // Without ratios, a screen width above its height picks landscapeHeight;
            // computeHeight picks the other size, so the two swap together.
            result = (bm.getScreenWidth() > bm.getScreenHeight()) ?
               this.landscapeHeight :
               this.landscapeWidth;
         }
      }
      catch (final Throwable throwable)
      {
      }
      return result;
   }

   public void setWidthRatio(double widthRatio)
   {
      // Clamps into 0..1, so -0.2 becomes 0 and 1.5 becomes 1. NaN fails both tests and is stored,
      // but the compute methods then treat it as not above zero.
      this.widthRatio =
         (widthRatio < 0) ? 0 : (widthRatio > 1) ? 1 : widthRatio;
   }

   public void setAdaptive(boolean adaptive)
   {
      this.adaptive = adaptive;
   }

   public int computeHeight(Context context)
   {
      int result = 0;
      try
      {
         final ScreenMetrics bm = ScreenMetrics.getInstance(context);
         if (this.heightRatio > 0 && widthRatio > 0)
         {
            // Scales getScreenHeight(), not getScreenWidth(). Example: height 100 and heightRatio 0.25
            // give 25.
            result = (int) (bm.getScreenHeight() * heightRatio);
         }
         else
         {
            // Mirror of computeWidth: on a screen 1920 wide and 1080 high this returns
            // landscapeWidth, while computeWidth returns landscapeHeight.
            result = (bm.getScreenWidth() > bm.getScreenHeight()) ?
               this.landscapeWidth :
               this.landscapeHeight;
         }
      }
      catch (final Throwable throwable)
      {
      }
      return result;
   }

   public void setHeightRatio(double heightRatio)
   {
      // Same clamping as setWidthRatio; storing 0 here turns off ratio scaling for both
      // dimensions.
      this.heightRatio =
         (heightRatio < 0) ? 0 : (heightRatio > 1) ? 1 : heightRatio;
   }

   public void setPortraitWidth(int portraitWidth)
   {
      this.portraitWidth = portraitWidth;
   }

   public void setPortraitHeight(int portraitHeight)
   {
      this.portraitHeight = portraitHeight;
   }

   public void setLandscapeWidth(int landscapeWidth)
   {
      this.landscapeWidth = landscapeWidth;
   }

   public void setLandscapeHeight(int landscapeHeight)
   {
      this.landscapeHeight = landscapeHeight;
   }

   public int getPortraitWidth()
   {
      return this.portraitWidth;
   }

   public int getPortraitHeight()
   {
      return this.portraitHeight;
   }

   public int getLandscapeWidth()
   {
      return this.landscapeWidth;
   }

   public int getLandscapeHeight()
   {
      return this.landscapeHeight;
   }

   public boolean isAdaptive()
   {
      return this.adaptive;
   }

   public double getWidthRatio()
   {
      return widthRatio;
   }

   public double getHeightRatio()
   {
      return heightRatio;
   }
}
