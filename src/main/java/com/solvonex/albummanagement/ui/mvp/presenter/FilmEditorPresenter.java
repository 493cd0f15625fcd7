/*
 * Supports the film editor screen: it maps a filter type name to a fixed FFmpeg filter expression,
 * empties the temporary editor directory in the background, and copies or converts bundled assets
 * into the app's files and cache directories. The asset helpers depend on call order:
 * getAssetsFileFromFile writes an asset under the files directory, and getAssetsFileFormCache then
 * reads that copy from the same relative path to build a file in the cache directory. Cancelling
 * raises a flag and passes the stored subscription to the base presenter's removeDisposable.
 */
package com.solvonex.albummanagement.ui.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.litesuits.common.io.FileUtils;
import com.solvonex.Constants;
import com.solvonex.albummanagement.ui.mvp.view.FilmEditorView;
import com.solvonex.albummanagement.util.MusicUtils;
import com.solvonex.albummanagement.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilmEditorPresenter extends BasePresenter<FilmEditorView> {

    /**
     * Raised by cancelMaking; nothing in this class sets it back to false, so an instance stays
     * cancelled once it has been cancelled.
     */
    private boolean mIsCancel = false;
    /**
     * The subscription that cancelMaking passes to the base presenter for removal.
     */
    private Disposable mDisposable;

    @SuppressWarnings("SameParameterValue")
    public FilmEditorPresenter(@Nullable FilmEditorView view, @NonNull Context context) {
        super(view, context);
    }

    public void saveVideo(String fileName, String filter, boolean disable2fade, boolean isSquare) {
    }

    public void editorVideo(String srcPath, String targetPath, String start, String end, String startProgress, String endProgress, String type) {
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    private File getAssetsFileFromFile(Context context, String assetFileName) {
        FileOutputStream outputStream;
        // The asset's relative name is reused under the files directory, so a name such as
        // "music/a.mp3" lands in files/music/a.mp3. The parent folders are created first so that
        // FileOutputStream can open the target.
        File assetFile = new File(context.getFilesDir(), assetFileName);
        createDir(assetFile.getParentFile().getAbsolutePath());
        try {
            InputStream inputStream = context.getAssets().open(assetFileName);
            try {
                outputStream = new FileOutputStream(assetFile);
                // Copies in 1024-byte chunks and stops when read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int size = 0;
                try {
                    while ((size = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }
                } catch (Throwable e) {
                    outputStream.close();
                    throw e;
                }
                outputStream.close();
                inputStream.close();
            } catch (Throwable e) {
                inputStream.close();
                throw e;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetFile;
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    private File getAssetsFileFormCache(Context context, String assetFileName) {
        // The result goes to the cache directory under the same relative name, with its parent
        // folders created first.
        File assetFile = new File(context.getCacheDir(), assetFileName);
        createDir(assetFile.getParentFile().getAbsolutePath());

        // Reads the copy that getAssetsFileFromFile writes for the same name, so that copy must
        // already exist before this method runs.
        String originFilePath = new File(context.getFilesDir(), assetFileName).getAbsolutePath();

        // MusicUtils.combineMp3 builds the cache file from the files-directory copy, with 20 as
        // its second argument. The target File is returned without checking that anything was
        // written.
        MusicUtils.combineMp3(originFilePath, 20, assetFile.getAbsolutePath());

        return assetFile;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private File createDir(String dir) {
        File file = new File(dir);
        // mkdirs also creates any missing parents. Its boolean result is ignored, so the returned
        // File may not exist if creation failed.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 清空临时编辑目录
     */
    public void clearEditorDir() {
        // The stream emits no items, only completion, so the empty onNext lambda never runs. Any
        // exception from cleanDirectory reaches the error lambda and is printed. The work is
        // scheduled through the RxUtil.ioThreadAndMainThread() transformer.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            File file = new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_EDITOR);
            // A missing directory is left alone and is not created.
            if (file.exists()) {
                FileUtils.cleanDirectory(file);
            }

            e.onComplete();
        })
                .compose(RxUtil.ioThreadAndMainThread())
                .subscribe(integer -> {
                }, Throwable::printStackTrace);
    }

    /**
     * 根据类型不同添加不同的滤镜
     */
    public String getFilterByType(String type) {
        // A switch on a String throws NullPointerException for a null type, and matching is
        // case-sensitive. Each case returns a fixed FFmpeg filter expression, and most of them are
        // curves filters.
        switch (type) {
            case "sharpen":
                return "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5";
            case "vintage":
                return "curves=vintage";
            case "negate":
                return "negate";
            case "canny":
                return "edgedetect=low=0.1:high=0.1";
            case "pinky":
                return "curves=r='0/0 .137255/.113725 .501961/.600000 1/1':g='0/0 .105882/.019608 .850980/.945098 1/1':b='.000000/.105882 .494118/.576471 .909804/.992157 1/1'";
            case "swapUV":
                return "swapuv";
            case "gold":
                return "curves=r='0/0 .062745/.035294 .431373/.537255 1/1':g='0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1'";
            case "thermo":
                return "curves=r='0.4/0 0.6/1':g='.25/1 .75/.5 .9/0 1/1':b='0/1 .25/0 .75/0 1/1'";
            case "luma":
                return "lutyuv=y=2*val";
            case "sky":
                return "curves=r='0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1':g='0/0 .274510/.278431 .870588/.866667 1/1'";
            case "rainy":
                return "curves=r='0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1':g='0/0 .239216/.270588 1/1':b='0/0 .160784/.262745 .356863/.482353 1/1'";
            case "foggy":
                return "curves=r='0/0 .400000/.352941 .435294/.423529 1/1':g='0/0 .325490/.286275 .364706/.352941 1/1':b='0/0 .337255/.392157 .474510/.462745 1/1'";
            case "pagingMist":
                return "curves=r='0/0 .105882/.321569 1/1':g='0/0 .207843/.290196 1/1':b='0/0 .172549/.400000 1/.768627'";
            case "paint":
                return "edgedetect=mode=colormix:high=0";
            case "blueNature":
                return "curves=r='0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1':g='.000000/.105882 .435294/.513725 .858824/.917647 1/1':b='0/0 .027451/.109804 .929412/.956863 1/1'";
            case "noise":
                return "noise=alls=10:allf=u";
            case "warm":
                return "curves=r='0/0 .34/.81 1/1':g='0/0 .55/.73 1/1':b='0/0 .60/.56 1/1'";
            case "blueish":
                return "curves=r='0/0 .117647/0 1/1':g='0/0 .125490/.101961 .345098/.368627 1/1':b='0/0 .305882/.419608 .878431/.929412 1/1'";
            case "purpleHaze":
                return "curves=r='0/0 .117647/.203922 .713725/.784314 1/1':g='0/0 .270588/.196078 .596078/.498039 1/1':b='0/0 .298039/.392157 .886275/.882353 1/1'";
            case "shiny":
                return "curves=r='0/0 .290196/.258824 .403922/.517647 1/1':g='0/0 .325490/.298039 .368627/.407843 1/1':b='0/0 .156863/.207843 .313725/.325490 1/1'";
            case "coffee":
                return "curves=r='0/0 .309804/.309804 .698039/.631373 1/1':g='0/0 .356863/.364706 1/.894118':b='0/0 .270588/.427451 .498039/.529412 1/.815686'";
            case "fall":
                return "curves=r='0/0 .250980/.247059 .462745/.525490':g='0/0 1/1':b='0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1'";
            case "cold":
                return "curves=r='0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1':g='0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1':b='0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1'";
            case "diamond":
                return "curves=r='0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1':g='0/0 .396078/.380392 .533333/.494118 1/1':b='0/0 .207843/.235294 .450980/.494118 1/1'";
            case "grenery":
                return "curves=r='0/0 .909804/1.000000 1/1':g='0/0 .101961/.188235 1/1':b='0/0 .227451/.070588 1/1'";
            case "soft":
                return "curves=r='0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1':g='0/0 .101961/.109804 .619608/.619608 1/1':b='0/0 .066667/.184314 .756863/.717647 1/.905882'";
            case "underWater":
                return "curves=r='0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1':g='0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1':b='0/.160784 .301961/.392157 .839216/.839216 1/1'";
            // "vignette" shares the default branch, so any unrecognised type, including a
            // misspelling or different capitalisation such as "Sharpen", yields the vignette
            // filter.
            case "vignette":
            default:
                return "vignette=angle=1.5";
        }
    }

    /**
     * Marks the editor as cancelled and then passes whatever mDisposable holds to BasePresenter's
     * removeDisposable.
     */
    public void cancelMaking() {

        mIsCancel = true;
        removeDisposable(mDisposable);
    }
}
