/*
 * Read-only lesson data shared by lesson rows, favourite audio items and banner targets: ids,
 * titles, cover, the audio and lyric addresses, duration and size. Its fields mirror
 * LocalMetadata's, so each value has a matching column there.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * A lesson's files (url the .mp3, srturl the .lrc), also a favourite audio and a banner's target.
 */
public class Metadata {
    int id;
    int bookid;
    String bookName;
    String title;
    String cover;
    String url;
    String srturl;
    /**
     * Seconds.
     */
    Long duration;
    String filesize;
    String favoritesTime;

    public int getId() {
        return id;
    }

    public int getBookid() {
        return bookid;
    }

    public String getBookName() {
        return bookName;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getSrturl() {
        return srturl;
    }

    public Long getDuration() {
        return duration;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFavoritesTime() {
        return favoritesTime;
    }
}
