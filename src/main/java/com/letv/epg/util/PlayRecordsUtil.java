/*
 * Persists a map from string keys to played-time integers as one Java-serialized HashMap in a
 * single fixed file. One of the constructors has to run first, because it writes an empty map when
 * the file is absent, so later reads find a valid stream. put and get each reopen the file and
 * deserialize the whole map, and put then rewrites the whole file, so every update costs a full
 * read and a full write.
 */
package com.letv.epg.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class PlayRecordsUtil {
	/**
	 * Fixed absolute path shared by every instance; neither constructor changes it.
	 */
	String RECORD_FILE_NAME = "/data/data/com.letv.epg.activity/playRecordsFile";
	private Context mCon = null;
	public PlayRecordsUtil() throws Exception{
		File temp = new File(RECORD_FILE_NAME);
		if(temp.exists()) {
			Log.d("diego", "from init that the file is exist!");
			return;
		}
		else {
			Log.d("diego", "file is not exist, create a file!");
			OutputStream output = new FileOutputStream(temp);
			ObjectOutputStream cout2 = new ObjectOutputStream(output);
			HashMap<String,Integer> _playRecords = new HashMap<String,Integer>();
			// Writing an empty map gives get and put a readable object even before the first put.
			cout2.writeObject(_playRecords);
			cout2.close();
		}
	}
	
	public PlayRecordsUtil(Context con) throws Exception{
		mCon = con;
		
		// The files directory is only logged; the record file location does not depend on it.
		File filePath = mCon.getFilesDir();
		String path = filePath.getAbsolutePath();
		AppUtils.debugLog("delay!", path);
		
		File temp = new File(RECORD_FILE_NAME);
		if(temp.exists()) {
			Log.d("diego", "from init that the file is exist!");
			return;
		}
		else {
			Log.d("diego", "file is not exist, create a file!");
			OutputStream output = new FileOutputStream(temp);
			ObjectOutputStream cout2 = new ObjectOutputStream(output);
			HashMap<String,Integer> _playRecords = new HashMap<String,Integer>();
			cout2.writeObject(_playRecords);
			cout2.close();
		}
	}
	//put方法并未检查文件是否存在，文件须已由构造函数创建
	public void put(String key,int playedTime) throws Exception {
		File temp = new File(RECORD_FILE_NAME);
		if(temp.exists())
			Log.d("diego", "in put the file is exist");
		else
			Log.d("diego", "file is not exist");

		// The map is fully read and the input closed before the output opens, since opening a
		// FileOutputStream truncates the file; reversing the order would leave nothing to read.
		InputStream inputFile = new FileInputStream(temp);
		HashMap<String,Integer> existRecords;
		try {
			ObjectInputStream cin = new ObjectInputStream(inputFile);
			existRecords = (HashMap<String, Integer>) cin.readObject();
			cin.close();
		} finally {
			inputFile.close();
		}

		File temp2 = new File(RECORD_FILE_NAME);
		OutputStream outputFile = new FileOutputStream(temp2);
		ObjectOutputStream cout = new ObjectOutputStream(outputFile);
		// A positive time stores or overwrites the key; zero or negative deletes it, so put("a",
		// 0) makes a later get("a") return -1.
		if(playedTime > 0)
			existRecords.put(key, playedTime);
		else
			existRecords.remove(key);
		cout.writeObject(existRecords);
		cout.close();
	}
	//返回值若为-1则表示查找失败
	public int get(String key) throws Exception {
		File temp = new File(RECORD_FILE_NAME);
		if(temp.exists())
			Log.d("diego", "in get the file is exist");
		else
			Log.d("diego", "file is not exist");
		InputStream inputFile = new FileInputStream(temp);
		ObjectInputStream cin;
		try {
			// A bad stream header is rethrown to the caller, after closing the file, rather than
			// mapped to -1.
			cin = new ObjectInputStream(inputFile);
		} catch (Exception e) {
			inputFile.close();
			throw e;
		}
		int playedTime = -1;
		try {
			HashMap<String, Integer> movieRecords = (HashMap<String, Integer>) cin.readObject();
			cin.close(); 		//close the file
			// A missing key makes the map return null, and intValue on it throws
			// NullPointerException, which the catch turns into -1; read and cast failures end the
			// same way.
			playedTime = movieRecords.get(key).intValue();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			inputFile.close();
		}
	return playedTime;
	}

}
