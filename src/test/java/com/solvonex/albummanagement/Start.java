package com.solvonex.albummanagement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the program in Robolectric, its host: {@code mvn test -Dtest=Start -Dphotos=FOLDER}. The folder's photos and
 * videos are copied to the device's DCIM folder and indexed by the media-store stand-in; then the launcher from the
 * manifest starts, storage is allowed as a user would, and the screen's texts and a picture (target/screen.png) come out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        String photos = System.getProperty("photos");
        if (photos != null) {
            File from = new File(photos);
            File to = Device.folder("DCIM/" + from.getName());
            File[] files = from.listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (f.isFile()) {
                    Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
            System.out.println("indexed " + Device.mediaStore().scan(to) + " files from " + from);
        }
        Activity activity = Device.launch();
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : Device.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
