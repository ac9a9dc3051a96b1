package com.jalvator.comic.mvvm.model.bean.dto;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A comic the user read: the last chapter read and when. uid is empty for a reader without a user.
 */
@Entity
public class DtoComicHistory {
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String comicId;
    private String comicTitle;
    private String thumb;
    private String chapterId;
    private String chapterTitle;
    private long updateTime;

    @Generated(hash = 1079286470)
    public DtoComicHistory(Long id, String uid, String comicId, String comicTitle, String thumb,
            String chapterId, String chapterTitle, long updateTime) {
        this.id = id;
        this.uid = uid;
        this.comicId = comicId;
        this.comicTitle = comicTitle;
        this.thumb = thumb;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.updateTime = updateTime;
    }

    @Generated(hash = 1521337376)
    public DtoComicHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getComicId() {
        return this.comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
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

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
