/*
 * A JSONObject subclass, marked Serializable, that copies the top-level keys of a given JSONObject
 * into itself.
 */
package com.brabedex.doufu.bean;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaobaoJson extends JSONObject implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * A null argument leaves this object empty. A JSONException stops the loop, keeping the keys
	 * put so far.
	 */
	public DiaobaoJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			Iterator iterator = jsonObject.keys();
			try {
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					put(key, jsonObject.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



}
