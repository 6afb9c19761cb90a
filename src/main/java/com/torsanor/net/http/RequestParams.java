/*
 * Collects string form parameters in insertion order and serialises them into one URL-encoded body
 * string; every put variant funnels into the same map.
 */
package com.torsanor.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, sent as a form body. A null value is sent as an empty one. toString() gives the
 * url-encoded form "k1=v1&k2=v2", in the order the parameters were put.
 */
public class RequestParams {

    /**
     * LinkedHashMap keeps first-insertion order; putting an existing key replaces its value but
     * leaves it in its old position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        // Mapping null to "" matters because toString passes every value to URLEncoder.encode,
        // which cannot take null.
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /**
     * Not a multi-value add: a repeated key overwrites, exactly as with put.
     */
    public void add(String key, String value) {
        put(key, value);
    }

    public void putParam(String key, String value) {
        put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                // Form encoding turns a space into "+" and "&" into "%26", so put("q", "a b&c")
                // yields q=a+b%26c.
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
