/*
 * Adapts an ImageView to the cache's setter interface, putting a default bitmap in place of null
 * and drawing the highlight bitmap over the image when one is set.
 */
package com.letv.epg.imageCache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

public class ViewImageShow implements ImageCacheManager.ImageBitmapSettable
{
	
	ImageView ImageView;
	
	private static Bitmap mDefaultBitmap = null;
    private static Bitmap mHighlightBitmap = null;
    
    /**
     * These copy the statics when the object is built, so init must run before construction, and
     * later init calls don't change existing instances.
     */
    private Bitmap mTagLightBmp = mHighlightBitmap;
    private Bitmap mDefaultBmp = mDefaultBitmap;
	
	public static void init(Bitmap def, Bitmap highlightbmp)
    {
      mDefaultBitmap   = def;
      mHighlightBitmap = highlightbmp;
    }
	
	public ViewImageShow(ImageView iv)
	{
		 ImageView     = iv;
	}

	public void setImageBitmap(Bitmap bitmap)
	{
	  if(bitmap == null){
	    bitmap = mDefaultBmp;
	  }
	  
		if(mTagLightBmp != null)
		{
		  Drawable[] ld = new Drawable[2];
		  ld[0] = new BitmapDrawable(ImageView.getResources(), bitmap);
		  ld[1] = new BitmapDrawable(ImageView.getResources(), mTagLightBmp);
		  // Layer 1, the highlight, is drawn on top of layer 0.
		  LayerDrawable layered = new LayerDrawable(ld);
		  ImageView.setImageDrawable(layered);
		}
		else
		{
		  ImageView.setImageBitmap(bitmap);
		}
	}
}
