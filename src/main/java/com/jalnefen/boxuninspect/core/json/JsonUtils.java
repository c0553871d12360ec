package com.jalnefen.boxuninspect.core.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between JSON text/arrays and Jsonable objects.
 */
public class JsonUtils {

    /**
     * Parses json into a new instance of clazz. Malformed JSON or a missing key throws
     * JSONException; a class without an accessible no-arg constructor throws RuntimeException.
     */
    public static <V extends Jsonable> V changeJsonObject(String json, Class<V> clazz) throws JSONException {
        return changeJsonObject(new JSONObject(json), clazz);
    }

    private static <V extends Jsonable> V changeJsonObject(JSONObject object, Class<V> clazz) throws JSONException {
        V value;
        try {
            value = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        value.createFromJson(object);
        return value;
    }

    /**
     * One JSONObject per element, in list order.
     */
    public static JSONArray changeList(List<? extends Jsonable> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Jsonable item : list) {
            JSONObject object = new JSONObject();
            item.writeToJson(object);
            array.put(object);
        }
        return array;
    }

    /**
     * One instance of clazz per array element, in array order.
     */
    public static <V extends Jsonable> List<V> changeJsonArray(JSONArray array, Class<V> clazz) throws JSONException {
        List<V> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(changeJsonObject(array.getJSONObject(i), clazz));
        }
        return result;
    }
}
