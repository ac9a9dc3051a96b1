package app.comic.core.ui.helper

/** Held by the comment list adapter for its reply rows; they need nothing from it. */
class CommentReplyHelper
