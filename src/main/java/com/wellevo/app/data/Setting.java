package com.wellevo.app.data;

import java.util.List;

/**
 * One stored value under its key: a list, an int or any serializable object.
 */
public class Setting extends BaseDataObject {

    private String key;
    private Object value;

    public Setting(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Both casts are unchecked: a value of another type throws ClassCastException, and a null one
     * throws on unboxing.
     */
    public List<?> getListValue() {
        return (List<?>) value;
    }

    public int getIntValue() {
        return (Integer) value;
    }
}
