/*
 * Fetches a price as JSON from a remote service and keeps the parsed result in the static
 * bokuPrice field. Creating an instance stores the context and starts an asynchronous GET, whose
 * outcome arrives on the shared static handler. A connection error retries the request until the
 * retry count passes the limit, and a reply that fails to parse triggers another request.
 * bokuPrice stays null until a reply parses.
 */
package com.dordetra.pah.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import edu.gvsu.masl.asynchttp.HttpConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BokuManager {
	private static Context _context = null;

	public  static BokuPrice bokuPrice = null;
	
	private static int NUMBER_OF_RETRIES = 10;
	private static int _retriesCount = 1;
	
	
	private static Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // connection error
				// _retriesCount starts at 1 and retries run while it is 1 through 10, so at most
				// ten retries follow the first attempt.
				if(_retriesCount <= NUMBER_OF_RETRIES){
					_retriesCount++;
					loadRemoteData();
				}
				break;
			case 2: // data received
				String result = (String) msg.obj;

				boolean parsed = parseJson(result);
				
				if(!parsed)
					loadRemoteData();

			default:
				break;
			}
		}		
	};
	
	/**
	 * Static Class Creation
	 */
	public static BokuManager Manager(Context context){
		return new BokuManager(context);
	}
	
	public BokuManager(Context context){
		_context = context;
		
		loadRemoteData();		
	}
	
	private static boolean parseJson(String json_string){
		if(json_string == null){
			return false;
		}else{
			try
			{
				JSONObject json_bigObject = new JSONObject(json_string);
				
				// All three keys are required. A missing key throws JSONException, which leaves
				// bokuPrice unchanged and makes the method return false.
				String bokuCurrency = json_bigObject.getString("currency");
				String bokuPriceString = json_bigObject.getString("price");
				String bokuDisplayString = json_bigObject.getString("display");
				
				bokuPrice = BokuPrice.makeBokuPrice(bokuCurrency, bokuPriceString, bokuDisplayString);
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
	 * Returns true as soon as the request is started, not when it succeeds. Any exception thrown
	 * while starting it is swallowed and gives false.
	 */
	private static boolean loadRemoteData(){
		boolean result = false;
		try
		{
			(new HttpConnection(_handler)).get("http://svc.pricing.example/boku_price");
			result = true;
		}
		catch (Exception e)
		{

		}
		
		return result;
	}
}
