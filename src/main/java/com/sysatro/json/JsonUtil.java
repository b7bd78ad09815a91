/*
 * Parses JSON text with Gson into a list of maps, a map, or a caller-typed object; each call
 * builds its own Gson, and null input yields null without parsing.
 */
package com.sysatro.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static List DataToList(String data){
        List list = null;
        if(data!=null){
            Gson gson = new Gson();
            // The anonymous TypeToken subclass preserves List<Map> at runtime so each array
            // element becomes a map.
            list = gson.fromJson(data, new TypeToken<List<Map>>() {
            }.getType());
        }
        return list;
    }

    public static Map DataToMap(String data){
        Map map = null;
        if(data!=null){
            Gson gson = new Gson();
            map = gson.fromJson(data, new TypeToken<Map>() {
            }.getType());
        }
        return map;
    }
    public static Object DataToObject(String data,Type type){
        Object object = null;
        if(data!=null){
            Gson gson = new Gson();
            object = gson.fromJson(data,type);
        }
        return object;
    }
}
