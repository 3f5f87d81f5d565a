package com.bradenor.tokri.commons;

import java.util.HashMap;

/**
 * Outcome of a use case or of an HTTP call: a status, a message and named extras
 * ("JsonString" holds the raw body, "ExtraParamsResult" the parsed model).
 */
public class Result {
    private boolean status;
    private String message;
    private final HashMap<String, Object> extras = new HashMap<>();

    public boolean isTrue() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void putExtras(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtras(String key) {
        return extras.get(key);
    }
}
