/*
 * Gives Gson the generic type List<Task.Item> for parsing task items.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.Task

class TaskItemListTypeToken : TypeToken<List<Task.Item>>()
