package com.jalvator.comic.mvvm.model.bean

/** An entry of the customer service page; type 0 shows its icon, any other type its group. */
class ServiceBean(var title: String?, var subTitle: String?, var type: Int?)
