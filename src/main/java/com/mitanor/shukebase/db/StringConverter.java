/*
 * Converts a list of strings to one JSON text for the database and back again. Gson does both
 * directions through a shared List<String> type token, and null maps to null each way.
 */
package com.mitanor.shukebase.db;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings (PackBean.packTags) in one TEXT column as a JSON array, so tags that
 * contain commas or quotes come back unchanged.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the List<String> element type, which plain List.class would lose at
     * runtime.
     */
    private static final Type LIST_TYPE = new TypeToken<List<String>>() {
    }.getType();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            List<String> list = GSON.fromJson(databaseValue, LIST_TYPE);
            // Gson returns null for a stored JSON null. That is read as an empty list rather than
            // a null one.
            return list != null ? list : new ArrayList<>();
        } catch (JsonParseException e) {
            // A value that is not JSON is read as a single tag rather than dropped.
            List<String> list = new ArrayList<>();
            list.add(databaseValue);
            return list;
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // A null list stays NULL in the column and reads back as null, while an empty list
        // round-trips as an empty JSON array. This keeps the two distinct.
        if (entityProperty == null) {
            return null;
        }
        return GSON.toJson(entityProperty, LIST_TYPE);
    }
}
