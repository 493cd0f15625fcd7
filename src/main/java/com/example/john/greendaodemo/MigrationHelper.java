package com.example.john.greendaodemo;

import android.database.Cursor;

import com.example.john.greendaodemo.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries the rows of the given DAO tables over a schema upgrade: each table is copied to a temp
 * table, dropped, created in the new form, and the columns both forms share are copied back.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            boolean existed = tableExists(db, tableName);
            if (existed) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(tempTableName));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(tempTableName)
                        + " AS SELECT * FROM " + quote(tableName));
            }
            callTableMethod(daoClass, "dropTable", db, true);
            callTableMethod(daoClass, "createTable", db, false);
            if (existed) {
                restoreData(db, daoConfig, tableName, tempTableName);
                db.execSQL("DROP TABLE " + quote(tempTableName));
            }
        }
        DaoMaster.createAllTables(db, true);
    }

    private void restoreData(Database db, DaoConfig daoConfig, String tableName, String tempTableName) {
        List<String> oldColumns = getColumns(db, tempTableName);
        List<String> insertColumns = new ArrayList<>();
        List<String> selectColumns = new ArrayList<>();
        for (Property property : daoConfig.properties) {
            String column = property.columnName;
            if (oldColumns.contains(column)) {
                insertColumns.add(quote(column));
                selectColumns.add(quote(column));
            } else if (property.type.isPrimitive()) {
                // greenDAO makes primitive columns NOT NULL without a default.
                insertColumns.add(quote(column));
                selectColumns.add("0");
            }
        }
        if (insertColumns.isEmpty()) {
            return;
        }
        db.execSQL("INSERT INTO " + quote(tableName) + " (" + join(insertColumns) + ") SELECT "
                + join(selectColumns) + " FROM " + quote(tempTableName));
    }

    private boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private void callTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new DaoException("Could not call " + name + " on " + daoClass.getName(), e);
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    private static String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }
}
