/*
 * Downloads a URL's body into memory on its own thread and hands the bytes, or an error message,
 * to native code on the GL thread. startDownload creates and starts the thread from the UI thread.
 * run borrows an HttpClient from a static pool shared by all downloads, reads the whole response,
 * and queues the callback through onPostExecute. It then releases the entity and puts the client
 * back into the pool.
 */
package jp.co.prilevia.brave.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import jp.co.prilevia.brave.AppActivity;
import jp.co.prilevia.brave.BraveFrontierJNI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BFAsyncFileLoad extends Thread {

	/**
	 * Guards the pool list, so a take and a return on different download threads cannot
	 * interleave.
	 */
	private static final ReentrantLock clientLock = new ReentrantLock();
	private static volatile ArrayList<HttpClient> clients = new ArrayList<HttpClient>();
	HttpClient threadClient = null;
	
    // Takes a pooled client, or creates a new one when the pool is empty.
    private  HttpClient _getClient()
    {
    	HttpClient theClient = null;
    	clientLock.lock();
    	try {
    	if (clients.size()>0)
    	{
    		theClient = clients.remove(0);
    	} 
    	else
    	{
    		theClient = new DefaultHttpClient();
    	}    		
    	} finally {
    		clientLock.unlock();
    	}
    	return theClient;
    }
    
    
    /**
     * Appends at the end, while _getClient takes from the front, so returned clients are reused in
     * turn.
     */
    private void _returnClient(HttpClient hth)
    {
    	clientLock.lock();
    	try {
    		clients.add(hth);
		} finally {
			clientLock.unlock();
		}
    }
    
    /**
     * Handle from the native caller, passed back unchanged to nativeDownloadCallback.
     */
    long callbackObj;
    BFAsyncFileLoad(String url,  long callb )
    {
    	callbackObj = callb;
    	downloadurl = url;
    }

    String downloadurl;
    String errorMessage;
	byte downloadedData[];
	int contentLength;
	int downloadedLength;
	
    public void run()
    {
    	InputStream input = null;
    	ByteArrayOutputStream output = null;
    	
    	HttpEntity entity = null;
    	
    	try {
    		threadClient = _getClient(); 

    		HttpGet getRequest = new HttpGet(downloadurl);
			HttpResponse res = threadClient.execute(getRequest);
	
			entity = res.getEntity();
			input = entity.getContent();
			
			output = new ByteArrayOutputStream();
			
			int count;
			this.downloadedLength = 0;
			byte data[] = new byte[1024];
			
				// Copies in 1 KB chunks until read stops returning data; the whole body is held in
				// memory.
				while ((count = input.read(data)) > 0) {
					output.write(data, 0, count);
			
				}
				downloadedData = output.toByteArray();
				
		} catch (Exception e) {
			downloadedData  = null;
			downloadedLength = 0;
			contentLength = 0;
			errorMessage = e.getLocalizedMessage();
			e.printStackTrace();
		}
		finally 
		{
			// Runs on success and failure alike; it only queues work on the GL thread, so the
			// callback may run before the entity and stream below are released.
			onPostExecute(null);
			try {
				if (entity!=null)
					entity.consumeContent();
				if (output != null)
					output.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The client goes back even after a failed request, so the pool grows only when more
			// downloads overlap than there are pooled clients.
			if (threadClient!=null)
				_returnClient(threadClient);
			
		}
    
    }
    
    protected void onProgressUpdate(String... progress) {
		
	}
	
	protected void onPostExecute(String file_url) {
		AppActivity.getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
				// Reads the fields that run set on the download thread; any exception from the
				// native call is swallowed.
				BraveFrontierJNI.nativeDownloadCallback(callbackObj,downloadedData,errorMessage);
				} catch (Exception e)
				{
					
				}
			}
	        });

	}

	/**
	 * Returns at once; the thread is created and started later on the UI thread.
	 */
	static void startDownload(long callbackObj, String url)
    {
		final long iobj = callbackObj;
		final String iurl = url;
    	AppActivity.getActivity().runOnUiThread(new Runnable() {
    	    @Override
    	    public void run() {
    	    	new BFAsyncFileLoad(iurl,iobj).start();
    	    }
    	});
    }
}
