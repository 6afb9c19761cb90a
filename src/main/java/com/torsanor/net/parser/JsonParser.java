/*
 * Turns JSON text into an instance of the given class through one static Gson, which Gson allows
 * to be shared across threads.
 */
package com.torsanor.net.parser;

import com.google.gson.Gson;

/**
 * json解析, handed on to gson. Non-static inner bean classes are built by gson without their
 * enclosing instance.
 */
public class JsonParser {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
