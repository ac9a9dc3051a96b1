/*
 * Gson type token for deserializing a nullable list of nullable Task.Item entries.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.Task

class ComicReadActivityTaskListToken : TypeToken<List<Task.Item?>?>() {
}
