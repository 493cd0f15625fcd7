// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg (FFmpeg Android): links the machine's ffmpeg from PATH to filesDir/ffmpeg.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FFmpeg {

    private static final String BINARY_NAME = "ffmpeg";

    private static FFmpeg sInstance;

    private final Context context;

    private FFmpeg(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new FFmpeg(appContext);
        }
        return sInstance;
    }

    /**
     * Makes filesDir/ffmpeg a symbolic link to the ffmpeg found on PATH, reporting onStart, then onSuccess or
     * onFailure, then onFinish. Throws when no ffmpeg is on PATH.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        File binary = findOnPath();
        if (binary == null) {
            throw new FFmpegNotSupportedException("No " + BINARY_NAME + " binary on PATH");
        }
        handler.onStart();
        boolean loaded;
        try {
            Path link = new File(context.getFilesDir(), BINARY_NAME).toPath();
            Path targetPath = binary.toPath();
            if (!(Files.isSymbolicLink(link) && Files.readSymbolicLink(link).equals(targetPath))) {
                Files.deleteIfExists(link);
                Files.createSymbolicLink(link, targetPath);
            }
            loaded = true;
        } catch (IOException | UnsupportedOperationException | SecurityException e) {
            loaded = false;
        }
        if (loaded) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    private static File findOnPath() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (dir.isEmpty()) {
                continue;
            }
            File candidate = new File(dir, BINARY_NAME);
            if (candidate.isFile() && candidate.canExecute()) {
                return candidate;
            }
        }
        return null;
    }
}
