/*
 * Wraps one SQLite database, opened through MySqLiteOpenHelper, as a lazily created process-wide
 * singleton that holds greenDAO sessions for classified photos, favorite albums and cloud file
 * records. Lookups go through readSession and most writes through writeSession, and each session
 * is built on its own DaoMaster over the helper's readable and writable handles. The per-type
 * photo queries select rows by an integer Type, sort them newest first by Time, and then keep only
 * rows whose file still exists on disk and is non-empty. The grouping queries return one value per
 * distinct type, location or holiday, and callers can then fetch the matching photos by that
 * value.
 */
package com.example.john.greendaodemo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.example.john.greendaodemo.gen.AlbumBeanDao;
import com.example.john.greendaodemo.gen.ClassificationPhotoDao;
import com.example.john.greendaodemo.gen.CloudeFileBeanDao;
import com.example.john.greendaodemo.gen.DaoMaster;
import com.example.john.greendaodemo.gen.DaoSession;
import com.example.john.greendaodemo.gen.VideoAndImageBeanDao;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.VideoAndImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBManagerClassifiy {


    private static final String dbName = "db_image_classification_file";
    /**
     * Declared volatile so that the double-checked locking in getInstance cannot hand another
     * thread a reference to a half-built instance.
     */
    private  static volatile DBManagerClassifiy mInstance;

    private MySqLiteOpenHelper openHelper;

    private DaoMaster readDaoMaster;
    private DaoSession readSession;
    private DaoMaster writeDaoMaster;
    private DaoSession writeSession;

    /**
     * Both handles are opened eagerly here, so any opening work the helper does happens on
     * whichever thread first calls getInstance.
     */
    private DBManagerClassifiy(Context context) {
        openHelper = new MySqLiteOpenHelper(context, dbName,null);

        SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
        readDaoMaster = new DaoMaster(readableDatabase);
        readSession = readDaoMaster.newSession();

        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
        writeDaoMaster = new DaoMaster(writableDatabase);
        writeSession = writeDaoMaster.newSession();
    }

    /**
     * 获取单例
     */
    public static DBManagerClassifiy getInstance(Context context) {
        // After the first call, the unsynchronized check skips the lock. The second check inside
        // the lock stops two threads that both passed the first check from each building an
        // instance.
        if (mInstance == null) {
            synchronized (DBManagerClassifiy.class) {
                if (mInstance == null) {
                    // The application context is passed so that the long-lived singleton does not
                    // keep a caller's Activity alive.
                    mInstance = new DBManagerClassifiy(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
/////////////////////////////////////////////ClassificationPhoto//////////////////////////
    /**
     * 插入数据
     */
    public void insert_ClassificationPhoto(ClassificationPhoto note) {
        // insertOrReplace overwrites a row whose key matches instead of failing on the key
        // constraint, and InTx runs the call inside one transaction.
        writeSession.getClassificationPhotoDao().insertOrReplaceInTx(note);
    }

    /**
     * 批量添加数据
     */
    public void insert_ClassificationPhotos(List<ClassificationPhoto> notes) {
        // The whole list is written in one transaction, so a failure partway through rolls back
        // all of it instead of leaving some rows stored.
        writeSession.getClassificationPhotoDao().insertOrReplaceInTx(notes);
    }

    /**
     * 更新数据
     */
    public void update_ClassificationPhoto(ClassificationPhoto note) {
        
        // The row to change is found by the entity's primary key, so the passed object must carry
        // the key of an existing row.
        writeSession.getClassificationPhotoDao().updateInTx(note);
    }
    public void delete(VideoAndImageBean note) {
        
        // Deletes every VideoAndImageBean row whose Name equals the note's name, so all same-named
        // rows go. Entities already loaded into the session are not detached and stay in its
        // cache.
        writeSession.getVideoAndImageBeanDao().queryBuilder().where(VideoAndImageBeanDao.Properties.Name.eq(note.getName())).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public void deleteTagPhotoByPath(@NonNull String path) {
        
        // Removes every row with exactly this path directly in SQL. Entity objects already loaded
        // for those rows stay cached in the session.
        writeSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Path.eq(path)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询数据
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto() {
        // Returns every row, newest Time first, with no file-existence filter, unlike the per-type
        // queries below.
        return readSession.getClassificationPhotoDao().queryBuilder().orderDesc(ClassificationPhotoDao.Properties.Time).list();
    }

    /**
     * 某路径的图片是否已存在
     */
    public boolean exitPhoto(String path) {
        List<ClassificationPhoto> classificationPhotos = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Path.eq(path))
                .orderDesc(ClassificationPhotoDao.Properties.Time)
                .list();
        // True when at least one row has exactly this path string.
        return classificationPhotos !=null && ! classificationPhotos.isEmpty();
    }

    /**
     * 动物照片
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Animal() {
        // Fetches rows with Type 1, newest first, before the file check below.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(1)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            // Keeps only rows whose file exists and has non-zero length. Missing or empty files
            // drop out of the result while their rows stay in the database. For example, three
            // Type 1 rows, one of whose files was deleted, yield two photos, still newest first.
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }

    /**
     * 文档照片
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Document_Photo() {

        // Same existence filter as the query above, applied to Type 2.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(2)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    /**
     * General form of the fixed-type queries: any Type value, newest first, with the same
     * existence and non-zero-length filter. An unused type gives an empty list.
     */
    public List<ClassificationPhoto> queryByType(int type) {
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(type)).orderDesc(ClassificationPhotoDao.Properties.Time).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    /**
     * 食物照片
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Document_Food() {
        // Type 3 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(3)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    /**
     * 风景照片
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Landscape() {
        // Type 4 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(4)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    /**
     * 大合照
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_MultiPersonphoto() {
        // Type 5 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(5)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    /**
     * 自拍
     */
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_SelfiePersonal() {

        // Type 6 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(6)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }

    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot() {

        // Type 7 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(7)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }

    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Flowers() {

        // Type 9 rows, filtered the same way. The type numbers do not follow the order of these
        // methods.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(9)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }

    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Fruits() {

        // Type 10 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(10)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }

    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Building() {

        // Type 8 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(8)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Transportation() {

        // Type 12 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(12)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }
    public List<ClassificationPhoto> queryList_ClassificationPhoto_bytype_Starrysky() {

        // Type 11 rows, filtered the same way.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Type.eq(11)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
        List<ClassificationPhoto> photoList = new ArrayList<>();
        
        for (ClassificationPhoto photo:classificationPhotoss){
            File file = new File(photo.getPath());
            if (file.exists()&& file.length()>0){
                photoList.add(photo);
            }
        }

        return photoList;
    }


    public List<Integer> queryPhotoStoryTypes(){
        List<Integer> classificationPhotoTypes = new ArrayList<>();
        // queryRaw appends this text to a SELECT over the whole table, so "group by Type" returns
        // one row per distinct Type. The loop reads only each row's type, because SQLite fills the
        // other columns from an arbitrary row of that group.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryRaw("group by Type");
        for (ClassificationPhoto photo : classificationPhotoss){
            classificationPhotoTypes.add(photo.getType());
        }
        return  classificationPhotoTypes;
    }

    public List<String> queryPhotoStoryLocations(){
        List<String> classificationPhotoLocals= new ArrayList<>();
        // The same grouping on the local column. SQLite puts all NULL values in one group, so the
        // list can hold a single null entry.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryRaw("group by local");
        for (ClassificationPhoto photo : classificationPhotoss){
            classificationPhotoLocals.add(photo.getLocal());
        }
        return  classificationPhotoLocals;
    }

    public List<String> queryPhotoStoryHolidays(){
        List<String> classificationPhotoHolidays= new ArrayList<>();
        // The same grouping on the holiday column, with the same single-null-entry behaviour.
        List<ClassificationPhoto> classificationPhotoss = readSession.getClassificationPhotoDao().queryRaw("group by holiday");
        for (ClassificationPhoto photo : classificationPhotoss){
            classificationPhotoHolidays.add(photo.getHoliday());
        }
        return  classificationPhotoHolidays;
    }

    public List<ClassificationPhoto> queryByLocation(String local){
        // Exact string match, newest first, with no file-existence filter, unlike the type
        // queries.
        return readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Local.eq(local)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
    }
    public List<ClassificationPhoto> queryByHoliday(String holiday){
        return readSession.getClassificationPhotoDao().queryBuilder().where(ClassificationPhotoDao.Properties.Holiday.eq(holiday)).orderDesc(ClassificationPhotoDao.Properties.Time).list();
    }

    /////////////////////////////////////////////ClassificationPhoto//////////////////////////


    //////////////////////////////////////////////Favorite//////////////////////

    public void insertFavoriteAlbumBean(AlbumBean albumBean){
        // A null album or null path is ignored silently, because path is the column later used to
        // find, check and delete the favorite.
        if (albumBean == null || albumBean.getPath() == null) {
            return;
        }
        // A row with the same key is replaced rather than duplicated.
        writeSession.getAlbumBeanDao().insertOrReplaceInTx(albumBean);
    }

    public void deleteFavoriteAlbumBean(AlbumBean albumBean){
        if (albumBean == null || albumBean.getPath() == null) {
            return;
        }
        // Deletes by path rather than by key, so every favorite row with that path is removed.
        writeSession.getAlbumBeanDao().queryBuilder().where(AlbumBeanDao.Properties.Path.eq(albumBean.getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    public List<AlbumBean> queryFavoriteAlbumBeanList(){
        // Most recently added favorites first, ordered by AddDate.
        return readSession.getAlbumBeanDao().queryBuilder().orderDesc(AlbumBeanDao.Properties.AddDate).list();
    }


    public boolean queryFavoriteAlbumBeanIsExist(AlbumBean albumBean) {
        if (albumBean == null || albumBean.getPath() == null) {
            return false;
        }
        // Any row with the same path counts as an existing favorite.
        List<AlbumBean> list = readSession.getAlbumBeanDao().queryBuilder().where(AlbumBeanDao.Properties.Path.eq(albumBean.getPath())).list();
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
    
    //////////////////////////////////////////////Favorite//////////////////////

    
    ///// cloudfiles //////////////
    public void insertCloudFiles(List<CloudeFileBean> lists) {
        // Each item is inserted on its own, outside a shared transaction, so an exception on one
        // item leaves the earlier items stored. An empty list inserts nothing. A plain insert
        // throws on a duplicate key instead of replacing the row.
        CloudeFileBeanDao cloudeFileBeanDao = readSession.getCloudeFileBeanDao();
        
        for (int i = 0; i < lists.size(); i++) {
            cloudeFileBeanDao.insert(lists.get(i));
        }
    }

    public void insertCloudFile(CloudeFileBean cloudeFileBean){
        CloudeFileBeanDao cloudeFileBeanDao = readSession.getCloudeFileBeanDao();
        cloudeFileBeanDao.insert(cloudeFileBean);
    }
    
    public List<CloudeFileBean> getCloudeFile(){
        return readSession.getCloudeFileBeanDao().queryBuilder().list();
    }

    public CloudeFileBean getSingeCloudFile(String cloudeID){
        // unique() returns null when no row has this cloud id and throws if more than one does.
        return readSession.getCloudeFileBeanDao().queryBuilder().where(CloudeFileBeanDao.Properties.CloudeId.eq(cloudeID)).unique();
    }
    
    public boolean queryFileIsUpload(String path) {
        // unique() here means a path stored on two rows throws instead of returning true, and no
        // matching row gives false.
        CloudeFileBean cloudeFileBean = readSession.getCloudeFileBeanDao().queryBuilder().where(CloudeFileBeanDao.Properties.Path.eq(path)).unique();
        if (cloudeFileBean != null) {
            return true;
        }else {
            return false;
        }
    }

    public void deleteColudeFile(CloudeFileBean cloudeFileBean  ){
        // A Drive file this phone did not upload has no row: getSingeCloudFile gave null.
        if (cloudeFileBean == null) {
            return;
        }
        CloudeFileBeanDao cloudeFileBeanDao = readSession.getCloudeFileBeanDao();

        // The row is reloaded by cloud id so that the delete uses the stored entity's key rather
        // than the caller's object.
        CloudeFileBean tempCloudeFileBean = cloudeFileBeanDao.queryBuilder().where(CloudeFileBeanDao.Properties.CloudeId.eq(cloudeFileBean.getCloudeId())).unique();
        cloudeFileBeanDao.delete(tempCloudeFileBean );
    }


}
