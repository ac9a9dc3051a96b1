/*
 * A title and a nullable integer icon, both mutable constructor properties.
 */
package com.jalvator.comic.mvvm.model.bean

class VipPrivilege(var title: String, var icon: Int?)
