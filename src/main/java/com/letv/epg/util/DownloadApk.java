/*
 * Downloads an APK over HTTP into a download_cache folder on external storage and then hands it to
 * the system package installer through a VIEW intent. speedApk creates the folder and streams the
 * response body to Speed.apk in 8 KB chunks. It calls installApk only when the status is 200. Any
 * other status or failure is logged and rethrown, and the finally block closes both streams and
 * shuts down the client's connection manager.
 */
package com.letv.epg.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadApk {
	
	private Context context;
	
	public DownloadApk(Context context){
		this.context = context;
	}
	
	private void installApk(String apkPath){
        File file = new File(apkPath);
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file),type);
        context.startActivity(intent);
	}

	public void speedApk(String speedUrl) throws Exception{
		InputStream inputStream = null;
		FileOutputStream fout = null;
		String sp = Environment.getExternalStorageDirectory().getPath();
		String dirSp = sp + "/download_cache";
		File dirFile = new File(dirSp);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(speedUrl);
		try {
			HttpResponse response=client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				inputStream=response.getEntity().getContent();
				String path = dirSp+"/Speed.apk";
				// Every download writes to the same fixed file name and overwrites the previous
				// one.
				fout=new FileOutputStream(path);
				byte[] b=new byte[8192];
				int j=0;
				while ((j = inputStream.read(b)) != -1) {
					fout.write(b, 0, j);
				}
				installApk(path);		
			}
			else {
				throw new Exception("downloaderr");
			}
		} catch (Exception e) {
			Log.e("speedApk", e.getMessage(),e);
			throw e;
		}finally{
			if (fout != null) {
				fout.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			client.getConnectionManager().shutdown();
			
		}
	}
	
	
}
