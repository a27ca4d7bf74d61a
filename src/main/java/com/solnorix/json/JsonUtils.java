/*
 * Wraps one shared Gson instance behind a lazily created singleton. That Gson writes complex map
 * keys, keeps null fields and pretty-prints. Every conversion catches all throwables, prints them
 * and returns null instead of throwing. fromJson handles String, Void and the boxed or primitive
 * boolean and number types itself by direct parsing, and passes every other type to Gson.
 */
package com.solnorix.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * json解析工具类
 *
 */
public class JsonUtils {

    private final Gson gson;

    private JsonUtils() {
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .create();
    }

    /**
     * The holder class is loaded, and the instance built, on the first call only.
     */
    public static JsonUtils getInstance() {
        return SingletonHolder.instance;
    }

    public String toJson(Object object) {
        // Stays null when serialization throws, so callers must expect null.
        String result = null;
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toJson(Object object, Type typeOfSrc) {
        String result = null;
        try {
            result = gson.toJson(object, typeOfSrc);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;

        // Both null and "" give null without reaching Gson.
        if (TextUtils.isEmpty(json)) {
            return result;
        }

        try {
            if (String.class.equals(classOfT)) {
                // The input is returned unparsed, so "\"abc\"" keeps its quotes.
                result = (T) json;
            } else if (Void.class.equals(classOfT)) {
                result = null;
            } else if (Boolean.class.equals(classOfT) || boolean.class.equals(classOfT)) {
                // Boolean.valueOf is true only for "true" in any letter case; "1" or "yes" give
                // false.
                result = (T) Boolean.valueOf(json);
            } else if (Integer.class.equals(classOfT) || int.class.equals(classOfT)) {
                // Plain parsing, not JSON: "12" gives 12, while " 12" or "12.0" throw
                // NumberFormatException, which is caught below, so null is returned.
                result = (T) Integer.valueOf(json);
            } else if (Long.class.equals(classOfT) || long.class.equals(classOfT)) {
                result = (T) Long.valueOf(json);
            } else if (Float.class.equals(classOfT) || float.class.equals(classOfT)) {
                result = (T) Float.valueOf(json);
            } else if (Double.class.equals(classOfT) || double.class.equals(classOfT)) {
                result = (T) Double.valueOf(json);
            } else {
                // Malformed JSON or a type mismatch is caught below and also ends as null.
                result = gson.fromJson(json, classOfT);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    public <T> T fromJson(String json, Type typeOfT) {
        T result = null;

        if (TextUtils.isEmpty(json)) {
            return result;
        }

        try {
            // typeOfT can equal one of these classes only when it is a plain Class. A
            // parameterized type such as List<String> matches none of these checks and goes to
            // Gson.
            if (String.class.equals(typeOfT)) {
                result = (T) json;
            } else if (Void.class.equals(typeOfT)) {
                result = null;
            } else if (Boolean.class.equals(typeOfT) || boolean.class.equals(typeOfT)) {
                result = (T) Boolean.valueOf(json);
            } else if (Integer.class.equals(typeOfT) || int.class.equals(typeOfT)) {
                result = (T) Integer.valueOf(json);
            } else if (Long.class.equals(typeOfT) || long.class.equals(typeOfT)) {
                result = (T) Long.valueOf(json);
            } else if (Float.class.equals(typeOfT) || float.class.equals(typeOfT)) {
                result = (T) Float.valueOf(json);
            } else if (Double.class.equals(typeOfT) || double.class.equals(typeOfT)) {
                result = (T) Double.valueOf(json);
            } else {
                result = gson.fromJson(json, typeOfT);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The JVM initializes this holder class once, so the singleton is created at most once, even
     * under concurrent first calls.
     */
    private static final class SingletonHolder {
        private static final JsonUtils instance = new JsonUtils();
    }

}
