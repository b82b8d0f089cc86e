package com.vivo.push.restructure.request.json.parcel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values written in order and read back in the same order; its JSON text is what crosses to the
 * push service.
 */
public final class JsonParcel {

    private final JSONArray values;
    private int readPosition;

    public JsonParcel() {
        values = new JSONArray();
    }

    /**
     * A parcel to read from the given JSON text.
     */
    public JsonParcel(String json) throws JSONException {
        values = new JSONArray(json);
    }

    public void writeString(String value) {
        values.put(value == null ? JSONObject.NULL : value);
    }

    public void writeInt(int value) {
        values.put(value);
    }

    public void writeLong(long value) {
        values.put(value);
    }

    /**
     * A null written reads back as null.
     */
    public String readString() throws JSONException {
        Object value = next();
        if (value == JSONObject.NULL) {
            return null;
        }
        if (!(value instanceof String)) {
            throw wrongType(value, "String");
        }
        return (String) value;
    }

    public int readInt() throws JSONException {
        Object value = next();
        if (!(value instanceof Integer)) {
            throw wrongType(value, "int");
        }
        return (Integer) value;
    }

    /**
     * The JSON text does not keep the width, so a long that fits an int reads back from an
     * Integer.
     */
    public long readLong() throws JSONException {
        Object value = next();
        if (!(value instanceof Integer) && !(value instanceof Long)) {
            throw wrongType(value, "long");
        }
        return ((Number) value).longValue();
    }

    public String toJson() {
        return values.toString();
    }

    private Object next() throws JSONException {
        if (readPosition >= values.length()) {
            throw new JSONException("no value at " + readPosition);
        }
        return values.get(readPosition++);
    }

    private JSONException wrongType(Object value, String type) {
        return new JSONException("value " + value + " at " + (readPosition - 1) + " is not " + type);
    }
}
