/*
 * Static helpers for the album screens: click debouncing, cursor and soft keyboard handling, and
 * intents for the store, browser, mail, SMS, uninstall and media scanner. It also converts between
 * lists and comma strings and sorts folder and cloud file lists in place. Only isFastClick keeps
 * state, in the static lastClickTime. Most helpers act through the Context they are given, and
 * sendMail and sendSMS cast it to Activity, so they need one.
 */
package com.solvonex.albummanagement.cloud.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.api.client.util.DateTime;
import com.solvonex.albummanagement.cloud.CloudeFile;
import com.solvonex.albummanagement.ui.bean.ImgFolderBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActionUtils {
  /**
   * Returns true when the last accepted click was under 300 ms ago, without moving the timestamp,
   * so a burst of taps is measured from its first tap. Otherwise it records now and returns false.
   * Example: with a click accepted at 1000 ms, calls at 1200 and 1250 return true and a call at
   * 1300 returns false. A clock that moved backwards gives a non-positive interval and counts as a
   * new click.
   */
  public static boolean isFastClick() {
    boolean flag = true;
    long currentClickTime = System.currentTimeMillis();
    long intervalTime = currentClickTime - lastClickTime;
    if (0 < intervalTime && intervalTime < 300) {
      return flag;
    } else {
      lastClickTime = currentClickTime;
      return false;
    }
  }

  /**
   * Shared by every caller of isFastClick in the process; it starts at 0, so the first call always
   * passes.
   */
  private static long lastClickTime;

  /**
   * 把EditText的光标移到最后
   *
   * @param et
   */
  public static void toTextEnd(EditText et) {
    CharSequence cs = et.getText();
    if (!TextUtils.isEmpty(cs)) {
      // An EditText's text is an Editable, which is Spannable, so the cast holds; putting the
      // selection at the length moves the cursor after the last character.
      Selection.setSelection((Spannable) cs, cs.length());
    }
  }


  /**
   * 判断字符串是否为空
   * @param str
   * @return
   */
  public static boolean isEmpty(String str){
    // Unlike TextUtils.isEmpty, a string of only whitespace such as "  " also counts as empty.
    return str==null || str.length()==0 || str.trim().length()==0;
  }

  /**
   * 到应用商店评价我们
   * @param context
   * @param packageName
   */
  public static void goToMarket(Context context, String packageName) {
    // When no installed app handles the market scheme, the exception is only printed and the user
    // sees nothing.
    Uri uri = Uri.parse("market://details?id=" + packageName);
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try {
      context.startActivity(goToMarket);
    }
    catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 从html中获取图片
   *
   * @param htmlStr
   * @return
   */
  public static List<String> getImgListFromHtml(String htmlStr) {
    List<String> imgSrclist = new ArrayList<String>();
    // Finds each img tag case-insensitively; the inner pattern then pulls the src values out of
    // each matched span.
    String pa = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
    Pattern p_image = Pattern.compile(pa, Pattern.CASE_INSENSITIVE);
    Matcher m_image = p_image.matcher(htmlStr);

    String tempstr = "";
    while (m_image.find()) {
      tempstr += "," + m_image.group();
      // Captures the src value with or without an opening quote and stops at a quote, a '>' or
      // whitespace; for <img src="a.png" alt=x> it adds a.png.
      String regex = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
      Pattern p_img = Pattern.compile(regex);
      Matcher m_img = p_img.matcher(m_image.group());
      while (m_img.find()) {
        imgSrclist.add(m_img.group(1));
      }
    }
    return imgSrclist;
  }

  /**
   * 跳转到外部网页
   *
   * @param context
   * @param url
   */
  public static void goToExternalWeb(Context context, String url) {
    // A null or empty url, and a url no app can open, each end in a toast instead of an exception.
    if (!TextUtils.isEmpty(url)) {
      try {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
      }
      catch (Exception e) {
        ToastUtils.show(context, "网址错误");
      }
    }
    else {
      ToastUtils.show(context, "没有点击跳转的网址");
    }
  }

  /**
   * send the message by email (邮件发送)
   *
   * @param context
   * @param subject
   * @param content
   */
  public static void sendMail(Context context, String subject, String content) {
    // context must be an Activity or the cast throws ClassCastException; the chooser's result
    // returns to that Activity's onActivityResult with request code 1001.
    Intent email = new Intent(android.content.Intent.ACTION_SEND);
    email.setType("plain/text");
    email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    email.putExtra(android.content.Intent.EXTRA_TEXT, content);
    ((Activity) context).startActivityForResult(Intent.createChooser(email, "请选择邮件发送内容"),
        1001);
  }

  /**
   * send message by SMS（短信发送）
   *
   * @param context
   * @param smsBody
   */
  public static void sendSMS(Context context, String smsBody) {
    // The empty smsto: address leaves the recipient to the messaging app; like sendMail, this
    // needs an Activity context.
    Uri smsToUri = Uri.parse("smsto:");
    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
    sendIntent.putExtra("sms_body", smsBody);
    ((Activity) context).startActivity(sendIntent);
  }


  /**
   * Joins each element's toString with commas and no trailing separator: [1, 2, 3] gives "1,2,3"
   * and an empty list gives "". A null list throws.
   */
  public static <T> String listToString(List<T> list){
    StringBuilder sb;
    sb = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      sb.append(list.get(i));
      if (i != list.size() - 1) {
        sb.append(",");
      }
    }
    return sb.toString();

  }

  /**
   * Reverses listToString for strings: null or empty input returns null, not an empty list.
   * Elements are always Strings whatever T is, so using them as another type throws
   * ClassCastException at that point. split drops trailing empty pieces, so "a,,b," gives [a, ,
   * b].
   */
  public static  <T> List<T> stringToList(String str){
    if (TextUtils.isEmpty(str))return null;
    List<T> resultList = new ArrayList<>();
    String[] names =str.split(",");
    for (String name : names) {
      resultList.add((T) name);
    }
    return resultList;
  }

  /**
   * Returns this app's versionName, or a fixed Chinese placeholder when the package lookup fails.
   */
  public static String  getVersion(Context context) {
    String version = "";
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
      version = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      version = "未找到版本号";
    }
    return version;
  }

  /**
   * 取字符串的前两个字节，低位在前合成一个无符号16位整数
   *
   * @param hex
   * @return
   */
  public static int strin16(String hex) {

    // getBytes uses the platform default charset, and a result shorter than two bytes throws
    // ArrayIndexOutOfBoundsException.
    byte[] bs = hex.getBytes();

    int high = (bs[1] & 0xff) << 8;

    // The first byte is the low half and the second the high half; the short cast followed by &
    // 0xffff keeps the result in 0..65535. Example: "AB" gives bytes 0x41 and 0x42, so 0x4241 =
    // 16961.
    return (short) (bs[0] & 0xff | high) & 0xffff;

  }

  public static void uninstallApk(Context context,String pkg) {

    Uri uri = Uri.parse("package:" + pkg);

    context.startActivity(new Intent(Intent.ACTION_DELETE, uri));

  }
  public static List<String> getAllInstalledApk(Context context) {
    //Return a List of all packages that are installed on the device.
    List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
    ArrayList<String> apkNameList = new ArrayList<String>();
    // If the package manager returns null, the result is an empty list rather than null.
    if(packages!=null&&apkNameList!=null) {
      for(PackageInfo packageInfo : packages) {
        apkNameList.add(packageInfo.packageName);
      }
    }
    return apkNameList;
  }

  public static void ListImageSort(List<ImgFolderBean> list) {

    // Sorts the list in place, newest getTime first; equal times keep their order because
    // Collections.sort is stable.
    Collections.sort(list, new Comparator<ImgFolderBean>() {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


      @Override
      /**
       * 通过sort方法和compare方法本身就可以实现排序
       * 而Comparator这个接口则实现了对compare的重写，从而自己实现了一种排序规则定义
       */
      public int compare(ImgFolderBean p1, ImgFolderBean p2) {
        // 按时间降序排列
        try {
          if (p1.getTime() > p2.getTime())
            return -1;
          else if (p1.getTime() < p2.getTime())
            return 1;
          else
            return 0;
        } catch (Exception e) {
          e.printStackTrace();
        }
        return -1;
      }
    });
  }
  public static  void ListCloudFileSort(List<CloudeFile> list){
    // Sorts in place by Drive creation time, newest first; getValue is milliseconds since the
    // epoch. If reading either time throws, the pair counts as equal.
    Collections.sort(list, new Comparator<CloudeFile>() {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      @Override
      /**
       * 通过sort方法和compare方法本身就可以实现排序
       * 而Comparator这个接口则实现了对compare的重写，从而自己实现了一种排序规则定义
       */
      public int compare(CloudeFile p1, CloudeFile p2) {
        // 按创建时间降序排列
        try {
          if (p1.getFile().getCreatedTime().getValue() > p2.getFile().getCreatedTime().getValue()) {
            return -1;
          } else if (p1.getFile().getCreatedTime().getValue() < p2.getFile().getCreatedTime().getValue()) {
            return 1;
          } else {
            return 0;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return 0;
      }
    });
  }

  public static void ListCloudeFileByName(List<CloudeFile> list){
    Collections.sort(list, new Comparator<CloudeFile>() {
      @Override
      public int compare(CloudeFile p1, CloudeFile p2) {
        // Ascending String.compareTo order, which is case-sensitive, so "B.jpg" sorts before
        // "a.jpg". A null file or name throws out of the sort.
        return p1.getFile().getName().compareTo(p2.getFile().getName());
      }
    });
  }

  public static void ListCloudeFileBySize(List<CloudeFile> list){
    Collections.sort(list, new Comparator<CloudeFile>() {
      @Override
      public int compare(CloudeFile p1, CloudeFile p2) {
        int result=0;
        try {
          // Ascending by size; when reading a size throws, result stays 0 and the two files count
          // as equal.
          result=Float.compare((float) p1.getFile().getSize(), (float) p2.getFile().getSize());
        } catch (Exception e) {
          e.printStackTrace();
        }
        return result;
      }
    });
  }
  /**
   * 直接打开手机中的应用商店
   *
   * @param context     上下文
   * @param appPkg      想要跳转的应用包名
   * @param marketPkg   应用商店包名, 如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，某些应用商店可能会失败
   *
   */
  @RequiresApi(api = Build.VERSION_CODES.DONUT)
  public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
    try {
      // An empty appPkg does nothing, and any failure to start the store is printed and swallowed.
      if (TextUtils.isEmpty(appPkg)) return;

      Uri uri = Uri.parse("market://details?id=" + appPkg);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty(marketPkg)) {
        // Restricts the intent to one store app; with none given, the system lets the user choose.
        intent.setPackage(marketPkg);
      }
      // Lets the call work from a non-Activity context, which cannot start an activity outside a
      // new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 更新媒体库
   *
   */
  public static void dealwithMediaScanIntentData(Context context,String path) {

    // Asks the media scanner to index this file so gallery apps see a new or changed picture; the
    // File overload below does the same.
    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

    Uri contentUri = Uri.fromFile(new File(path));

    scanIntent.setData(contentUri);

    context.sendBroadcast(scanIntent);

  }

  /**
   * 更新媒体库
   *
   */
  public static void dealwithMediaScanIntentData(Context context, File file) {

    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

    Uri contentUri = Uri.fromFile(file);

    scanIntent.setData(contentUri);

    context.sendBroadcast(scanIntent);

  }

  /**
   * 打开软键盘
   */
  public static void showKeyBoard(Context context, View etContent){
    InputMethodManager imm = (InputMethodManager) etContent.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm!=null){
      // Focus is requested first so the keyboard attaches to etContent.
      etContent.requestFocus();//关键点
      // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
      // open hides it.
      imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
    }
  }

  /**
   * 隐藏软键盘
   */
  public static void hindKeyBoard(Context context, View etContent){
    InputMethodManager imm = (InputMethodManager) etContent.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm!=null){
      etContent.requestFocus();//关键点
      // Hiding uses the view's window token, so etContent must be attached to a window for this to
      // take effect.
      imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }
  }
}
