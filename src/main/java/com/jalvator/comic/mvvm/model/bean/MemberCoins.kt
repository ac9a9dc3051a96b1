package com.jalvator.comic.mvvm.model.bean

/** The member's coins (no field is read). */
class MemberCoins
