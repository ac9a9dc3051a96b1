/*
 * Gson type token for deserializing a single nullable Comic.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.Comic

class ComicReadActivityComicToken : TypeToken<Comic?>() {
}
