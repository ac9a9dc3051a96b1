/*
 * Wraps DownloadComicBean in a Gson TypeToken so initView can parse the DATA intent extra.
 */
package com.jalvator.comic.mvvm.view.activity;

import com.google.gson.reflect.TypeToken;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;

public final class DownloadComicReadActivityOEMMCLEWFN20240403$init$1 extends TypeToken<DownloadComicBean> {
}
