/*
 * Writes bitmaps to files on one background HandlerThread. saveImage wraps a bitmap and file name
 * in a message, and handleMessage, running on that thread's looper, writes the file under the save
 * directory. The Handler and its thread are process-wide statics, so the path given to the first
 * getInstance is kept until stopImageIO clears both.
 */
package com.letv.epg.imageCache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaveThread extends Handler
{
	private static final String THREAD_NAME = "ImageSaveThread";
    
    private static final String SUFFIX_PNG = ".png";
    
    private static final String SUFFIX_JPG = ".jpg";
    
    private static final String SUFFIX_JPEG = ".jpeg";
    
    private static HandlerThread mHandlerThread = null;
    
    private static ImageSaveThread mImageSaveThread = null;
    
    private String mImageSavePath = null;
    
    class CacheImage
    {
      Bitmap     imageBitmap;
      String     fileName;
      
      public CacheImage(Bitmap ib, String fn)
      {
        imageBitmap  = ib;
        fileName     = fn;
      }
    }
    
    private ImageSaveThread(String ImageSavePath, Looper looper)
    {
      super(looper);
      
      mImageSavePath = ImageSavePath;
    }
    
    public static ImageSaveThread getInstance(String ImageSavePath)
    {
      if(mHandlerThread == null)
      {
        mHandlerThread = new HandlerThread(THREAD_NAME);
        
        mHandlerThread.start();
      }
      
      if(mImageSaveThread == null)
      {
        // Later calls return this instance and ignore their path argument.
        mImageSaveThread = new ImageSaveThread(ImageSavePath, mHandlerThread.getLooper());
      }
      
      return mImageSaveThread;
    }
    
    public void handleMessage(Message message)
    {
      ImageCacheManager.log("handleMessage");
      
      CacheImage ci = (CacheImage)message.obj;
      
      // A recycled bitmap can't be compressed, so it is dropped along with incomplete requests.
      if(ci.fileName == null || ci.imageBitmap == null || ci.imageBitmap.isRecycled())return;
      
      File filePath = new File(mImageSavePath);
      
      if(!filePath.exists())
      {
        filePath.mkdirs();
      }
      
      FileOutputStream fos = null;
      
      try
      {
        fos = new FileOutputStream(new File(new StringBuilder().append(mImageSavePath).append(ci.fileName).toString()));
        
        boolean isCompress = false;
        
        // The format comes from the name's ending: a%2Fb.jpg is written as JPEG at quality 50, and
        // PNG ignores the quality value. For any other ending neither branch runs, so the file is
        // created but left empty and the log reports false.
        if(ci.fileName.endsWith(SUFFIX_JPEG) || ci.fileName.endsWith(SUFFIX_JPG))
        {
          isCompress = ci.imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        }
        
        if(ci.fileName.endsWith(SUFFIX_PNG))
        {
          isCompress = ci.imageBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
        }
        
        ImageCacheManager.log("compress " + (isCompress ? "true" : "false"));
        
        fos.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        
        if(fos != null)
        {
          try
          {
            fos.close();
          }
          catch (Exception ce)
          {
            ce.printStackTrace();
          }
        }
      }
    }
    
    public void saveImage(Bitmap bitmap, String imgUrl)
    {
      CacheImage ci = new CacheImage(bitmap, imgUrl);
      
      Message msg = this.obtainMessage(0);
      
      msg.obj = ci;
      
      this.sendMessage(msg);
    }
    
    public void stopImageIO()
    {
      // Drops queued saves that haven't started, so only a save already in progress finishes
      // before join returns.
      this.removeCallbacksAndMessages(null);
      
      if(mHandlerThread != null)
      {
        // the looper must quit, otherwise join() never returns
        mHandlerThread.quit();
        
        try
        {
          mHandlerThread.join();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      
      // Clearing both statics lets the next getInstance start a fresh thread.
      mHandlerThread = null;
      
      mImageSaveThread = null;
    }
  }
