/*
 * Gives Gson the Comic type for parsing a single comic.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.Comic

class ComicTypeToken : TypeToken<Comic>()
