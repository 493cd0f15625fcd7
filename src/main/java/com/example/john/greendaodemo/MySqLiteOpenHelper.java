/*
 * Opens the greenDAO database through DaoMaster.OpenHelper and, when the stored schema version is
 * older than the code's version, passes seven generated DAO classes to MigrationHelper's migrate
 * in a single call.
 */
package com.example.john.greendaodemo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.john.greendaodemo.gen.AlbumBeanDao;
import com.example.john.greendaodemo.gen.ClassificationPhotoDao;
import com.example.john.greendaodemo.gen.CloudeFileBeanDao;
import com.example.john.greendaodemo.gen.DaoMaster;
import com.example.john.greendaodemo.gen.IntruderEntityDao;
import com.example.john.greendaodemo.gen.SimilarPhotoBeanDao;
import com.example.john.greendaodemo.gen.SortBeanDao;
import com.example.john.greendaodemo.gen.VideoAndImageBeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * des  数据库升级
 */
public class MySqLiteOpenHelper  extends DaoMaster.OpenHelper{

    /**
     * The factory is passed straight to the parent; SimilarDBManager passes null, which gives
     * SQLite's default cursors.
     */
    public MySqLiteOpenHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory) {
        super(context,name,factory);
        Log.e("greenDAO", "Upgrading  version "
                + name + "   ");
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.e("greenDAO", "Upgrading  version "
                + oldVersion + "   " + newVersion);
        // Only a strictly higher new version triggers migration, so an equal or lower version
        // leaves the tables untouched.
        if(newVersion>oldVersion){
            MigrationHelper.getInstance().migrate(db,
                    AlbumBeanDao.class, IntruderEntityDao.class,
                    SortBeanDao.class, VideoAndImageBeanDao.class,
                    ClassificationPhotoDao.class, SimilarPhotoBeanDao.class,
                    CloudeFileBeanDao.class);
        }
    }
}
