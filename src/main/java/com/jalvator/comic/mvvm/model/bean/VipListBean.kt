/*
 * An empty type with no properties, methods or constructor parameters.
 */
package com.jalvator.comic.mvvm.model.bean

class VipListBean
