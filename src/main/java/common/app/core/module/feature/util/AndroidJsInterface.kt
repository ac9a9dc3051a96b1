package common.app.core.module.feature.util

/** The object web pages reach as "android"; the pages the app shows call none of its methods. */
class AndroidJsInterface
