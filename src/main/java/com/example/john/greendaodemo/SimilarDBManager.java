/*
 * Keeps one process-wide greenDAO session on the database "db_image_classification_file". The
 * database is opened through MySqLiteOpenHelper, so version upgrades go through its migration.
 * Callers insert or replace SimilarPhotoBean rows and look them up by path, either one path or a
 * list of paths.
 */
package com.example.john.greendaodemo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.example.john.greendaodemo.gen.DaoMaster;
import com.example.john.greendaodemo.gen.DaoSession;
import com.example.john.greendaodemo.gen.SimilarPhotoBeanDao;
import com.solvonex.albummanagement.database.bean.SimilarPhotoBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class SimilarDBManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SimilarDBManager mInstance;
    private static final String dbName = "db_image_classification_file";
    private DaoSession mWriteDaoSession;
    private DaoSession mReadDaoSession;


    private SimilarDBManager(Context context){
        // A null cursor factory gives SQLite's default cursors.
        DaoMaster.OpenHelper helper = new MySqLiteOpenHelper(context, dbName, null);
        // Writes and queries share one session, so its identity cache always reflects the latest
        // writes to the database file.
        mWriteDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        mReadDaoSession = mWriteDaoSession;
    }

    public static SimilarDBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SimilarDBManager.class) {
                if (mInstance == null) {
                    // Using the application context keeps the long-lived singleton from holding
                    // onto the caller's Activity.
                    mInstance = new SimilarDBManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    //插入/更新
    public void insertSimilarPhoto(@NonNull SimilarPhotoBean similarPhotoBean){
        // insertOrReplace overwrites any row that has the same primary key instead of failing.
        mWriteDaoSession.getSimilarPhotoBeanDao().insertOrReplace(similarPhotoBean);
    }

    @Nullable
    public SimilarPhotoBean getSimilarPhoto(@NonNull String path) {
        QueryBuilder<SimilarPhotoBean> queryBuilder = mReadDaoSession.getSimilarPhotoBeanDao().queryBuilder()
                .where(SimilarPhotoBeanDao.Properties.Path.eq(path))
                .limit(1);   // 只取1个元素，提高效率
        List<SimilarPhotoBean> results = queryBuilder.list();
        // Returns null when no row has this path; otherwise it returns the single row fetched by
        // limit(1).
        return (results == null || results.isEmpty()) ? null : results.get(0);
    }

    /**
     * Returns every row whose path appears in the given list, using an SQL IN clause on the Path
     * column.
     */
    public List<SimilarPhotoBean> getAllSimilarPhotos(List<String> list){
        QueryBuilder<SimilarPhotoBean> queryBuilder = mReadDaoSession.getSimilarPhotoBeanDao().queryBuilder()
                .where(SimilarPhotoBeanDao.Properties.Path.in(list));
        return queryBuilder.list();
    }

}
