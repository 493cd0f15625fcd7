/*
 * Turns an ordered list of photos into slideshow frames and then into an MP4 for a
 * MakePhotoMovieView. startCreateImages optionally filters each photo through FFmpegUtil, scales
 * each pair of neighbouring photos to the video size, renders transition masks between them into
 * JPEG files and streams every frame path to the view, repeating some paths to hold them on
 * screen. saveVideo later writes such paths into an ffmpeg concat list, first calls joinAudio to
 * build a looped soundtrack when music is chosen, then runs ffmpeg with a watermark overlay and
 * reports parsed progress. Each run is keyed by its start timestamp in a synchronized map of
 * Disposables; the cancel methods dispose these, and the worker loops poll them to stop early and
 * delete temporary files.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.solvonex.Constants;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.ui.bean.MusicData;
import com.solvonex.albummanagement.ui.mvp.view.MakePhotoMovieView;
import com.solvonex.albummanagement.util.Check;
import com.solvonex.albummanagement.util.FFmpegUtil;
import com.solvonex.albummanagement.util.FinalMaskBitmap3D;
import com.solvonex.albummanagement.util.RxUtil;
import com.solvonex.albummanagement.util.ScalingUtilities;
import com.solvonex.albummanagement.util.THEMES;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakePhotoMoviePresenter extends BasePresenter<MakePhotoMovieView> {
    /**
     * Image-run subscriptions keyed by the run's start timestamp; a key may briefly map to null
     * between startCreateImages and onSubscribe, and entries are removed when a run ends, errors
     * or is seen as disposed.
     */
    private Map<Long, Disposable> mDisposableMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Video-run subscriptions keyed by the saveVideo start timestamp; isCreateVideoDisposed only
     * reads this map and does not remove entries.
     */
    private Map<Long, Disposable> mCreateVideoDisposable = Collections.synchronizedMap(new HashMap<>());
    /**
     * Last progress value parsed from ffmpeg output, reset to 0 before each encode and passed back
     * into FFmpegUtil.durationToProgress with every stderr line.
     */
    private int mLastCreateVideoProgress;
    /**
     * Concat list for the soundtrack, rewritten by joinAudio on each call.
     */
    private File mAudioIp;
    /**
     * Merged soundtrack that joinAudio writes and that saveVideo's music command reads, so
     * joinAudio must run before that command is built.
     */
    private File mAudioFile;
    private FileHandlePresenter mFileHandlePresenter;

    public MakePhotoMoviePresenter(@Nullable MakePhotoMovieView view, @NonNull Context context) {
        super(view, context);
        // Created with a null view because it is used here only for its file-deletion helpers.
        mFileHandlePresenter = new FileHandlePresenter(null, context);
    }

    /**
     * Builds all slideshow frames for albumBeans in the emitter and hands each frame path to
     * view.newImagePath in order. Bitmap ownership passes along the pairs: the "next" frame of
     * step i becomes "pervious" for step i+1 when it has not been recycled. With fewer than two
     * photos the frame loop never runs and the run completes without emitting any path.
     */
    public void startCreateImages(final List<AlbumBean> albumBeans, final String filterParams,
                                  final THEMES themes, final String startWatermarkPath, final String endWaErmarkPath) {
        final long timestamp = System.currentTimeMillis();
        // The null placeholder registers this run before it has a Disposable, so
        // cancelCreateImages on the next line skips it and disposes only earlier runs.
        mDisposableMap.put(timestamp, null);
        cancelCreateImages();
        Observable.create((ObservableOnSubscribe<String>) e -> {
            int mTotal = albumBeans.size();
            // Clears frames from any earlier run before new ones are written under the same temp
            // root.
            mFileHandlePresenter.deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG));
            ArrayList<String> bitmapPaths = new ArrayList<>();
            for (int t = 0; t < albumBeans.size(); t++) {
                AlbumBean mAlbumBean = albumBeans.get(t);
                // A literal "null" string counts as no filter; when makeFilter reports failure the
                // photo falls back to its original path, so every photo has a handle path before
                // rendering.
                if (!Check.isEmpty(filterParams) && !"null".equals(filterParams)) {
                    boolean handleSuccess = FFmpegUtil.makeFilter(context, mAlbumBean, filterParams);
                    if (!handleSuccess){
                        mAlbumBean.setHandlePath(mAlbumBean.getPath());
                    }
                } else {
                    mAlbumBean.setHandlePath(mAlbumBean.getPath());
                }
            }
            Bitmap pervious = null;
            Bitmap next = null;
            // Step i renders the transition from photo i to photo i+1, so five photos give four
            // steps.
            for (int i = 0; i < albumBeans.size() - 1; i++) {
                if (isCreatePhotoDisposed(timestamp)) {
                    break;
                }
                System.gc();
                AlbumBean previousAlbumBean = albumBeans.get(i);
                AlbumBean nextAlbumBean = albumBeans.get(i + 1);
                System.gc();
                // Each step writes into its own directory derived from the theme and step index.
                File imageDirectory = FFmpegUtil.getImageDirectory(themes.toString(), i);
                if (!imageDirectory.exists()) {
                    imageDirectory.mkdirs();
                }
                // Only the first step builds "pervious" from a file and applies the start
                // watermark, so the start watermark appears only on the first photo.
                if (i == 0) {
                    Bitmap bitmap = ScalingUtilities.checkBitmap(previousAlbumBean.getHandlePath());
                    Bitmap mLeft = ScalingUtilities.scaleCenterCrop(bitmap, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                    if (!Check.isEmpty(startWatermarkPath)) {
                        Bitmap bitmap1 = ScalingUtilities.ConvetrSameSizeNew(bitmap, mLeft, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                        pervious = ScalingUtilities.createWatermark(context, bitmap1, startWatermarkPath);
                        bitmap1.recycle();
                    } else {
                        pervious = ScalingUtilities.ConvetrSameSizeNew(bitmap, mLeft, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                    }
                    mLeft.recycle();
                    bitmap.recycle();
                    System.gc();
                } else {
                    // reuse the previous step's next frame as this step's previous frame when still usable
                    if (next != null && !next.isRecycled()) {
                        pervious = next;
                    } else {
                        Bitmap bitmap = ScalingUtilities.checkBitmap(previousAlbumBean.getHandlePath());
                        Bitmap mLeft = ScalingUtilities.scaleCenterCrop(bitmap, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                        pervious = ScalingUtilities.ConvetrSameSizeNew(bitmap, mLeft, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                        mLeft.recycle();
                        bitmap.recycle();
                    }
                }
                // The right-hand photo is always rebuilt; the end watermark is added only on the
                // last step, index size minus 2, which is the last photo.
                Bitmap bitmap = ScalingUtilities.checkBitmap(nextAlbumBean.getHandlePath());
                Bitmap mRight = ScalingUtilities.scaleCenterCrop(bitmap, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                if (i == albumBeans.size() - 2 && !Check.isEmpty(endWaErmarkPath)) {
                    Bitmap bitmap1 = ScalingUtilities.ConvetrSameSizeNew(bitmap, mRight, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                    next = ScalingUtilities.createWatermark(context, bitmap1, endWaErmarkPath);
                    bitmap1.recycle();
                } else {
                    next = ScalingUtilities.ConvetrSameSizeNew(bitmap, mRight, Constants.VIDEO_WIDTH, Constants.VIDEO_HEIGHT);
                }
                mRight.recycle();
                bitmap.recycle();
                System.gc();
                // Effects cycle through the theme's list by step index: with three effects, step 4
                // uses effect 4 % 3 = 1.
                FinalMaskBitmap3D.EFFECT mEffect = themes.getTheme().get(i % (themes.getTheme().size()));
                mEffect.initBitmaps(pervious, next);
                if (!mEffect.name().equals(FinalMaskBitmap3D.EFFECT.NonTheme.name())) {
                    // Renders ANIMATED_FRAME mask frames for this pair, one JPEG per frame.
                    for (int degrees = 0; degrees < FinalMaskBitmap3D.ANIMATED_FRAME; degrees++) {
                        // A cancel during rendering deletes the whole temp image root and
                        // completes the emitter; after disposal the emitter drops these calls, so
                        // the view gets no success callback.
                        if (isCreatePhotoDisposed(timestamp)) {
                            mFileHandlePresenter.deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG));
                            e.onComplete();
                            return;
                        }
                        Bitmap mask = mEffect.getMask(pervious, next, degrees);
                        // The run timestamp prefixes a four-digit frame number, for example
                        // T_img0003.jpg for frame 3, which keeps files from different runs apart.
                        File file = new File(imageDirectory, String.format(timestamp + "_img%04d.jpg", degrees));
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            OutputStream os = new FileOutputStream(file);
                            mask.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.close();
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } finally {
                            // The mask is recycled even when writing failed, so a failed frame
                            // still frees its bitmap and is still emitted below.
                            if (!mask.isRecycled()) {
                                mask.recycle();
                            }
                            System.gc();
                        }
                        if (isCreatePhotoDisposed(timestamp)) {
                            mFileHandlePresenter.deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG));
                            e.onComplete();
                            return;
                        }
                        // repeat the very first frame so it stays on screen a little longer
                        if (i == 0 && degrees == 0) {
                            for (int j = 0; j < 8; j++) {
                                e.onNext(file.getAbsolutePath());
                            }
                        }
                        e.onNext(file.getAbsolutePath());
                        bitmapPaths.add(file.getAbsolutePath());
                        // repeat the last frame of each transition as well
                        if (degrees == FinalMaskBitmap3D.ANIMATED_FRAME - 1) {
                            for (int j = 0; j < 8; j++) {
                                if(isCreatePhotoDisposed(timestamp)){
                                    break;
                                }
                                e.onNext(file.getAbsolutePath());
                            }
                        }
                    }
                } else {
                    // With no effect, each photo is written once as a still and its path is
                    // repeated divider times instead of animated.
                    if (i == 0) {
                        File file = new File(imageDirectory, String.format(timestamp + "_img%04d.jpg", 0));
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            OutputStream os = new FileOutputStream(file);
                            pervious.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } finally {
                            // Recycling "pervious" here is why the no-effect path never reuses it.
                            if (!pervious.isRecycled()) {
                                pervious.recycle();
                            }
                            System.gc();
                        }
                        // Integer division: with 5 photos, (4 * 30 + 8) / 5 = 128 / 5 = 25 repeats
                        // per photo.
                        int divider = ((mTotal - 1) * 30 + 8) / mTotal;

                        for (int degrees = 0; degrees < divider; degrees++) {
                            e.onNext(file.getAbsolutePath());
                        }
                    }
                    // The next photo is written as frame 0001 in this step's directory; the
                    // finally block recycles "next", so the following step rebuilds "pervious"
                    // from its file.
                    File file = new File(imageDirectory, String.format(timestamp + "_img%04d.jpg", 1));
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        OutputStream os = new FileOutputStream(file);
                        next.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.close();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } finally {
                        if (!next.isRecycled()) {
                            next.recycle();
                        }
                        System.gc();
                    }
                    if (isCreatePhotoDisposed(timestamp)) {
                        mFileHandlePresenter.deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG));
                        e.onComplete();
                        return;
                    }
                    int divider = ((mTotal - 1) * 30 + 8) / mTotal;
                    for (int degrees = 0; degrees < divider; degrees++) {
                        e.onNext(file.getAbsolutePath());
                    }
                }
            }
            // Runs after all steps, including a run that stopped at the top-of-loop cancel check,
            // which also leads to the temp deletion below.
            if (context != null) {
                Glide.get(context).clearDiskCache();
            }
            if (isCreatePhotoDisposed(timestamp)) {
                mFileHandlePresenter.deleteFileOrDirectory(new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG));
            }
            e.onComplete();
            // Removes the run's entry so the map does not keep finished runs; the observer also
            // removes it.
            mDisposableMap.remove(timestamp);
        }).compose(RxUtil.<String>ioThreadAndMainThread())
          .subscribe(new Observer<String>() {
            private int i = 0;

            @Override
            public void onSubscribe(Disposable d) {
                // Replaces the null placeholder so later cancelCreateImages calls can dispose this
                // run.
                mDisposableMap.put(timestamp, d);
                addDisposable(d);
                if (view != null) view.startMakingPhotoMovie();
            }

            @Override
            public void onNext(String imagePath) {
                // Paths are forwarded only while this run is not cancelled, so a superseded run
                // does not feed the view.
                if (view != null && !isCreatePhotoDisposed(timestamp)) view.newImagePath(imagePath);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null && !isCreatePhotoDisposed(timestamp)) view.makePhotoMovieFail(e);
                mDisposableMap.remove(timestamp);
            }

            @Override
            public void onComplete() {
                // Play and success are signalled only for a run that was not cancelled.
                if (view != null && !isCreatePhotoDisposed(timestamp)) {
                    view.startPlayPhoto();
                    view.makePhotoMovieSuccess();
                }
                mDisposableMap.remove(timestamp);
            }
        });
    }

    /**
     * Resolves a music name to an absolute path under the app files directory and passes it to
     * view.changeMusicPath. An empty name, or a file still missing after
     * FFmpegUtil.getAssetsFileFromFile is asked for it, yields an empty string instead of a path.
     */
    public void initMusic(String musicName) {
        Observable.create((ObservableOnSubscribe<String>) e -> {
            if (Check.isEmpty(musicName)) {
                e.onNext("");
                e.onComplete();
            } else {
                File mMusicFile = new File(context.getFilesDir(), musicName);
                if (!mMusicFile.exists()) {
                    FFmpegUtil.getAssetsFileFromFile(context, musicName);
                }
                if (mMusicFile.exists()) {
                    e.onNext(mMusicFile.getAbsolutePath());
                } else {
                    e.onNext("");
                }
                e.onComplete();
            }
        }).compose(RxUtil.<String>ioThreadAndMainThread())
          .subscribe(audioLocalPath -> {
              if (view != null) view.changeMusicPath(audioLocalPath);
          });

    }

    /**
     * Disposes every running image job; it iterates over a snapshot of the values because
     * observers remove entries from the map concurrently.
     */
    public void cancelCreateImages() {
        for (Disposable disposable : new ArrayList<>(mDisposableMap.values())) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }
    /**
     * Disposes every registered video job, using the same snapshot approach as cancelCreateImages.
     */
    public void cancelCreateVideo() {
        for (Disposable disposable : new ArrayList<>(mCreateVideoDisposable.values())) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }
    /**
     * True only once a Disposable has been registered and disposed; a null placeholder or missing
     * entry reads as not cancelled. On a true result the entry is also removed.
     */
    private boolean isCreatePhotoDisposed(Long timestamp) {
        Disposable disposable = mDisposableMap.get(timestamp);
        if (disposable != null && disposable.isDisposed()) {
            mDisposableMap.remove(timestamp);
            return true;
        }
        return false;
    }
    private boolean isCreateVideoDisposed(Long timestamp) {
        Disposable disposable = mCreateVideoDisposable.get(timestamp);
        if (disposable != null && disposable.isDisposed()) {
            return true;
        }
        return false;
    }
    /**
     * Encodes frame paths into an MP4 named after the start timestamp and shortFileName, emitting
     * integer progress from 0 to 100. musicData decides whether the command gets a third audio
     * input built by joinAudio; videoDuration caps the output length and ends the watermark
     * window.
     */
    public void saveVideo(final List<String> strings, final MusicData musicData, String shortFileName, final float imageDuration, final float videoDuration) {
        final long timestamp = System.currentTimeMillis();
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            if (isCreateVideoDisposed(timestamp)) e.onComplete();
            joinAudio(videoDuration, musicData);
            if (isCreateVideoDisposed(timestamp)) e.onComplete();
            // The concat list is rebuilt from scratch because appendFileText only appends; the
            // delete a few lines below is what keeps old entries out.
            File mImage = new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_SIMPLE, "video.txt");
            // Ensures the watermark image exists on disk before the command refers to it.
            copyAssets();
            File mWaterMark = new File(Constants.LOCAL_PHOTO_FILM_PATH_BASE, "watermark.png");
            if (!mImage.getParentFile().exists()) {
                mImage.getParentFile().mkdirs();
            }
            if (mImage.exists()) mImage.delete();
            // Each path gets a file line and a duration line: two paths with imageDuration 0.1
            // give four lines, each image lasting 0.1 s.
            for (int k = 0; k < strings.size(); k++) {
                appendFileText(mImage, String.format("file '%s'", strings.get(k)));
                appendFileText(mImage, "duration " + imageDuration);
            }
            String fileROut;
            // Output name is timestamp.mp4, or timestamp_name.mp4 with a short name; onComplete
            // rebuilds the same name, so both places must change together.
            if (Check.isEmpty(shortFileName)){
                fileROut = timestamp + ".mp4";
            } else {
                fileROut = timestamp + "_" + shortFileName + ".mp4";
            }
            File mVOut = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT, fileROut);
            String[] command;
            Process p = null;
            if (isCreateVideoDisposed(timestamp)) {
                e.onComplete();
            } else {
                // Without music the watermark overlay sits 10 px from the bottom-right corner and
                // shows from second 1 to videoDuration; -safe 0 lets the concat list hold absolute
                // paths.
                if (musicData == null) {
                    command = new String[]{
                            FFmpegUtil.getFFmpeg(context),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            mImage.getAbsolutePath(),
                            "-i",
                            mWaterMark.getAbsolutePath(),
                            "-filter_complex",
                            "[0:v][1:v] overlay=main_w-overlay_w-10:main_h-overlay_h-10:enable='between(t,1,"+videoDuration+")'",
                            "-strict",
                            "experimental",
                            "-t",
                            String.valueOf(videoDuration),
                            "-c:v",
                            "libx264",
                            "-preset",
                            "ultrafast",
                            "-pix_fmt",
                            "yuv420p",
                            mVOut.getAbsolutePath()
                    };
                } else {
                    // Same as the silent command plus the merged soundtrack as input 2, downmixed
                    // to two channels; -t trims the looped audio to the video length.
                    command = new String[]{
                            FFmpegUtil.getFFmpeg(context),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            mImage.getAbsolutePath(),
                            "-i",
                            mWaterMark.getAbsolutePath(),
                            "-i",
                            mAudioFile.getAbsolutePath(),
                            "-filter_complex",
                            "[0:v][1:v] overlay=main_w-overlay_w-10:main_h-overlay_h-10:enable='between(t,1,"+videoDuration+")'",
                            "-strict",
                            "experimental",
                            "-t",
                            String.valueOf(videoDuration),
                            "-c:v",
                            "libx264",
                            "-preset",
                            "ultrafast",
                            "-pix_fmt",
                            "yuv420p",
                            "-ac",
                            "2",
                            mVOut.getAbsolutePath()
                    };}
                BufferedReader reader = null;
                BufferedReader errReader = null;
                System.gc();
                try {
                    if (isCreateVideoDisposed(timestamp)) {
                        mFileHandlePresenter.deleteFileOrDirectory(new File(mVOut.getAbsolutePath()));
                        e.onComplete();
                        return;
                    }
                    // Reset so progress from an earlier encode does not carry into this one.
                    mLastCreateVideoProgress = 0;
                    p = Runtime.getRuntime().exec(command);
                    // ffmpeg reports its progress on stderr
                    errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                    String line;
                    while ((line = errReader.readLine()) != null) {
                        // videoDuration is truncated to whole seconds here, so 12.7 s is passed as
                        // 12.
                        mLastCreateVideoProgress = FFmpegUtil.durationToProgress(mLastCreateVideoProgress, (long) videoDuration, line);
                        e.onNext(mLastCreateVideoProgress);
                    }
                    if (isCreateVideoDisposed(timestamp)) {
                        mFileHandlePresenter.deleteFileOrDirectory(new File(mVOut.getAbsolutePath()));
                        e.onComplete();
                        return;
                    }
                    // Called after stderr reaches end of stream; a non-zero exit becomes an error,
                    // otherwise a final 100 is emitted before completion.
                    p.waitFor();
                    if (p.exitValue() != 0) {
                        e.onError(new RuntimeException("process!=0"));
                    } else {
                        e.onNext(100);
                        e.onComplete();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    if (!e.isDisposed()) e.onError(e1);
                } finally {
                    if (reader != null) reader.close();
                    if (errReader != null) errReader.close();
                    // Runs on success, failure and early return, so the ffmpeg process is always
                    // passed to destroyProcess.
                    FFmpegUtil.destroyProcess(p);

                }
            }

        }).compose(RxUtil.<Integer>ioThreadAndMainThread())
          .subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers the run so cancelCreateVideo and the emitter's checks can see it.
                mCreateVideoDisposable.put(timestamp, d);
                addDisposable(d);
                if (view != null) view.startCreatingVideo();
            }

            @Override
            public void onNext(Integer integer) {
                if (view != null) view.startCreateVideoProgress(integer);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) view.createVideoFail(e);
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    // Must match the name built inside the emitter so the view receives the file
                    // ffmpeg wrote.
                    String fileROut;
                    if (Check.isEmpty(shortFileName)) {
                        fileROut = timestamp + ".mp4";
                    } else {
                        fileROut = timestamp + "_" + shortFileName + ".mp4";
                    }
                    File mVOut = new File(Constants.LOCAL_PHOTO_FILM_PATH_PRODUCT, fileROut);
                    view.createVideoSuccess(mVOut.getAbsolutePath());
                }
            }
        });
    }


    /**
     * Builds a stereo MP3 at mAudioFile long enough to cover duration seconds by concatenating the
     * track with itself; with null musicData nothing is written and mAudioFile keeps its earlier
     * value. Errors are only printed, so saveVideo continues even if the merged file was not
     * produced.
     */
    private void joinAudio(float duration, MusicData musicData) {
        String[] command;
        if (musicData == null) {
            return;
        }
        mAudioIp = new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_AUDIO, "audio.txt");
        mAudioFile = new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_AUDIO, "audio.mp3");
        // Both files are deleted first because the list is built by appending and the output must
        // be regenerated.
        if (mAudioIp.exists()) {
            mAudioIp.delete();
        }
        if (mAudioFile.exists()) {
            mAudioFile.delete();
        }
        // repeat the track in the concat list until it covers the whole video
        for (int i = 0; ; i++) {
            String data = musicData.getTrackData();
            appendFileText(mAudioIp, String.format("file '%s'", data));
            // The track duration is in milliseconds and duration is in seconds. The track is
            // listed once more than the smallest i that reaches the duration: for 10 s and a 4000
            // ms track, i runs from 0 to 3, giving four entries or 16 s. A track duration of 0
            // or less stops after one entry.
            if (musicData.getTrackDuration() <= 0 || duration * 1000 <= musicData.getTrackDuration() * i) {
                break;
            }
        }
        // Stream copy joins the repeated entries without re-encoding.
        command = new String[]{
                FFmpegUtil.getFFmpeg(context),
                "-f",
                "concat",
                "-safe",
                "0",
                "-i",
                mAudioIp.getAbsolutePath(),
                "-c",
                "copy",
                "-preset",
                "ultrafast",
                "-ac",
                "2",
                mAudioFile.getAbsolutePath()
        };
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(command);
            // Reads ffmpeg's stderr while polling for completion so the process's error pipe does
            // not fill up while waiting.
            while (!FFmpegUtil.isProcessCompleted(p)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                String line = reader.readLine();
                if (line != null) {
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            FFmpegUtil.destroyProcess(p);
        }
    }


    /**
     * Appends one line to file, creating parent directories and the file as needed; I/O errors are
     * printed and swallowed, so a failed write silently leaves the list shorter.
     */
    private void appendFileText(File file, String text) {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.append(text);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates clean-up of the temporary file directory to the file helper.
     */
    public void deleteTempFileDir() {
        mFileHandlePresenter.deleteTempFileDir();
    }

    /**
     * Delegates clean-up of the temporary frame directory to the file helper.
     */
    public void deleteTempImgDir() {
        mFileHandlePresenter.deleteTempImgDir();
    }

    /**
     * Copies the bundled watermark.png asset to the base directory once; an existing file is left
     * as is, so a replaced asset is not picked up until the copy is deleted.
     */
    public void copyAssets() {
        File mWaterMark = new File(Constants.LOCAL_PHOTO_FILM_PATH_BASE, "watermark.png");
        try {
            if (!mWaterMark.exists()) {
                InputStream ins = context.getAssets().open("watermark.png");
                byte[] buffer = new byte[1024];
                int anOffset = 0;
                FileOutputStream mFw = new FileOutputStream(mWaterMark);
                // Copies in 1024-byte chunks until read returns -1 at end of stream; a zero-length
                // read simply writes nothing.
                while ((anOffset = ins.read(buffer, 0, 1024)) >= 0) {
                    mFw.write(buffer, 0, anOffset);
                }
                mFw.flush();
                mFw.close();
                ins.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
