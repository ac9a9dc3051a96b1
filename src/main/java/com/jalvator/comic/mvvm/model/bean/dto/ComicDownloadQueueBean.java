package com.jalvator.comic.mvvm.model.bean.dto;

import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicBean;
import com.jalvator.comic.mvvm.model.bean.dto.convert.DownloadComicConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * A comic whose chapters are being downloaded or were downloaded; the key is the work id.
 */
@Entity
public class ComicDownloadQueueBean {
    @Id
    private String workId;
    private String comicTitle;
    private String thumb;
    @Convert(converter = DownloadComicConverter.class, columnType = String.class)
    private List<DownloadComicBean> downloadComics;

    @Generated(hash = 1468264592)
    public ComicDownloadQueueBean(String workId, String comicTitle, String thumb,
            List<DownloadComicBean> downloadComics) {
        this.workId = workId;
        this.comicTitle = comicTitle;
        this.thumb = thumb;
        this.downloadComics = downloadComics;
    }

    @Generated(hash = 1816416340)
    public ComicDownloadQueueBean() {
    }

    public String getWorkId() {
        return this.workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getComicTitle() {
        return this.comicTitle;
    }

    public void setComicTitle(String comicTitle) {
        this.comicTitle = comicTitle;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public List<DownloadComicBean> getDownloadComics() {
        return this.downloadComics;
    }

    public void setDownloadComics(List<DownloadComicBean> downloadComics) {
        this.downloadComics = downloadComics;
    }
}
