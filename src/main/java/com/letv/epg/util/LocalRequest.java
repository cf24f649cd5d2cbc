/*
 * Caches one background image in a local file at a fixed path and reads it back as a Bitmap. The
 * boolean constructor can fetch a JSON document from the EPG server and take the image address
 * from its "materialUrl" field. A later imageToFile call downloads that address and overwrites the
 * file, or deletes the file when no address is known. The String constructor skips the JSON step
 * and downloads the given address at once. The path is static, so every instance and the static
 * delFile act on the same file.
 */
package com.letv.epg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.letv.epg.cache.StaticConst;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存到本地
 */
public class LocalRequest {
	private String imageUrl;
	/**
	 * Relative to StaticConst.EpgUrl; the boolean constructor prefixes it once per instance.
	 */
	private String imageShtmlUrl = "/apk/data/welcome.shtml";
	private static String  imageName ="/data/data/com.letv.epg.activity/BackgroundPic.img";


	/**
	 * Downloads right away, so network or I/O errors surface from the constructor.
	 */
	public LocalRequest(String path) throws Exception{
		AppUtils.debugLog("AdImage", path);
		imageUrl = path;
		imageToFile();
	}
	/**
	 * With false, no request is made and imageUrl stays null, so a later imageToFile deletes the
	 * cached file.
	 */
	public LocalRequest(boolean url){
		imageShtmlUrl = StaticConst.EpgUrl+imageShtmlUrl;
		if(url){
			init();
		}
	}
	
	
	private void init() {
		if(imageShtmlUrl!=null){
			AppUtils.debugLog(imageShtmlUrl);
			String imageJson = HttpUtil.httpGetStrData(imageShtmlUrl);
			// Cleared first so that a failed parse leaves null; HttpUtil returns "" on network
			// failure, and "" fails to parse.
			imageUrl = null;
			try {
				JSONObject jObject = new JSONObject(imageJson);
				// optString gives "" when the key is missing, which imageToFile treats like null.
				imageUrl = jObject.optString("materialUrl");
				AppUtils.debugLog(imageUrl);
			} catch (JSONException e) {
				imageUrl = null;
				AppUtils.debugLog("imageUrl error!!!!");
			}
		}
	}
	/**
	 * 保存本地
	 * @throws Exception
	 */
	public void imageToFile() throws Exception{
		AppUtils.debugLog( "");

		// No address means no image is wanted, so any existing cached file is removed.
		if(imageUrl ==null|| imageUrl.equals("")){
			delFile();
			
			return;
		}else {
			AppUtils.debugLog("AdImage", imageUrl);
			HttpGet getRequest = new HttpGet(new URL(imageUrl).toURI());
			
			DefaultHttpClient dfClient = new DefaultHttpClient();
			try {
			HttpResponse getResponse;
			
			
			getResponse = dfClient.execute(getRequest);
			// Buffering reads the whole body into memory, so available() below reports its full
			// length.
			HttpEntity getEntity = new BufferedHttpEntity(getResponse.getEntity());
			InputStream inputStream = null;
			
			
			inputStream = (InputStream) getEntity.getContent();
			
			// Bodies of 3000 bytes or fewer are not written and any existing file stays unchanged;
			// e.g. a 2500-byte body is dropped.
			if(inputStream.available()>3000){
			byte[] Byte = ReadInputStream(inputStream);
			File imgeFile = new File(imageName);
			// Existence is only logged; the FileOutputStream below replaces the old contents
			// either way.
			if(imgeFile.exists()){
				AppUtils.debugLog("in put the file is exist");
			}else{
				AppUtils.debugLog("file is not exist");
			}
			FileOutputStream fops = null;
			
				fops = new FileOutputStream(imgeFile);
				
				try {
				fops.write(Byte);
				fops.flush();
				} finally {
				fops.close();
				}
			}
			} finally {
				// Runs even if the request fails, releasing the client's connections.
				dfClient.getConnectionManager().shutdown();
			}
		}
	}
						
	/**
	 * Reads to end of stream in 1024-byte chunks and closes the stream it was given.
	 */
	public static byte[] ReadInputStream(InputStream inStream) throws Exception {		

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024]; // buffer store for the stream
		int len = 0; // read bytes from stream, -1 at the end
	    AppUtils.debugLog("");
		while ((len = inStream.read(buffer)) != -1) { // read from inStream
			outStream.write(buffer, 0, len); // write to outputStream
		}
		inStream.close(); // close InputStream
		return outStream.toByteArray();
	}
	
	/**
	 * 从本地读取bitmap
	 * @return
	 */
	public Bitmap getBitmapFromfile(){
		try {
			FileInputStream fis = new FileInputStream(imageName);
			try {
				AppUtils.debugLog(fis.available());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Returns null if the file exists but does not decode as an image.
				return BitmapFactory.decodeStream(fis);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			AppUtils.debugLog( "");
			
		}
		// Reached only when the file is missing.
		return null;
		
		
	}
	/**
	 * 删除文件
	 */
	public static void delFile(){
		File file = new File(imageName);
		try{
		// Only a regular file is deleted; a missing path is just logged.
		if(file.isFile()&&file.exists()){
			if(file.delete()){
				AppUtils.debugLog( "delete Bim ok!!!");
			}
		}else {
			AppUtils.debugLog( " Bim not exists!!!!!");
		}
		} catch (Exception e) {
			AppUtils.debugLog("delete Bim error!!!!!");
		}
	}
	
	
	public void bitmapToFile(Bitmap bitmapi ){
		ByteArrayOutputStream baos1=new ByteArrayOutputStream();
		bitmapi.compress(Bitmap.CompressFormat.PNG, 100, baos1);
		byte[] b =baos1.toByteArray();
		// Round-trips through PNG bytes, so the saved image is a decoded copy of the lossless
		// encoding.
		Bitmap bb = BitmapFactory.decodeByteArray(b, 0, b.length);
		saveMyBitmap(bb);
		
	}
	
	public void saveMyBitmap(Bitmap mBitmap ) {
		File f = new File(imageName);
		try {
			// A failure to create the file is ignored, because opening the stream below creates or
			// truncates it anyway.
			f.createNewFile();
		} catch (IOException e) {
			
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e1) {
			
			e1.printStackTrace();
			// If the file cannot be opened, nothing is written and any old file stays.
			return;
		}
		// The quality value 100 has no effect for PNG output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			
			e.printStackTrace();
			
		}
		try {
			fOut.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}


}
