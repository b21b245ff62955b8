/*
 * Database row for one downloaded lesson, mapped by xUtils annotations to the local_metadata
 * table, each field to the column of the same name. Because id is declared with autoGen false, the
 * row's key is whatever id the caller sets, so saving two lessons with the same id targets one row
 * rather than adding a second. Apart from filesize, which has only a getter, every field can be
 * set before the row is stored.
 */
package com.valrovo.lingjiao.base.baseBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A downloaded lesson, kept in the local database; id is the server's id of the lesson, url and
 * srturl the local .mp3 and .lrc files.
 */
@Table(name = "local_metadata")
public class LocalMetadata {
    /**
     * isId marks the primary key; autoGen false means the database does not assign it, so setId
     * must be called before saving.
     */
    @Column(name = "id", isId = true, autoGen = false)
    int id;
    @Column(name = "bookid")
    int bookid;
    @Column(name = "bookName")
    String bookName;
    @Column(name = "title")
    String title;
    @Column(name = "cover")
    String cover;
    @Column(name = "url")
    String url;
    @Column(name = "srturl")
    String srturl;
    /**
     * Boxed Long, so the column may hold null when no duration is known.
     */
    @Column(name = "duration")
    Long duration;
    @Column(name = "filesize")
    String filesize;
    @Column(name = "favorites")
    boolean favorites;
    @Column(name = "favoritesTime")
    String favoritesTime;

    /**
     * xUtils needs the no-argument constructor to build the rows it reads back from the table.
     */
    public LocalMetadata() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSrturl() {
        return srturl;
    }

    public void setSrturl(String srturl) {
        this.srturl = srturl;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getFilesize() {
        return filesize;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public String getFavoritesTime() {
        return favoritesTime;
    }

    public void setFavoritesTime(String favoritesTime) {
        this.favoritesTime = favoritesTime;
    }
}
