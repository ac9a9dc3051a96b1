/*
 * Gson type token for UserInfo, for use wherever Gson expects a Type.
 */
package com.jalvator.comic.mvvm.view.activity

import com.google.gson.reflect.TypeToken
import com.jalvator.comic.mvvm.model.bean.UserInfo

class UserInfoTypeToken : TypeToken<UserInfo>()
