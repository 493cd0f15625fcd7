/*
 * Locates, unpacks and reads theme packages stored under the app's files directory. Each theme's
 * folder follows a fixed layout built from its theme id. UnZipFolder extracts an archive and
 * rejects any entry that resolves outside the destination. getImageDrawable loads an image from
 * the extracted folder. The JSON helpers read a file into one string and parse it with Gson.
 * BASE_LOCAL_THEME_DIR is computed when the class loads, using App.getInstance(), so the app
 * instance must exist before this class is first touched.
 */
package com.solvonex.albummanagement.hidden;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.hidden.bean.ModeNumEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Use this file to get the info package from theme
 */

public class ModeUtil {

    public final static String NUM_CONF_JSON = "key_num.json";
    public final static String PATTERN_CONF_JSON = "key_pattern.json";
    public final static String BASE_LOCAL_THEME_DIR = App.getInstance().getFilesDir().getAbsolutePath() + "/.rebuild";

    public static ThemeImageStateInfo createThemeImageStateInfo(Drawable d1, Drawable d2) {
        ThemeImageStateInfo themeState = new ThemeImageStateInfo();
        themeState.defaultBg = d1;
        themeState.selectedBg = d2;
        return themeState;
    }

    /**
     * Return the specific image file from a theme
     */
    @Nullable
    public static Drawable getImageDrawable(String themeID, String imagePath) {
        Drawable d = null;

        // getThemeIdFolder creates the folder when it is missing, so the existence check normally
        // passes, and a missing image simply yields null.
        File themeFolder = getThemeIdFolder(themeID);

        if (themeFolder != null && themeFolder.exists()) {

            File filePath = new File(themeFolder, imagePath);
            try {
                // A file that cannot be decoded leaves d null, and an OutOfMemoryError from a
                // large image is caught too, so callers only ever see null on failure.
                d = BitmapDrawable.createFromPath(filePath.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    public static File getThemeIdFolder(String themeId) {
        // Example: themeId "abc" gives <filesDir>/.rebuild/abc/zip_abc/abc_Z.
        String mPath = BASE_LOCAL_THEME_DIR + "/" + themeId + "/" + "zip_" + themeId + "/" + themeId + "_Z";
        File file = new File(mPath);
        // Creates the folder as a side effect even for lookups; the result of mkdirs is not
        // checked.
        if (!file.exists() || !file.isDirectory())
            file.mkdirs();
        return file;
    }

    public static boolean hasLocalMode(String themeId) {
        // True only when external storage reports MEDIA_MOUNTED and the theme's top-level folder
        // exists; its contents are not inspected.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                new File(BASE_LOCAL_THEME_DIR + "/" + themeId).exists();
    }

    /**
     * UnZIP file
     * @param srcPath Zip-File path
     * @param destDirPath UnZip destination path
     */
    public static void UnZipFolder(String srcPath, String destDirPath) throws IOException {
        File destFile = new File(destDirPath);
        if (destFile.exists()) {
        }
        destFile.mkdirs();

        ZipInputStream zip = null;

        zip = new ZipInputStream(new FileInputStream(srcPath));
        try {
        ZipEntry entry = null;
        while ((entry = zip.getNextEntry()) != null) {
            String fileName = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end with a slash, so "img/" becomes "img" before it is
                // joined to the destination.
                fileName = fileName.substring(0, fileName.length() - 1);

                File dir = new File(destDirPath + File.separator + fileName);
                // An entry such as "../x" resolves outside the destination and throws, which stops
                // extraction; files already written stay in place.
                checkInsideDir(destDirPath, dir);
                dir.mkdirs();
            } else {

                File file = new File(destDirPath + File.separator + fileName);
                checkInsideDir(destDirPath, file);

                // Parent directories are created here, since archives may omit directory entries.
                file.getParentFile().mkdirs();
                file.createNewFile();

                FileOutputStream os = new FileOutputStream(file);
                try {

                int temp_int = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks; read returns -1 at the end of the current entry, and the
                // next getNextEntry call moves on to the following entry.
                while ((temp_int = zip.read(buffer)) != -1) {
                    os.write(buffer, 0, temp_int);
                    os.flush();
                }
                } finally {
                os.close();
                }
            }
        }
        } finally {
        zip.close();
        }
    }

    private static void checkInsideDir(String destDirPath, File file) throws IOException {
        // Canonical paths remove ".." segments and links, so the comparison uses the real
        // locations on disk.
        String base = new File(destDirPath + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling like "/data/destX/f" from matching the base
        // "/data/dest".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = file.getCanonicalPath();
        // Allows a path equal to the base itself, for example a directory entry that resolves to
        // the destination root.
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + file.getPath());
        }
    }

    public static String getJsonFileFromSD(String path) {
        // Returns "" when the file is missing or unreadable, because the exception is only
        // printed.
        String res = "";
        BufferedReader bReader = null;
        try {
            FileInputStream fInputStream = new FileInputStream(path);
            bReader = new BufferedReader(new InputStreamReader(
                    fInputStream));
            String texString = "";
            while ((texString = bReader.readLine()) != null) {
                // Line breaks are dropped while joining, which JSON tolerates since whitespace
                // between tokens carries no meaning.
                res += texString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public static ModeNumEntity getModeNumEntityFromJson(String path) {
        Gson gson = new Gson();

        // Gson returns null for empty text, such as an unreadable file; malformed JSON throws
        // JsonSyntaxException out of this method.
        ModeNumEntity mModeNumEntity = gson.fromJson(getJsonFileFromSD(path), ModeNumEntity.class);

        if (mModeNumEntity != null)
            return mModeNumEntity;
        else
            return null;
    }

    public static ModePreEntity getModePreEntityFromJson(String path) {
        Gson gson = new Gson();

        ModePreEntity mModePreEntity = gson.fromJson(getJsonFileFromSD(path), ModePreEntity.class);

        if (mModePreEntity != null)
            return mModePreEntity;
        else
            return null;
    }

    /**
     * Pair of drawables for a key's normal and selected look, filled by createThemeImageStateInfo.
     */
    public static class ThemeImageStateInfo {
        public Drawable defaultBg;
        public Drawable selectedBg;
    }

}
