/*
 * Runs an ffmpeg binary from the app's files directory to apply a named video filter. It also
 * holds helpers for working directories, copying assets and the soft keyboard. makeFilter(Context,
 * AlbumBean, String) and makePhotoFilter choose an output under the temp filter folder and
 * delegate to the four-argument makeFilter. That method builds the command from getFilterByType,
 * polls the process with isProcessCompleted and feeds stderr lines to durationToProgress. On
 * success the AlbumBean's handlePath points at the new output, so a later makePhotoFilter reads
 * from whatever the previous step produced. All members are static and share no state.
 */
package com.solvonex.albummanagement.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.litesuits.common.io.IOUtils;
import com.solvonex.Constants;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegUtil {
    static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }



    /**
     * Only builds the path. The binary is not checked or created here, so it must already be in
     * the files directory before makeFilter runs it.
     */
    public static String getFFmpeg(Context context) {
        String filePath = getFilesDirectory(context).getAbsolutePath() +  File.separator + "ffmpeg";
        return filePath;
    }



    /**
     * A null process counts as completed. This ends the polling loop in makeFilter instead of
     * spinning.
     */
    public static boolean isProcessCompleted(Process process) {
        try {
            if (process != null) {
                // Throws IllegalThreadStateException while the process is still running, which
                // sends control to the false branch.
                process.exitValue();
            }
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Turns one ffmpeg stderr line into a percent of duration (in seconds). An empty or null line,
     * or a line without "time=", returns last unchanged.
     */
    public static int durationToProgress(int last, long duration, String line) {
        int progress = last;
        if (!TextUtils.isEmpty(line) && line.contains("time=")) {
            // Once "time=" is present the result resets to 0, so a line whose timestamp fails the
            // pattern yields 0 rather than last.
            progress = 0;

            Matcher matcher = Pattern.compile("\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d").matcher(line);
            // If several timestamps match, the last one decides the result.
            while (matcher.find()) {

                String str = matcher.group();
                // 61 is the character code of '=', so the substring after it is just the
                // hh:mm:ss.xx part.
                int tmpIndex = str.lastIndexOf(61);

                String tmpStr = str.substring(tmpIndex + 1);

                String[] tmpTime = tmpStr.split(":");
                // Example: "time=00:01:30.50" gives 0*3600 + 1*60 + 30.50 = 90.5 seconds.
                float totalSecond = Float.valueOf(tmpTime[0])*(60*60) + Float.valueOf(tmpTime[1])*(60) + Float.valueOf(tmpTime[2]);
                // Float division: 90.5 with duration 181 gives 9050/181, truncated to 50. With
                // duration 0 the result is infinity, which the int cast turns into
                // Integer.MAX_VALUE.
                progress = (int) ((totalSecond * 100) / duration);
            }
            System.out.println("last = " + progress);
        }

        return progress;
    }

    /**
     * Maps a filter name to an ffmpeg -vf expression. Any name not listed falls back to the
     * vignette filter. A null name throws NullPointerException from the string switch.
     */
    public static String getFilterByType(String filterType) {
        String format = "vignette=angle=1.5";
        switch (filterType) {
            case "vignette":
                format = "vignette=angle=1.5";
                break;

            case "pinky":
                // Curve filters give each channel a list of input/output points in the 0..1 range,
                // separated by spaces. A channel left out keeps its identity curve.
                format = "curves=r='0/0 .137255/.113725 .501961/.600000 1/1':g='0/0 .105882/.019608 .850980/.945098 1/1':b='.000000/.105882 .494118/.576471 .909804/.992157 1/1'";
                break;
            case "vintage":
                format = "curves=vintage";
                break;
            case "gold":
                format = "curves=r='0/0 .062745/.035294 .431373/.537255 1/1':g='0/0 .070588/.000000 .376471/.341176 .729412/.721569 1/1'";
                break;

            case "canny":
                format = "edgedetect=low=0.1:high=0.1";
                break;

            case "sharpen":
                format = "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5";
                break;

            case "noise":
                format = "noise=alls=10:allf=u";
                break;

            case "thermo":
                format = "curves=r='0.4/0 0.6/1':g='.25/1 .75/.5 .9/0 1/1':b='0/1 .25/0 .75/0 1/1'";
                break;
            case "sky":
                format = "curves=r='0/0 .027451/.000000 .294118/.231373 .568627/.498039 .858824/.792157 1/1':g='0/0 .274510/.278431 .870588/.866667 1/1'";
                break;

            case "rainy":
                format = "curves=r='0/0 .207843/.231373 .294118/.301961 .494118/.600000 1/1':g='0/0 .239216/.270588 1/1':b='0/0 .160784/.262745 .356863/.482353 1/1'";
                break;

            case "foggy":
                format = "curves=r='0/0 .400000/.352941 .435294/.423529 1/1':g='0/0 .325490/.286275 .364706/.352941 1/1':b='0/0 .337255/.392157 .474510/.462745 1/1'";
                break;
            case "pagingMist":
                format = "curves=r='0/0 .105882/.321569 1/1':g='0/0 .207843/.290196 1/1':b='0/0 .172549/.400000 1/.768627'";
                break;
            case "paint":
                format = "edgedetect=mode=colormix:high=0";
                break;

            case "blueNature":
                format = "curves=r='0/0 .160784/.176471 .286275/.286275 .643137/.588235 .854902/.847059 1/1':g='.000000/.105882 .435294/.513725 .858824/.917647 1/1':b='0/0 .027451/.109804 .929412/.956863 1/1'";
                break;

            case "warm":
                format = "curves=r='0/0 .34/.81 1/1':g='0/0 .55/.73 1/1':b='0/0 .60/.56 1/1'";
                break;

            case "blueish":
                format = "curves=r='0/0 .117647/0 1/1':g='0/0 .125490/.101961 .345098/.368627 1/1':b='0/0 .305882/.419608 .878431/.929412 1/1'";
                break;

            case "purpleHaze":
                format = "curves=r='0/0 .117647/.203922 .713725/.784314 1/1':g='0/0 .270588/.196078 .596078/.498039 1/1':b='0/0 .298039/.392157 .886275/.882353 1/1'";
                break;


            case "swapUV":
                format = "swapuv";
                break;



            case "shiny":
                format = "curves=r='0/0 .290196/.258824 .403922/.517647 1/1':g='0/0 .325490/.298039 .368627/.407843 1/1':b='0/0 .156863/.207843 .313725/.325490 1/1'";
                break;
            case "coffee":
                format = "curves=r='0/0 .309804/.309804 .698039/.631373 1/1':g='0/0 .356863/.364706 1/.894118':b='0/0 .270588/.427451 .498039/.529412 1/.815686'";
                break;

            case "fall":
                format = "curves=r='0/0 .250980/.247059 .462745/.525490':g='0/0 1/1':b='0/0 .274510/.031373 .384314/.250980 .721569/.600000 .913725/.803922 1/1'";
                break;

            case "cold":
                format = "curves=r='0/0 .286275/.286275 .533333/.556863 .701961/.698039 .772549/.803922 1/1':g='0/0 .113725/.074510 .168627/.125490 .403922/.352941 1/1':b='0/0 .121569/.145098 .176471/.305882 .450980/.619608 .717647/.709804 .807843/.972549 1/1'";
                break;

            case "diamond":
                format = "curves=r='0/0 .082353/.250980 .349020/.372549 .541176/.556863 .619608/.584314 1/1':g='0/0 .396078/.380392 .533333/.494118 1/1':b='0/0 .207843/.235294 .450980/.494118 1/1'";
                break;

            case "grenery":
                format = "curves=r='0/0 .909804/1.000000 1/1':g='0/0 .101961/.188235 1/1':b='0/0 .227451/.070588 1/1'";
                break;

            case "soft":
                format = "curves=r='0/0 .031373/.000000 .537255/.505882 .803922/.811765 1/1':g='0/0 .101961/.109804 .619608/.619608 1/1':b='0/0 .066667/.184314 .756863/.717647 1/.905882'";
                break;

            case "underWater":
                format = "curves=r='0/0 .125490/.105882 .384314/.309804 .835294/.780392 1/1':g='0/0 .082353/.200000 .313725/.388235 .596078/.662745 1/1':b='0/.160784 .301961/.392157 .839216/.839216 1/1'";
                break;


            case "negate":
                format = "negate";
                break;

            case "luma":
                // Doubles the luma of every pixel. Results above the channel maximum are clipped
                // by ffmpeg.
                format = "lutyuv=y=2*val";
                break;

        }
        return format;
    }

    /**
     * original video -->video with filter
     */
    public static boolean makeFilter(Context context, AlbumBean albumBean, String type) {
        // The output name is type_originalName, so each source and filter pair maps to one file.
        // If that file already exists it is reused without running ffmpeg.
        java.io.File originalFile = new java.io.File(albumBean.getPath());
        java.io.File filterVideo = new java.io.File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_FILTER,type+"_"+originalFile.getName());
        boolean result=false;
        if(filterVideo.exists()){
            albumBean.setHandlePath(filterVideo.getAbsolutePath());
            return true;
        }else{
            if(!filterVideo.getParentFile().exists()){
                filterVideo.getParentFile().mkdirs();
            }
            // Always filters from the original path, not from handlePath.
            result = makeFilter(context,albumBean.getPath(),filterVideo.getAbsolutePath(),type);
            if(result){
                albumBean.setHandlePath(filterVideo.getAbsolutePath());
            }
        }
        return result;
    }

    /**
     * photo:video with style -->video with filter
     */
    public static boolean makePhotoFilter(Context context, AlbumBean albumBean, String type) {
        // Unlike makeFilter, there is no reuse check on the output file; this reads from handlePath
        // and reruns ffmpeg unless handlePath is already this output.
        java.io.File originalFile = new java.io.File(albumBean.getPath());
        java.io.File filterVideo = new java.io.File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_FILTER, type + "_" + originalFile.getName());
        boolean result = false;
        // Returns early only when handlePath already points at this exact output.
        if (filterVideo.getAbsolutePath().equals(albumBean.getHandlePath())) {
            return true;
        }

            if(!filterVideo.getParentFile().exists()){
                filterVideo.getParentFile().mkdirs();
            }
            // The input is handlePath, the result of an earlier step. If handlePath is null,
            // ffmpeg gets a null argument and exec fails, which gives false.
            result = makeFilter(context, albumBean.getHandlePath(), filterVideo.getAbsolutePath(), type);
            if(result){
                albumBean.setHandlePath(filterVideo.getAbsolutePath());
            }
        return result;
    }



    /**
     * Runs ffmpeg to apply the filter of the given type to the input video.
     */
    public static boolean makeFilter(Context context, String originalVideo, String outputfilterVideo ,String type) {

        Process process = null;
        // Overwritten on every path below; an exception gives false.
        boolean result = true;

        java.io.File outputFile = new java.io.File(outputfilterVideo);
        // A stale output is removed first, so a file left at this path after a failed run is not
        // mistaken for a result.
        if(outputFile.exists()){
            outputFile.delete();
        }
        if(!outputFile.getParentFile().exists()){
            outputFile.getParentFile().mkdirs();
        }
            // Two threads, -y to overwrite without asking, one input, then the video filter chain
            // and the output path.
            String[] cmds = new String[]{getFFmpeg(context), "-threads", "2", "-y", "-i",
                    originalVideo, "-vf", getFilterByType(type),
                    outputFile.getAbsolutePath()};
            try {
                process = Runtime.getRuntime().exec(cmds);
                InputStreamReader errorStreamReader = new InputStreamReader(process.getErrorStream());
                String line;
                // Fixed at 1, so progress here is elapsed seconds times 100. For example, 5.00
                // seconds gives 500, not a percentage.
                int duration = 1;
                int progress = 0;
                // Each pass wraps stderr in a new reader and reads one line, so ffmpeg's log
                // output keeps being consumed while the loop polls for exit.
                while (!FFmpegUtil.isProcessCompleted(process)) {
                    line = new BufferedReader(new InputStreamReader(process.getErrorStream())).readLine();

                    progress = FFmpegUtil.durationToProgress(progress,duration,line);
                }
                // Closes the reader made before the loop, which also closes the process's error
                // stream.
                IOUtils.closeQuietly(errorStreamReader);
                // Only exit code 0 counts as success.
                if (process.exitValue() == 0) {
                    result = true;
                }else
                {
                    result = false;
                }

            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            } finally {
                // Runs on success, failure and exception, so the process is always released.
                FFmpegUtil.destroyProcess(process);
            }





        return result;
    }


    /**
     * Creates the folder under the temp image root on demand and returns it even if mkdirs fails.
     */
    public static File getImageDirectory(String dirPath){
        File imageDir = new File(Constants.LOCAL_PHOTO_FILM_PATH_TEMP_IMG, dirPath);
        if (!imageDir.exists()) imageDir.mkdirs();
        return imageDir;
    }

    public static File getImageDirectory(String dirPath,int index){
        // Subfolder named from the index with four zero-padded digits. For example, index 7 gives
        // IMG_0007 and 12345 gives IMG_12345.
        File imageDir = new File(getImageDirectory(dirPath),String.format("IMG_%04d",index));
        if(!imageDir.exists()) imageDir.mkdirs();
        return imageDir;
    }


    /**
     * Copies the asset with this relative name into the files directory at the same relative path.
     * The File is returned even if the copy failed, so callers cannot tell a partial or missing
     * file from a good one.
     */
    public static File getAssetsFileFromFile(Context context,String fileName) {
        File tmp = new File(context.getFilesDir(),fileName);
        // Creates parent folders for nested asset names such as "a/b.bin".
        File tmp1 = new File(tmp.getParentFile().getAbsolutePath());
        if (!tmp1.exists()) tmp1.mkdirs();

        InputStream in =null;
        OutputStream out =null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(tmp);

            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while((read = in.read(buffer)) > 0) {
                ((FileOutputStream) out).write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // The output is closed first. If that close throws, the input close in the same
                // try is skipped.
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    public static void hideKeyBoard(Activity context){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so nothing is hidden.
        if(context.getCurrentFocus()!=null){
        imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyBoard(View view){
        //打开软键盘
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without forcing it. The view normally needs focus for this
        // to take effect.
        imm.showSoftInput(view, 0);
    }
}
