package app.comic.mvvm.feature.contract

/** The app-setting requests (the view model makes none). */
interface AppSettingModel
