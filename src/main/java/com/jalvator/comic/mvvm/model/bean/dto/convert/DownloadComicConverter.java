/*
 * greenDAO converter that stores a queue's chapter list as one JSON string column and reads it
 * back, using a single Gson instance. A null column reads as an empty list, and a null list is
 * written as null.
 */
package com.jalvator.comic.mvvm.model.bean.dto.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a queue's chapters in one column as JSON.
 */
public class DownloadComicConverter implements PropertyConverter<List<DownloadComicBean>, String> {
    private final Gson gson = new Gson();

    @Override
    public List<DownloadComicBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so entries come back as DownloadComicBean objects
        // rather than generic maps.
        return gson.fromJson(databaseValue, new TypeToken<List<DownloadComicBean>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<DownloadComicBean> entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
