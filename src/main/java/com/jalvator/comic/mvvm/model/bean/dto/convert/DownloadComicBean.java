/*
 * Plain chapter record that Gson writes into and reads from the JSON column of a queue row. Its
 * field names, including workId and chapter_id, are the JSON keys, so renaming a field leaves that
 * value null in rows that are already stored.
 */
package com.jalvator.comic.mvvm.model.bean.dto.convert;

import com.jalvator.comic.mvvm.model.bean.ChapterDetails;

import java.util.List;

/**
 * One chapter of a download queue, kept as JSON in the queue row. Status: 1 waiting, 2 fetching,
 * 3 pages fetched, 4 failed, 5 done.
 */
public class DownloadComicBean {
    private String workId;
    private String chapter_id;
    private String title;
    /**
     * This is a boxed Integer, so a stored chapter whose JSON has no status comes back as null
     * rather than 0.
     */
    private Integer status;
    /**
     * The chapter's page rows, in the same form the reader receives them; null until they are set.
     */
    private List<ChapterDetails.Content> content;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<ChapterDetails.Content> getContent() {
        return content;
    }

    public void setContent(List<ChapterDetails.Content> content) {
        this.content = content;
    }
}
