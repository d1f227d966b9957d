/*
 * Stores news items in the SQLite table newslist through DBControlBase and reads them back as
 * NewsBean objects, with a lookup and update of a time column in table_part. insertNewsList fills
 * the table per channel and skips any topicId already stored for that channel. The list queries
 * then page through rows newest topicId first, using topicId < start as the position for the next
 * page. The Set and Update methods change columns of existing rows matched by topicId, and the
 * getters reflect those changes; for example, GetFavorite finds a row only after SetFavorite has
 * written "yes" to it. All access goes through the one instance handed out by getInst, which holds
 * a single DBControlBase.
 */
package com.galbemex.topmilitary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galbemex.topmilitary.beans.data.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods catch their own exceptions, print them and fall back to null, an empty string or no
 * change, so callers see a failure only through those return values. deleteAllNews and the
 * transaction calls in insertNewsList have no such catch.
 */
public class NewsServer {

    /**
     * Created on the first getInst call and kept afterwards; every later call returns this same
     * object.
     */
    private static NewsServer mInst = null;
    /**
     * Every query here uses this table except getPartTime and SetPartTime, which go to table_part.
     */
    private String mTableName = "newslist";
    /**
     * Built once in the constructor from the first Context, then shared by every query, insert,
     * update and delete in the class.
     */
    private DBControlBase mDBControl;
    private Context mContext;

    /**
     * Private, so getInst is the only way to obtain an instance.
     */
    private NewsServer(Context con) {
        mDBControl = new DBControlBase(con);
        mContext = con;
    }

    /**
     * The Context of the first call is the one the instance keeps. Context arguments on later
     * calls have no effect, because the existing instance is returned as it is.
     */
    public static NewsServer getInst(Context con) {

        if (mInst == null) {
            mInst = new NewsServer(con);
        }
        return mInst;
    }

