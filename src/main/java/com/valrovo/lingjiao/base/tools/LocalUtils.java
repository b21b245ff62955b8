/*
 * Saves, lists and deletes LocalMetadata rows through an xUtils DbManager. Each row is keyed by
 * item id and grouped by book id. The media and subtitle URLs in a row are built by prefixing
 * BaseConfig.FILE_DOWNLOAD to the names passed in. Both SaveMete overloads fill a row and call
 * saveBindingId, getList reads the rows of one book, and deleItem removes rows by id. Every
 * DbException is caught and printed, so no caller ever sees one.
 */
package com.valrovo.lingjiao.base.tools;

import com.valrovo.lingjiao.base.baseBean.ItemResource;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;
import com.valrovo.lingjiao.base.baseBean.Metadata;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.response.BookDetailResponse;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LocalUtils {

    /**
     * Builds the row from an ItemResource plus its book: the favorites flag is copied from the
     * resource, the favorites time is left blank, and the book id and title come from the
     * BookDetailResponse.
     */
    public static void SaveMete(DbManager db, ItemResource resource, String metaName, String lrcName, BookDetailResponse book) {
        LocalMetadata metadata = new LocalMetadata();
        metadata.setId(resource.getId());
        metadata.setBookid(book.getId());
        //资源路径
        metadata.setUrl(BaseConfig.FILE_DOWNLOAD + metaName);
        //字幕
        metadata.setSrturl(BaseConfig.FILE_DOWNLOAD + lrcName);
        metadata.setCover(resource.getMetadata().getCover());
        //收藏状态
        metadata.setFavorites(resource.isFavorites());
        //收藏时间
        metadata.setFavoritesTime("");
        //书名
        metadata.setBookName(book.getTitle());

        metadata.setDuration(resource.getMetadata().getDuration());
        metadata.setTitle(resource.getTitle());
        try {
            db.saveBindingId(metadata);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for a Metadata entry. The favorites flag is forced to true, the favorites time and
     * book name come from the Metadata itself, and the book id is passed in.
     */
    public static void SaveMete(DbManager db, Metadata resource, String metaName, String lrcName, int bookid) {
        LocalMetadata metadata = new LocalMetadata();
        metadata.setId(resource.getId());
        metadata.setBookid(bookid);
        metadata.setUrl(BaseConfig.FILE_DOWNLOAD + metaName);
        metadata.setSrturl(BaseConfig.FILE_DOWNLOAD + lrcName);
        metadata.setCover(resource.getCover());
        metadata.setFavorites(true);
        metadata.setFavoritesTime(resource.getFavoritesTime());
        metadata.setBookName(resource.getBookName());
        metadata.setDuration(resource.getDuration());
        metadata.setTitle(resource.getTitle());
        try {
            db.saveBindingId(metadata);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows whose bookid equals the argument; if the query throws, the error is printed
     * and null is returned.
     */
    public static ArrayList<LocalMetadata> getList(DbManager db, int bookid) {
        ArrayList<LocalMetadata> localMetas = null;
        try {
            localMetas = (ArrayList<LocalMetadata>) db.selector(LocalMetadata.class).where("bookid", "=", bookid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localMetas;
    }

    /**
     * Deletes every LocalMetadata row with this id; a failure is printed and ignored.
     */
    public static void deleItem(DbManager db, int id) {
        try {
            db.delete(LocalMetadata.class, WhereBuilder.b("id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
