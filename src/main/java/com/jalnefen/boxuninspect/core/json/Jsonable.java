package com.jalnefen.boxuninspect.core.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that writes itself to and reads itself from a JSONObject. Implementations need a
 * public no-arg constructor so JsonUtils can create them.
 */
public interface Jsonable {

    void createFromJson(JSONObject object) throws JSONException;

    void writeToJson(JSONObject object) throws JSONException;
}
