/*
 * Picks a playback volume for the running device model from a JSON table, reading a bundled asset
 * first and then a remote copy. Manager creates the single instance. Its constructor parses the
 * asset, falls back to 35 if that fails, and then starts an asynchronous download. The shared
 * handler parses the reply, which overwrites the volume, or retries on a connection error up to
 * the limit. getVolume returns whatever value was set last, so its result can change once the
 * remote reply arrives.
 */
package com.dordetra.pah.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import edu.gvsu.masl.asynchttp.HttpConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesManager {
	private static Context _context = null;
	
	private static float _volume = 0.0f;
	/**
	 * Used only when the bundled asset cannot be opened or parsed.
	 */
	private static float DEFAULT_VALUE = 35.0f;
	
	private static int NUMBER_OF_RETRIES = 10;
	private static int _retriesCount = 1;
	
	private static DevicesManager instance = null;
	
	
	private static Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // connection error
				// The count starts at 1, so at most ten retries follow the first download attempt.
				if(_retriesCount <= NUMBER_OF_RETRIES){
					_retriesCount++;
					loadRemoteCopy();
				}
				break;
			case 2: // data received
				String result = (String) msg.obj;

				 // A reply that fails to parse leaves the current volume in place and starts no
				 // new request.
				 parseDevicesJson(result);

			default:
				break;
			}
		}		
	};
	
	/**
	 * Static Class Creation
	 */
	public static void  Manager(Context context){
		instance = new DevicesManager(context);
	}
	
	public static float getVolume(){
		return _volume;
	}
	
	public DevicesManager(Context context){
		_context = context;
		
		
		boolean loadLocalCopy = loadLocalCopy();
		
		if(!loadLocalCopy){
			_volume = DEFAULT_VALUE;
		}
		
		loadRemoteCopy();		
	}
	
	/**
	 * Parse local json asset file
	 */
	private static boolean loadLocalCopy(){
		boolean result = false;
		
		// Without a context no asset can be opened, so this returns false and the constructor uses
		// the default.
		if(_context != null){
			AssetManager am = _context.getAssets();
	
			try
			{
				InputStream input = am.open("devicesvolume.json");
				 result = parseDevicesJson(input);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				result = false;
			}
		}else{
			result = false;
		}
		
		return result;
	}
	
	private static boolean parseDevicesJson(InputStream is){
		String json_string = convertStreamToString(is);
		return parseDevicesJson(json_string);
	}
	
	/**
	 * Expects {"volumes":{"records":[{"model":...,"volume":...},...]}}. Record 0 holds the default
	 * volume, so the model search starts at index 1.
	 */
	private static boolean parseDevicesJson(String json_string){
		if(json_string == null){
			return false;
		}else{
			try
			{
				JSONObject json_bigObject = new JSONObject(json_string);
				JSONObject volumesObject = json_bigObject.getJSONObject("volumes");
				
				JSONArray volumesRecords = volumesObject.getJSONArray("records");
				
				boolean foundOne = false;
				
				for (int i = 1; i < volumesRecords.length(); i++) {
					String device = Build.MODEL;
					JSONObject currVolumeDevice = volumesRecords.getJSONObject(i);
					String aDevice = currVolumeDevice.getString("model");
					
					device = device.toLowerCase();
					aDevice = aDevice.toLowerCase();
					
					// The test is a case-insensitive substring match on Build.MODEL, and the first
					// matching record wins. For example, model "SM-G900F" matches the record
					// "sm-g900".
					if(device.contains(aDevice)){
						foundOne = true;
						_volume = currVolumeDevice.getInt("volume");
						break;
					}
				}
				
				if(!foundOne){
					// volume default
					JSONObject	currVolumeDevice = volumesRecords.getJSONObject(0);
					_volume = currVolumeDevice.getInt("volume");
				}

				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return false;
			}
				
		return true;			
		}
	}
	
	/**
	 * Returns true once the request has started, not when data arrives. Any exception thrown while
	 * starting it is swallowed and gives false.
	 */
	private static boolean loadRemoteCopy(){
		boolean result = false;
		try
		{
			(new HttpConnection(_handler)).get("http://api.devices.example/devices/devicesvolume.json");
			result = true;
		}
		catch (Exception e)
		{

		}
		
		return result;
	}
	
	private static String convertStreamToString(InputStream is )
	{
				    
	    BufferedReader reader = new BufferedReader( new InputStreamReader(is), 8192 );
	    
	    StringBuilder sb = new StringBuilder();
	    
	    String line = null;
	    try
	    {
	        while ( (line = reader.readLine()) != null )
	        {
	               // Each line gets a trailing newline, so any non-empty input ends with one.
	               sb.append( line + "\n" );
	        }
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	    finally
	    {
	        try
	        {
	            // The stream is closed here even after a read error, so callers must not reuse it.
	            is.close();
	        } 
	        catch (IOException e)
	        {
	             e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
}
