package app.comic.common.core.helper

/** Held by the system message list; it keeps nothing yet. */
class SystemMessageHelper
