/*
 * Wraps one TCP socket opened in the constructor and exchanges messages framed as a 4-byte
 * big-endian length followed by that many UTF-8 bytes. sendMsg encodes the string, prepends the
 * length from intToByte and writes the frame in one call. readMsg reads exactly four header bytes,
 * decodes them with byteToInt, then reads exactly that many body bytes through readLine0. Both
 * sides must use this framing, and reads block until the full frame arrives or the stream ends.
 */
package com.letv.epg.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

@SuppressLint("NewApi")
public class SocketClient {
	
	Socket client;
	public static final byte HEAD_LEN = 4;
	
	public SocketClient(String site,int port) throws UnknownHostException, IOException
	{
		client = new Socket(site,port);
		System.out.println("Client is created! site:"+site+" port:" + port);
	}
	
	public String sendMsg(String msg) throws IOException
	{
		Log.i("tianx", msg);
		byte[] data = toByteArray(msg);
		// The header carries the UTF-8 byte count, not the character count: "hi" gives head
		// {0,0,0,2} and a 6-byte frame.
		byte[] head = intToByte(data.length);
		byte[] packageData = new byte[data.length + HEAD_LEN];
		// The first HEAD_LEN slots take the header; each later slot takes the body byte HEAD_LEN
		// positions back.
		for (int i = 0; i < packageData.length; i++)
		{
			if(i < HEAD_LEN)
			{
				packageData[i] = head[i];
			}
			else
			{
				packageData[i] = data[i - HEAD_LEN];
			}
		}
		Log.i("tianx", packageData.toString());
		//write buffer to server
		OutputStream out = client.getOutputStream();
		out.write(packageData);
		out.flush();
		return "send ok!";
	}
	
	public String readMsg() throws IOException
	{
		InputStream in = client.getInputStream();
		
		int readCount = 0; // 已经成功读取的字节的个数
		byte[] head = readLine0(HEAD_LEN,in);
		readCount += HEAD_LEN;
		int bodyLen = byteToInt(head);
		Log.i("tianx", "bodyLen" + bodyLen);
		// A body length of zero yields an empty array and an empty string; a negative header value
		// makes the array allocation throw.
		byte[] body = readLine0(bodyLen, in);
		Log.i("tianx", "body" + body);
		return toString(body);
	}
	
	public void closeSocket()
	{
		try {
			// Close errors are only printed and never reach the caller.
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isConnected()
	{
		// Socket.isConnected stays true after close once a connection was made, so pair it with
		// isClosed.
		return client.isConnected();
	}
	
	public boolean isClosed()
	{
		return client.isClosed();
	}
	
	public static void main(String[] args) throws Exception
	{
		
	}
	

	//util 
    /** 
     * 将int转为高字节在前，低字节在后的byte数组 
     */ 
    public static byte[] intToByte(int i) 
    { 
        // Big-endian order: 258 (0x00000102) becomes {0,0,1,2}.
        byte[] result = new byte[4]; 
        result[0] = (byte)((i &0xFF000000) >> 24); 
        result[1] = (byte)((i &0x00FF0000) >> 16); 
        result[2] = (byte)((i &0x0000FF00) >> 8); 
        result[3] = (byte)(i &0x000000FF); 
        return result; 
     } 
  
     /**  
      * byte[]转int  
      */  
     public static int byteToInt(byte[] bytes)  
     {  
         int result=0;  
         for(int i=0;i<bytes.length;i++)  
         {  
             // A byte is sign-extended when promoted to int, so each shifted value is masked to
             // its own 8-bit lane; byte -1 at index 3 gives 0xFFFFFFFF, and the mask leaves 0xFF =
             // 255.
             int tmpVal = bytes[i] << (3-i)*8;  
             switch(i)  
             {  
             case 0:  
                 tmpVal &= 0xFF000000;  
                 break;  
             case 1:  
                 tmpVal &= 0x00FF0000;  
                 break;  
             case 2:  
                 tmpVal &= 0x0000FF00;  
                 break;  
             case 3:  
                 tmpVal &= 0x000000FF;  
                 break;  
             }  
             result |= tmpVal;  
         }  
         return result;  
  
     } 
     
     public static String toString(byte[] b) {

         // UTF-8 on both the encode and the decode side keeps the header's byte count consistent
         // with the decoded text.
         final Charset UTF_8 = Charset.forName("UTF-8");
         return new String(b, UTF_8);
     }
     public static byte[] toByteArray(String s) {

         return s.getBytes(Charset.forName("UTF-8"));
     }
     
     private byte[] readLine0(int len, InputStream inputStream) throws IOException 
     {
         byte[] data = new byte[len];
         int offset = 0;
         // A single read can return fewer bytes than asked for, so the loop keeps reading into the
         // remaining slice until len bytes are filled.
         while (offset < len) {
             int read = inputStream.read(data, offset, len - offset);
             // stream closed before the whole block arrived
             if (read < 0) {
                 throw new EOFException();
             }
             offset += read;
         }
         return data;
     }
}