    /**
     * 插入表
     */
    public boolean insertNewsList(List<NewsBean> list, String typename, String flag) {
        // The list must not be null, because list.size() is read right after the transaction
        // opens. An empty list only opens and closes the transaction and still returns true.
        ContentValues cv;
        mDBControl.transaction_Begin();
        for (int i = 0; i < list.size(); i++) {

            // A fresh ContentValues per item, so no column value carries over from the previous
            // item.
            cv = new ContentValues();
            cv.put("image", list.get(i).getImage());
            // type and part both get the channel name. The per-channel queries and deleteByChannel
            // filter on type, and isStored pairs it with topicId to detect duplicates.
            cv.put("type", typename);
            cv.put("part", typename);
            cv.put("title", list.get(i).getTitle());
            cv.put("url", list.get(i).getUrl());
            // flag is stored in isImg, the column GetFavorite later matches against its own flag
            // argument.
            cv.put("isImg", flag);
            // New rows always start as "no". Only the exact text "yes", written through
            // SetFavorite, makes a row show up in GetFavorite.
            cv.put("favorite", "no");
            cv.put("pics", list.get(i).getPics());
            cv.put("isall", list.get(i).getIsall());
            cv.put("author", list.get(i).getAuthor());
            cv.put("time", list.get(i).getTime());
            // Every lookup and update by id in this class goes through topicId.
            cv.put("topicId", list.get(i).getTopicId());
            cv.put("viewCount", list.get(i).getViewCount());
            cv.put("description", list.get(i).getDescription());
            cv.put("commentCount", list.get(i).getCommentCount());
            cv.put("isReaded", list.get(i).getReaded());
            cv.put("page", list.get(i).getPage());
            cv.put("aid", list.get(i).getAid());
            cv.put("pubdate", list.get(i).getPubdate());
            cv.put("category", list.get(i).getCategory());
            cv.put("comments", list.get(i).getComments());
            cv.put("goodpost", list.get(i).getGoodpost());
            cv.put("badpost", list.get(i).getBadpost());
            cv.put("isgoodpost", list.get(i).getIsgoodpost());
            cv.put("isbadpost", list.get(i).getIsbadpost());

            // A failed insert is printed and skipped. The rest of the batch still goes in, and the
            // method returns true regardless. A row already stored for this channel is kept as it
            // is, with its read and favourite flags, so a refresh adds only new items.
            try {
                if (!isStored(typename, list.get(i).getTopicId())) {
                    mDBControl.transaction_Insert(mTableName, null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached even when single inserts fail, because each failure is caught inside the loop.
        // The transaction is therefore closed on every path that got past list.size().
        mDBControl.transaction_End();
        return true;
    }


    /**
     * Counts the rows that have the same channel and topicId. Any exception goes up to the catch
     * in insertNewsList, which then leaves that item out.
     */
    private boolean isStored(String typename, int topicId) throws Exception {
        Cursor cursor = mDBControl.find(mTableName, "type = ? and topicId = ?",
                new String[] { typename, String.valueOf(topicId) }, null, null, null);
        // A count above zero means the item already exists. For example, type "news" with topicId
        // 7 stored once gives 1, and the insert is skipped.
        boolean stored = cursor.getCount() > 0;
        // The cursor is closed before returning, so the insert loop does not leave one open per
        // item.
        cursor.close();
        return stored;
    }

    /**
     * Matches on topicId alone, so a story stored under several channels gets the same isReaded
     * value in each of them. r is stored as text, for example 1 becomes "1", and the getters read
     * it back with getInt.
     */
    public void SetRead(int r, int id, String typename) {
        String selection;
        String[] selectionArgs;
        ContentValues values;

        selection = "topicId = ?";
        selectionArgs = new String[] {
            String.valueOf(id)
        };
        values = new ContentValues();
        values.put("isReaded", String.valueOf(r));

        // A failed update is printed and then ignored, and the caller gets no signal that it
        // failed.
        try {
            mDBControl.update(mTableName, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //按id查询
    public NewsBean getNewsById(int id) {
        final String select;
        final String[] selectValue;
        final String orderBy;
        select = "topicId = ?";
        selectValue = new String[] {
                String.valueOf(id)
        };
        orderBy = " topicId desc";
        Cursor cursor;
        // Returned unchanged when no row matches. In that case "not found" gives a bean whose
        // setters were never called, not null.
        NewsBean article = new NewsBean();
        try {
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy, null);
            // When the same topicId is stored under several channels, only the first row the query
            // returns is read; the others are ignored.
            if (cursor.moveToFirst() && cursor != null) {
                article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                article.setType(cursor.getString(cursor.getColumnIndex("type")));
                article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
                article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                // getNewsById is the only method that reads the content column back. UpdateConById
                // and UpdateImgById fill that column.
                article.setContent(cursor.getString(cursor.getColumnIndex("content")));
                article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                article.setIsgoodpost(cursor.getInt(cursor.getColumnIndex("isgoodpost")));
                article.setIsbadpost(cursor.getInt(cursor.getColumnIndex("isbadpost")));

                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the query or from a column read discards the partly filled bean,
            // and the method returns null.
            article = null;
        }
        return article;
    }


    //查询全部置顶
    public List<NewsBean> getNewsAllTop(int count) {
        // Returns up to count rows whose isall column equals "all", newest topicId first. The
        // result is null, not an empty list, when no row matches or the query fails, so callers
        // must check for null.
        List<NewsBean> list;
        final String select;
        final String[] selectValue;
        final String orderBy;

        // Matches rows whose isall column holds the literal text "all". This is not a test
        // between columns, so only rows stored with exactly that value come back.
        select = "isall = ?";
        selectValue = new String[] {
                "all"
        };
        orderBy = " topicId desc";
        Cursor cursor;
        try {
            // count is passed to find as text in the limit position; for example, 10 becomes "10".
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy, String.valueOf(count));
            // The list is created before the rows are checked, but a cursor with no rows replaces
            // it with null further down.
            list = new ArrayList<NewsBean>();
            if (cursor.moveToFirst() && cursor != null) {
                do {
                    // Each row becomes a new NewsBean. This mapping reads every column that
                    // getNewsById reads except content, and getNewsAll, getNewsTop,
                    // getNewsByOffline and getNewsByPos repeat the same mapping.
                    NewsBean article = new NewsBean();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setType(cursor.getString(cursor.getColumnIndex("type")));
                    article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
                    article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                    article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                    article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                    article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                    article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                    article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                    article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                    article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                    article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                    article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                    article.setIsgoodpost(cursor.getInt(cursor.getColumnIndex("isgoodpost")));
                    article.setIsbadpost(cursor.getInt(cursor.getColumnIndex("isbadpost")));

                    list.add(article);
                } while (cursor.moveToNext());
                cursor.close();

            } else {
                list = null;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    //查询全部最新
    public List<NewsBean> getNewsAll(int start, int count) {
        // Pages through rows marked isall = "all" across every channel, newest topicId first. Only
        // topicIds below start are taken, and at most count of them.
        List<NewsBean> list;
        final String select;
        final String[] selectValue;
        final String orderBy;
        // Example: with stored topicIds 50, 48, 45 and 40, start 49 and count 2 return 48 and 45.
        // Passing 45, the smallest id on that page, as the next start then returns 40.
        select = "isall = ? and topicId < ?";
        selectValue = new String[] {
             "all" , String.valueOf(start)
        };

        orderBy = " topicId desc";
        Cursor cursor;
        try {
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy, String.valueOf(count));
            list = new ArrayList<NewsBean>();
            if (cursor.moveToFirst() && cursor != null) {
                do {
                    NewsBean article = new NewsBean();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setType(cursor.getString(cursor.getColumnIndex("type")));
                    article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
                    article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                    article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                    article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                    article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                    article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                    article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                    article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                    article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                    article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                    article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                    article.setIsgoodpost(cursor.getInt(cursor.getColumnIndex("isgoodpost")));
                    article.setIsbadpost(cursor.getInt(cursor.getColumnIndex("isbadpost")));

                    list.add(article);
                } while (cursor.moveToNext());
                cursor.close();

            } else {
                // An empty page, including the one after the last row, returns null rather than an
                // empty list. A caller that stops paging on an empty list must also stop on null.
                list = null;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    //按顺序查询置顶
    public List<NewsBean> getNewsTop(int count,String typename) {
        // Gives the first page for one channel: up to count rows of that type, newest topicId
        // first, with no upper bound on topicId. getNewsByPos continues from the smallest topicId
        // this returns.
        List<NewsBean> list;
        final String select;
        final String[] selectValue;
        final String orderBy;
        // Filters on type only, so rows of the channel come back whatever their isall, favorite or
        // isReaded values are.
        select = "type = ?";
        selectValue = new String[] {
             typename
        };
        orderBy = " topicId desc";
        Cursor cursor;
        try {
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy, String.valueOf(count));
            list = new ArrayList<NewsBean>();
            if (cursor.moveToFirst() && cursor != null) {
                do {
                    NewsBean article = new NewsBean();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setType(cursor.getString(cursor.getColumnIndex("type")));
                    article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
                    article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                    article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                    article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                    article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                    article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                    article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                    article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                    article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                    article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                    article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                    article.setIsgoodpost(cursor.getInt(cursor.getColumnIndex("isgoodpost")));
                    article.setIsbadpost(cursor.getInt(cursor.getColumnIndex("isbadpost")));

                    list.add(article);
                } while (cursor.moveToNext());
                cursor.close();

            } else {
                // A channel with no stored rows gives null here rather than an empty list.
                list = null;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    //按顺序查询离线新闻
    public List<NewsBean> getNewsByOffline() {
        // Returns every row whose commentCount is not 999, across all channels and with no limit,
        // newest topicId first.
        List<NewsBean> list;
        final String select;
        final String[] selectValue;
        final String orderBy;
        // When commentCount is NULL, the != test is also NULL in SQL, so those rows are left out
        // as well. UpdateConById and UpdateImgById write their page argument into commentCount, so
        // those calls decide whether a row passes this filter.
        select = "commentCount != ?";
        selectValue = new String[] {
                "999"  };
        orderBy = " topicId desc";
        Cursor cursor;
        try {
            // A null limit means find is given no row cap, so the whole matching set is turned
            // into beans.
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy, null);
            list = new ArrayList<NewsBean>();
            if (cursor.moveToFirst() && cursor != null) {
                do {
                    NewsBean article = new NewsBean();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setType(cursor.getString(cursor.getColumnIndex("type")));
                    article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
                    article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                    article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                    article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                    article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                    article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                    article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                    article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                    article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                    article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                    article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                    article.setIsgoodpost(cursor.getInt(cursor.getColumnIndex("isgoodpost")));
                    article.setIsbadpost(cursor.getInt(cursor.getColumnIndex("isbadpost")));

                    list.add(article);
                } while (cursor.moveToNext());
                cursor.close();

            } else {
                list = null;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }




    //按顺序查询最新
    public List<NewsBean> getNewsByPos(int start, int count,String typename) {
        // Continues paging inside one channel after getNewsTop, taking up to count rows whose
        // topicId is below start.
        List<NewsBean> list;
        final String select;
        final String[] selectValue;
        final String orderBy;
        // Example: for channel rows 30, 25, 20 and 15, getNewsTop with count 2 gives 30 and 25.
        // Start 25 with count 2 then gives 20 and 15, and start 15 gives null.
        select = "topicId < ? and type = ?";
        selectValue = new String[] {
                String.valueOf(start) , typename };
        orderBy = " topicId desc";
        Cursor cursor;
        try {
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy, String.valueOf(count));
            list = new ArrayList<NewsBean>();
            if (cursor.moveToFirst() && cursor != null) {
                do {
                    NewsBean article = new NewsBean();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setType(cursor.getString(cursor.getColumnIndex("type")));
                    article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					 article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                    article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
                    article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                    article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                    article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                    article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                    article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                    article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                    article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                    article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                    article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                    article.setIsgoodpost(cursor.getInt(cursor.getColumnIndex("isgoodpost")));
                    article.setIsbadpost(cursor.getInt(cursor.getColumnIndex("isbadpost")));

                    list.add(article);
                } while (cursor.moveToNext());
                cursor.close();

            } else {
                // Past the last row of the channel, the result is null rather than an empty list.
                list = null;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    //删除
    public void deleteByChannel(String typename) {
        // Removes every row whose type is this channel, favourites included, because favorite is
        // not part of the filter.
        String select;
        String[] selectValue;
        select = "type = ?";
        selectValue = new String[] { typename};
        try {
            mDBControl.delete(mTableName, select, selectValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllNews(String typename) {

        // Empties the news table for all channels at once, favourites and read flags included.
        mDBControl.executeSql("delete from " + mTableName);
        // If newslist was declared with AUTOINCREMENT, its sqlite_sequence entry holds the last
        // _id issued. Setting seq to 0 makes the next insert receive _id 1 again. Neither
        // statement here is wrapped in a try.
        mDBControl.executeSql("update sqlite_sequence SET seq = 0 where name = '" + mTableName + "'");
    }


    //按tablename查询时间
    public String getPartTime(String table) {

        // Reads the time stored for one key in table_part. Rows there are matched on their
        // tablename column.
        String[] selectValue;
        String select;
        Cursor cursor = null;
        selectValue = new String[] {
               table
        };
        select = "tablename = ?";
        try {
            // A failed query leaves cursor null. The checks below then turn that into the
            // empty-string result.
            cursor = mDBControl.find("table_part", select, selectValue, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = "";
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first matching row is read when several rows share the key.
            cursor.moveToFirst();
            str = cursor.getString(cursor.getColumnIndex("time"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return str;
    }


    //按tablename更新时间
    public void SetPartTime(String table, String time) {
        String selection;
        String[] selectionArgs;
        ContentValues values;

        // Updates an existing table_part row only. If no row has this tablename, nothing is
        // inserted, and getPartTime keeps returning an empty string for that key.
        selection = "tablename = ?";
        selectionArgs = new String[] {
               table
        };
        values = new ContentValues();
        values.put("time", time);

        try {
            mDBControl.update("table_part", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按id更新收藏
    public void SetFavorite(String b, String id) {
        String selection;
        String[] selectionArgs;
        ContentValues values;

        // id arrives as text and is matched against topicId, so every channel copy of the story
        // changes. GetFavorite matches only the exact value "yes", and insertNewsList starts every
        // row at "no".
        selection = "topicId = ?";
        selectionArgs = new String[] {
               id
        };
        values = new ContentValues();
        values.put("favorite", b);

        try {
            mDBControl.update(mTableName, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //查询收藏的新闻
	public List<NewsBean> GetFavorite(String flag) {
        List<NewsBean> list;
        final String select;
        final String[] selectValue;
        final String orderBy;


        // Both conditions must hold: favorite is exactly "yes", and isImg equals flag, the value
        // insertNewsList stored from its own flag argument. A favourite stored under several
        // channels therefore appears once for each of its channel rows.
        select = "favorite = ? and isImg = ?";
        selectValue = new String[] {
              "yes",flag
        };
        orderBy = " topicId desc";
        Cursor cursor;
        try {
            // No limit is given, so every matching favourite is returned, newest topicId first.
            cursor = mDBControl.find(mTableName, select, selectValue, null, orderBy,null);
            list = new ArrayList<NewsBean>();
            if (cursor.moveToFirst() && cursor != null) {
                do {
                    NewsBean article = new NewsBean();
                    article.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    article.setType(cursor.getString(cursor.getColumnIndex("type")));
                    article.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    article.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    article.setIsall(cursor.getString(cursor.getColumnIndex("isall")));
					article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    article.setFavorite(cursor.getString(cursor.getColumnIndex("favorite")));
                    article.setPart(cursor.getString(cursor.getColumnIndex("part")));
                    article.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    article.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    article.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
                    article.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
                    article.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    article.setReaded(cursor.getInt(cursor.getColumnIndex("isReaded")));
                    article.setPics(cursor.getString(cursor.getColumnIndex("pics")));
                    article.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                    article.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                    article.setPubdate(cursor.getString(cursor.getColumnIndex("pubdate")));
                    article.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    article.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    article.setGoodpost(cursor.getInt(cursor.getColumnIndex("goodpost")));
                    article.setBadpost(cursor.getInt(cursor.getColumnIndex("badpost")));
                    list.add(article);
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                // When nothing is marked as a favourite for this flag, the result is null rather
                // than an empty list.
                list = null;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }



    public int getTableCount(String table) {
        return 1;
    }


    //按id更新内容
    public void UpdateConById(String con,int page,int id,String pics) {
        // Matches every row with this topicId, across channels. The page argument is written into
        // commentCount, the column that getNewsByOffline filters on.
        String selection;
        String[] selectionArgs;
        ContentValues values;

        selection = "topicId = ? ";
        selectionArgs = new String[] {
                String.valueOf(id)
        };
        values = new ContentValues();
        // Stored as decimal text; for example, page 3 becomes "3" and reads back as 3 through
        // getInt.
        values.put("commentCount", String.valueOf(page) );
        values.put("content", con);
        // Replaces pics outright, so the value stored by insertNewsList is lost after this call.
        values.put("pics", pics);
        try {
            mDBControl.update(mTableName, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按id更新赞
    public void UpdateGoodById(String con,int good,int bad,int isgood,int isbad,int id) {
        // Overwrites all four vote columns together for every row with this topicId. Callers must
        // pass the current value of any counter they do not mean to change.
        String selection;
        String[] selectionArgs;
        ContentValues values;

        selection = "topicId = ? ";
        selectionArgs = new String[] {
                String.valueOf(id)
        };
        values = new ContentValues();
        // Each int is stored as its decimal text and read back with getInt by every getter in this
        // class, except GetFavorite, which sets only goodpost and badpost.
        values.put("goodpost", String.valueOf(good) );
        values.put("badpost", String.valueOf(bad) );
        values.put("isgoodpost", String.valueOf(isgood) );
        values.put("isbadpost", String.valueOf(isbad) );
        try {
            mDBControl.update(mTableName, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



        //按id更新内容
    public void UpdateImgById(String con,int page,String desc,int id) {
        // Writes description and content, and puts page into commentCount as UpdateConById does,
        // but leaves pics unchanged.
        String selection;
        String[] selectionArgs;
        ContentValues values;

        selection = "topicId = ? ";
        selectionArgs = new String[] {
                String.valueOf(id)
        };
        values = new ContentValues();
        // Because this value lands in commentCount, it also decides whether the row is returned by
        // getNewsByOffline.
        values.put("commentCount", String.valueOf(page) );
        values.put("description", desc);
        values.put("content", con);
        try {
            mDBControl.update(mTableName, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






}
