/*
 * Downloads one image URL on a pool thread and decodes it. It stores the bitmap in the shared
 * in-memory map under the raw URL and, when a save thread exists, queues it for writing under the
 * URI-encoded URL, which is the same name the manager later looks for on the card. Results go back
 * through the Handler, so the target and the optional listener run on the Handler's thread, not on
 * the worker.
 */
package com.letv.epg.imageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CacheUrlImageTask implements Runnable
{
  private String mUrl;
  private Handler mHandler;
  
  ImageCacheManager.ImageBitmapSettable mImageBitmapSettable;
  private Map<String, SoftReference<Bitmap>> mImageCache;
  private ImageSaveThread mImageSaveThread;
  private LoadImageCompleteListener mLoadImageCompleteListener;
  
  public CacheUrlImageTask(Handler handler, 
                           Map<String, SoftReference<Bitmap>> cache, 
                           ImageSaveThread imageSaveThread, 
                           ImageCacheManager.ImageBitmapSettable setImageBitmap, 
                           LoadImageCompleteListener listen, 
                           String url)
  {
    mHandler = handler;
    mImageCache = cache;
    
    mImageSaveThread = imageSaveThread;
    
    mImageBitmapSettable = setImageBitmap;
    
    mLoadImageCompleteListener = listen;
    
    mUrl = url;
  }
  
  public static interface LoadImageCompleteListener
  {
    void loadComplete(Bitmap bitmap, String bitmapUrl);
  }
  
  private Bitmap getFromServer()
  {
    Bitmap bitmap = null;
    
    HttpClient httpClient = new DefaultHttpClient();
    
    try
    {
      HttpGet request = new HttpGet(new URL(mUrl).toURI());
      
      HttpResponse response = httpClient.execute(request);
      
      // BufferedHttpEntity reads the whole body into memory first, so decoding works on a complete
      // copy and the connection can be shut down in finally.
      HttpEntity entity = new BufferedHttpEntity(response.getEntity());
      
      InputStream i = entity.getContent();
      
      bitmap = BitmapFactory.decodeStream(i);
      
      String fileName = mUrl;
      
      mImageCache.put(fileName, new SoftReference<Bitmap>(bitmap));
      
      if(mImageSaveThread != null) mImageSaveThread.saveImage(bitmap, Uri.encode(mUrl));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on success and on any exception, releasing the client's connections; after an
      // exception bitmap stays null.
      httpClient.getConnectionManager().shutdown();
    }
    
    return bitmap;
  }
  
  public void run()
  {
    final Bitmap bitmap = getFromServer();
    
    // A failed download posts nothing, so the target keeps whatever showImage already set, which
    // for ViewImageShow is the default bitmap.
    if(bitmap == null)
    {
      return;
    }
    
    mHandler.post(new Runnable()
                  {
                    public void run()
                    {
                      mImageBitmapSettable.setImageBitmap(bitmap);
                    }
                  });
    
    if(mLoadImageCompleteListener != null)
    {
      // It is posted after the setter from the same thread, so the Handler runs it after the image
      // is set.
      mHandler.post(new Runnable()
                    {
                      public void run()
                      {
                        mLoadImageCompleteListener.loadComplete(bitmap, mUrl);
                      }
                    });
    }
  }
}
