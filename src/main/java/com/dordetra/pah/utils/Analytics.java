/*
 * Sends each analytics event to both Flurry and Apsalar; with parameters, the map goes straight to
 * Flurry and is wrapped as a JSON object for Apsalar.
 */
package com.dordetra.pah.utils;

import com.apsalar.sdk.Apsalar;
import com.flurry.android.FlurryAgent;

import java.util.Map;

import org.json.JSONObject;

public class Analytics {

	public static void logEvent(String eventId) {
		//Flurry
		FlurryAgent.logEvent(eventId);
	
		//Apsalar
		Apsalar.event(eventId);
		
	}
	
	public static void logEvent(String eventId, Map eventParams) {
		//Flurry
		FlurryAgent.logEvent(eventId, eventParams);
		
		//Apsalar
		JSONObject jObject = new JSONObject(eventParams);
		Apsalar.eventJSON(eventId, jObject);
		
	}
	
}
