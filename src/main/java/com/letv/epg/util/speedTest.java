/*
 * Measures download throughput by streaming a large file and counting bytes while the caller
 * polls. initSpeedTest resets the static counters and starts a worker thread that asks a node-list
 * service for a download location, then reads the file from the first node in 1 KB chunks, adding
 * each chunk to downloadSize. getSpeed and getFileSize read those counters from the polling
 * thread, which is why they are volatile, and stopDownload interrupts and joins the worker. All
 * state is static and shared by every caller.
 */
package com.letv.epg.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class speedTest {

	private static volatile int downloadSize = 0;
	private static volatile int oldSize = 0;
	private static volatile Thread downloadThread = null;
	private static volatile boolean downloadDown = false;
	
	//reset the counters and start the download thread
	public static void initSpeedTest() {
		downloadSize = 0;
		oldSize = 0;
		downloadDown = false;
		
		downloadThread = new Thread() {
			
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://cdn.example/recommend?format=1&mode=1&size=2&file=100M";
					Log.d("diego", url + "");
					String msg = HttpUtil.httpGetStrData(url);
					Log.d("diego", msg);
					JSONObject jObject = new JSONObject(msg);
					// Only the first entry of the nodelist array is used, and its location field
					// is the URL to fetch.
					JSONObject localJSONObject = ((JSONArray)jObject.get("nodelist")).getJSONObject(0);
					Log.d("diego", "" + localJSONObject.getString("location"));
					downFile(localJSONObject.getString("location"));
				} catch (JSONException e) {
					// A JSON failure marks the test done, so getSpeed returns -1 from then on.
					downloadDown = true;
					e.printStackTrace();
				}
				
			}
		};
		downloadThread.start();
	}

	private static void downFile(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;

		try {
	    	response = client.execute(get);
	    	HttpEntity entity = response.getEntity();
	    	entity.getContentLength();
	    	InputStream is = entity.getContent();

	        if (is != null) {
	            byte[] buf = new byte[1024];
	            int ch = 0;
	            // The interrupt flag is checked only between reads, so the loop ends once the
	            // current read returns after stopDownload.
	            while (!Thread.currentThread().isInterrupted()) {
					ch = is.read(buf);
					if(ch == -1) {
						downloadDown = true;
						break;
					}
	            	downloadSize += ch;
	            }
        	}
	    } catch (ClientProtocolException e) {
	    	Log.d("download", "error1");
	        e.printStackTrace();
	    } catch (IOException e) {
	    	Log.d("download", "error2");
	        e.printStackTrace();
	    } finally {
	    	// Shutting down the connection manager releases the connection whether the loop ended
	    	// by end of stream, interrupt or error.
	    	client.getConnectionManager().shutdown();
	    }
		
	}
	//get KB downloaded since the last call, return -1 if download done
	public static int getSpeed() {
		if(downloadDown == true)
			return -1;
		int retSpeed = 0;
		// Integer KB since the last poll: 3,145,728 minus 1,048,576 bytes is 2,097,152, which
		// gives 2048; a 1500-byte delta gives 1, and oldSize still advances by all 1500.
		retSpeed = downloadSize - oldSize;
		retSpeed = retSpeed / 1024;
		oldSize = downloadSize;
		return retSpeed;
	}
	//get the Files total size, return in K
	public static int getFileSize() {
		return downloadSize / 1024;
	}
	//stop download
	public static void stopDownload() {
		if(downloadThread != null) {
			downloadDown = false;
			downloadThread.interrupt();
			downloadSize = 0;
			oldSize = 0;
			try {
				// Blocks the caller until the worker leaves its read loop and finishes.
				downloadThread.join();
			} catch (InterruptedException e) {
				System.out.println("do somthing to handle the execption, or just ignore it");
				e.printStackTrace();
			}
		}
	}
	
}
