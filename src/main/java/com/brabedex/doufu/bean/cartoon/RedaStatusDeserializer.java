/*
 * Gson deserializer that turns a JSON object into a ReadStatus by reading chapter_id as a string
 * and index as an int; any other JSON shape yields a ReadStatus left at its defaults.
 */
package com.brabedex.doufu.bean.cartoon;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RedaStatusDeserializer implements JsonDeserializer<ReadStatus> {

	@Override
	public ReadStatus deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		ReadStatus readStatus = new ReadStatus();
		if(json.isJsonObject()){
			JsonObject jObj = json.getAsJsonObject();
			// Both keys must be present, because get returns null for an absent key and the next
			// call on it throws.
			readStatus.setChapter_id(jObj.get("chapter_id").getAsString());
			readStatus.setIndex(jObj.get("index").getAsInt());
			
		}
		return readStatus;
	}

}
