package com.solvonex.albummanagement;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.example.john.greendaodemo.DBManagerClassifiy;
import com.example.john.greendaodemo.SimilarDBManager;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.CloudeFileBean;
import com.solvonex.albummanagement.database.bean.SimilarPhotoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The greenDAO database "db_image_classification_file" through the app's managers, on real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Application app;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        Device.freshProcess();
    }

    @Test
    public void classificationQueriesReturnWhatWasPut() throws IOException {
        DBManagerClassifiy db = DBManagerClassifiy.getInstance(app);
        String shotOld = file("shot_old.png");
        String shotNew = file("shot_new.png");
        String doc = file("doc.jpg");
        String gone = new File(app.getFilesDir(), "gone.jpg").getAbsolutePath();
        db.insert_ClassificationPhotos(Arrays.asList(
                row(shotOld, 7, "1500000000000", "France.Paris", "Christmas"),
                row(shotNew, 7, "1600000000000", "No location", null),
                row(doc, 2, "1550000000000", "France.Paris", null),
                row(gone, 4, "1400000000000", "No location", null)));

        assertEquals(Arrays.asList(shotNew, shotOld), paths(db.queryByType(7)));
        assertEquals(Arrays.asList(shotNew, shotOld), paths(db.queryList_ClassificationPhoto_bytype_Document_PhoneScreenshot()));
        assertEquals(Arrays.asList(doc), paths(db.queryList_ClassificationPhoto_bytype_Document_Photo()));
        // a row whose file is gone stays in the table but is not offered
        assertTrue(db.queryByType(4).isEmpty());
        assertTrue(db.exitPhoto(gone));
        assertFalse(db.exitPhoto(file("other.jpg")));
        assertEquals(Arrays.asList(doc, shotOld), paths(db.queryByLocation("France.Paris")));
        assertEquals(Arrays.asList(shotOld), paths(db.queryByHoliday("Christmas")));
        assertEquals(new HashSet<>(Arrays.asList(2, 4, 7)), new HashSet<>(db.queryPhotoStoryTypes()));
        assertEquals(new HashSet<>(Arrays.asList("France.Paris", "No location")), new HashSet<>(db.queryPhotoStoryLocations()));
        assertEquals(new HashSet<>(Arrays.asList("Christmas", null)), new HashSet<>(db.queryPhotoStoryHolidays()));

        db.deleteTagPhotoByPath(shotOld);
        assertEquals(Arrays.asList(shotNew), paths(db.queryByType(7)));
        assertEquals(3, db.queryList_ClassificationPhoto().size());
    }

    @Test
    public void similarFingerprintsAreStoredReadAndReplaced() {
        SimilarDBManager db = SimilarDBManager.getInstance(app);
        db.insertSimilarPhoto(new SimilarPhotoBean(null, "/sdcard/DCIM/a.jpg", 0x0F0F0F0F0F0F0F0FL, 10L));
        db.insertSimilarPhoto(new SimilarPhotoBean(null, "/sdcard/DCIM/b.jpg", 42L, 20L));

        SimilarPhotoBean a = db.getSimilarPhoto("/sdcard/DCIM/a.jpg");
        assertEquals(0x0F0F0F0F0F0F0F0FL, a.getFinger());
        assertNull(db.getSimilarPhoto("/sdcard/DCIM/c.jpg"));
        // as SimilarPhoto does when a stored fingerprint was 0: the same row gets the new value
        a.setFinger(7L);
        db.insertSimilarPhoto(a);
        List<SimilarPhotoBean> both = db.getAllSimilarPhotos(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        assertEquals(2, both.size());
        assertEquals(7L, SimilarDBManager.getInstance(app).getSimilarPhoto("/sdcard/DCIM/a.jpg").getFinger());
    }

    @Test
    public void favoriteIsSavedListedAndDeleted() {
        DBManagerClassifiy db = DBManagerClassifiy.getInstance(app);
        AlbumBean older = favorite("/sdcard/DCIM/older.jpg", "1500000000000");
        AlbumBean newer = favorite("/sdcard/DCIM/newer.jpg", "1600000000000");
        db.insertFavoriteAlbumBean(older);
        db.insertFavoriteAlbumBean(newer);

        assertTrue(db.queryFavoriteAlbumBeanIsExist(favorite("/sdcard/DCIM/older.jpg", null)));
        List<String> listed = new ArrayList<>();
        for (AlbumBean bean : db.queryFavoriteAlbumBeanList()) {
            listed.add(bean.getPath());
        }
        assertEquals(Arrays.asList("/sdcard/DCIM/newer.jpg", "/sdcard/DCIM/older.jpg"), listed);

        db.deleteFavoriteAlbumBean(favorite("/sdcard/DCIM/older.jpg", null));
        assertFalse(db.queryFavoriteAlbumBeanIsExist(older));
        assertEquals(1, db.queryFavoriteAlbumBeanList().size());
    }

    @Test
    public void upgradeFromSchemaOneKeepsTheRows() {
        // version 1 of the file: fewer columns, and no cloud table yet
        File path = app.getDatabasePath("db_image_classification_file");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE \"ALBUM_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PATH\" TEXT, \"ADD_DATE\" TEXT)");
        old.execSQL("CREATE TABLE \"CLASSIFICATION_PHOTO\" (\"PATH\" TEXT, \"SIZE\" INTEGER NOT NULL, \"TYPE\" INTEGER NOT NULL,"
                + " \"TIME\" TEXT, \"LOCAL\" TEXT, \"HOLIDAY\" TEXT)");
        old.execSQL("CREATE TABLE \"SIMILAR_PHOTO_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PATH\" TEXT, \"FINGER\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO ALBUM_BEAN (PATH, ADD_DATE) VALUES (?, ?)", new Object[]{"/sdcard/DCIM/fav.jpg", "1500000000000"});
        old.execSQL("INSERT INTO CLASSIFICATION_PHOTO (PATH, SIZE, TYPE, TIME, LOCAL, HOLIDAY) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"/sdcard/DCIM/cat.jpg", 100, 1, "1500000000000", "France.Paris", "New Year"});
        old.execSQL("INSERT INTO SIMILAR_PHOTO_BEAN (PATH, FINGER) VALUES (?, ?)", new Object[]{"/sdcard/DCIM/cat.jpg", 99});
        old.setVersion(1);
        old.close();

        DBManagerClassifiy db = DBManagerClassifiy.getInstance(app);
        List<AlbumBean> favorites = db.queryFavoriteAlbumBeanList();
        assertEquals(1, favorites.size());
        assertEquals("/sdcard/DCIM/fav.jpg", favorites.get(0).getPath());
        assertEquals(0, favorites.get(0).getFlag());
        assertEquals(Arrays.asList("/sdcard/DCIM/cat.jpg"), paths(db.queryByLocation("France.Paris")));
        assertEquals(1, db.queryByHoliday("New Year").get(0).getType());
        assertEquals(99L, SimilarDBManager.getInstance(app).getSimilarPhoto("/sdcard/DCIM/cat.jpg").getFinger());

        // the tables that came with version 2 are there and take rows
        CloudeFileBean cloud = new CloudeFileBean();
        cloud.setCloudeId("drive-1");
        cloud.setPath("/sdcard/DCIM/cat.jpg");
        db.insertCloudFile(cloud);
        assertTrue(db.queryFileIsUpload("/sdcard/DCIM/cat.jpg"));
        db.insertFavoriteAlbumBean(favorite("/sdcard/DCIM/new.jpg", "1600000000000"));
        assertEquals(2, db.queryFavoriteAlbumBeanList().size());
    }

    private String file(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    private static ClassificationPhoto row(String path, int type, String time, String local, String holiday) {
        return new ClassificationPhoto(path, 3, type, time, local, holiday, new File(path).getName(), "image/jpeg");
    }

    private static AlbumBean favorite(String path, String addDate) {
        AlbumBean bean = new AlbumBean();
        bean.setPath(path);
        bean.setAddDate(addDate);
        return bean;
    }

    private static List<String> paths(List<ClassificationPhoto> photos) {
        List<String> out = new ArrayList<>();
        for (ClassificationPhoto photo : photos) {
            out.add(photo.getPath());
        }
        return out;
    }
}
