/*
 * Gson type token that captures List<Task.Item>, so the element type survives erasure.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.Task

class TaskListTypeToken : TypeToken<List<Task.Item>>()
