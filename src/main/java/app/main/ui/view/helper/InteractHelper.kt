package app.main.ui.view.helper

/** Held by the interaction message list; it keeps nothing yet. */
class InteractHelper
