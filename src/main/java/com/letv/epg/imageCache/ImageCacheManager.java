/*
 * Finds an image for a target in three tiers: a synchronized map of soft references keyed by URL,
 * then a file on external storage named by the URI-encoded URL, then a download on a small thread
 * pool. A hit on the card refills the map, and a download fills the map and, through the shared
 * save thread, the card. init must run before the first getInstance, because the constructor reads
 * the storage path only once to decide whether a save thread exists.
 */
package com.letv.epg.imageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCacheManager
{
	static String Tag = "ImageCacheManager";
	static boolean isDebug = true;
    public static void log(String msg)
    {
    	if(isDebug)
    	{
    		Log.i(Tag, msg);
    	}
    }
    static ImageCacheManager imageCacheManager = null;
    
    private Map<String, SoftReference<Bitmap>> mImageCache;
    private ImageSaveThread mImageSaveThread;
    
    private Handler mHandler;
    
    private ThreadPoolExecutor mThreadPoolExecutor;//定义线程池
    
    private static final int SIZE = 3;//线程池维护线程的最小数量
    
    private static final int MAX_SIZE = 5;//线程池维护线程的最大数量
    
    private static String mSDCardSavePath;
    
    private ImageCacheManager()
    {   
      // The pool threads put downloads while the main thread reads, so every access is synchronized.
      mImageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
      
      // A no-argument Handler binds to the calling thread's Looper, so the first getInstance must
      // run on a thread that has one; download results are posted there.
      mHandler = new Handler();
      
      // With an unbounded queue, tasks beyond the SIZE core threads wait in the queue instead of
      // starting new threads, so at most three downloads run at once.
      mThreadPoolExecutor = new ThreadPoolExecutor(SIZE, MAX_SIZE, 6100000, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
      
      if(mSDCardSavePath == null)
      {
        mImageSaveThread = null;
        
        log("mImageSaveThread == null");
      }
      else
      {
        mImageSaveThread = ImageSaveThread.getInstance(mSDCardSavePath);
      }
    }
    
    public static ImageCacheManager getInstance()
    {
      if(imageCacheManager == null)
      {
        imageCacheManager = new ImageCacheManager();
      }
      
      return imageCacheManager;
    }
    
    public void shutdownPool()
    {
      if(mThreadPoolExecutor != null)
      {
        mThreadPoolExecutor.shutdown();//关闭线程池
        
        // With the pool gone, later showImage calls skip the download tier, but the singleton
        // itself is kept.
        mThreadPoolExecutor = null;
      }
      
      if(mImageSaveThread != null)
      {
        mImageSaveThread.stopImageIO();
        
        mImageSaveThread = null;
      }
      
      if(mImageCache != null)
      {
        mImageCache.clear();
      }
    }
    
    public static interface ImageBitmapSettable
    {
      void setImageBitmap(Bitmap bitmap);
    }
    
    private Bitmap getFromMemory(String imgUrl)
    {
      SoftReference<Bitmap> b = mImageCache.get(imgUrl);
      return b == null ? null : (Bitmap)b.get();
    }
    
    private Bitmap getFromSdcard(String imgUrl)
    {
      if(mSDCardSavePath == null){
        
        return null;
      
      }
      
      // The path is plain concatenation, so the prefix from init must end with a separator; the
      // name matches the one CacheUrlImageTask saves under.
      String filePath = new StringBuilder().append(mSDCardSavePath).append(Uri.encode(imgUrl)).toString();
      
      File file = new File(filePath);
      
      if(file.exists())
      {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        
        mImageCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
        
        return bitmap;
      }
      
      return null;
    }
    
    public static void init(String SdCardPath)
    {
      File sdDir = null;

      final String sdCardState = Environment.getExternalStorageState();//判断SDCard是否存在 
      final boolean sdCardExist = android.os.Environment.MEDIA_MOUNTED.equals(sdCardState);  
      
      if(sdCardExist)   
      {     
        sdDir = Environment.getExternalStorageDirectory();//获取根目录 
      }   
      
      mSDCardSavePath = null;
      
      if(sdDir != null){
        
        // For example, root /mnt/sdcard plus /img/ gives /mnt/sdcard/img/; with no mounted card
        // the path stays null, which turns off both the card tier and saving.
        mSDCardSavePath = new StringBuilder().append(sdDir.toString()).append(SdCardPath).toString();
        
        log("ExternalStorageDirectory have " + mSDCardSavePath);

      }
    }
    
    public void showImage(ImageBitmapSettable imageView, String imgUrl)
    {
    	Bitmap bitmap = null;
    	
      if(imgUrl != null)
      {
      	bitmap = getFromMemory(imgUrl); log("memory" + (bitmap == null ? " not " : " ") + "have");
      	
      	if(bitmap == null)
    	{
      		bitmap = getFromSdcard(imgUrl); log("Sdcard" + (bitmap == null ? " not " : " ") + "have");
      		
      		if(bitmap == null)
      		{
      			if(mThreadPoolExecutor != null)
      			{
      				CacheUrlImageTask cit = new CacheUrlImageTask(mHandler, mImageCache, mImageSaveThread, imageView, null, imgUrl);
      		   	    mThreadPoolExecutor.execute(cit);
      			}
      		}
    	}
      }
      // Called at once even on a miss, passing null, and a started download sets the image again
      // later through the Handler.
      imageView.setImageBitmap(bitmap);
    }
}
