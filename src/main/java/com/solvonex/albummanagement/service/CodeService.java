/*
 * Chooses the ad settings for the device's country and stores them on App. For each intent a
 * background thread looks up the country code over HTTP and saves it in AppSetting, loads the
 * cached list from ad_country.txt and the bundled ad_country.json asset, then starts a second
 * thread that downloads the current list. putAdSetting tries three sources in order, network,
 * cache, assets, taking the entry whose country code matches or else the last entry, and ends by
 * starting MyService. onHandleIntent returns as soon as the first thread starts, so this work
 * continues after it.
 */
package com.solvonex.albummanagement.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.ui.bean.CodeBean;
import com.solvonex.albummanagement.ui.bean.IpCode;
import com.solvonex.albummanagement.util.Apputils;
import com.solvonex.albummanagement.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CodeService extends IntentService {

    /**
     * Filled by readCountryCode and readLocal on the first thread before getCodeFromNet starts the
     * thread that reads them in putAdSetting.
     */
    private List<CodeBean> assetsList;
    private List<CodeBean> fileList;

    public CodeService() {
        super("codeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Apputils.initPermission(this);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        getCode();
    }

    private void readCountryCode(){
        String cotent = Apputils.getJson("ad_country.json", this);

        Gson gson = new Gson();
        List<CodeBean> list = gson.fromJson(cotent, new TypeToken<List<CodeBean>>() {}.getType());
        Firebase.getInstance(this).logEvent("读取广告配置","从assets资源文件中读取成功");

        if (assetsList == null){
            assetsList =new ArrayList<>();
        }
        assetsList.clear();
        // Null entries from the JSON array are dropped so later loops can call getters on each
        // bean.
        for(CodeBean bean:list){
            if(bean != null){
                assetsList.add(bean);
            }
        }
    }

    /**
     * Example with country "US" and a network list [DE, US, FR]: the US entry is chosen and the
     * list is cached; with country "IT" nothing matches and the last entry, FR, is used. A null or
     * empty list skips straight to the cache tier.
     */
    private void putAdSetting(List<CodeBean> list){
        boolean has =false;
        if(list !=null && list.size()>0){
            // Only a non-empty download overwrites the cache file, so a failed or empty fetch
            // leaves the last saved list on disk.
            write2Local(list);
            for(CodeBean bean:list){
                if(!TextUtils.isEmpty(bean.getCountry_code())  && bean.getCountry_code().equals(AppSetting.getCountryCode())){
                    Firebase.getInstance(this).logEvent("读取广告配置","国家码匹配成功，设置广告配置");
                    App.getInstance().setCodeBean(bean);
                    App.getInstance().setCountBeans(bean.getAd_count());
                    has =true;
                    break;
                }
            }
            if(!has){
                Firebase.getInstance(this).logEvent("读取广告配置","从网络数据中设置默认广告配置");
                if(list.size()>0){
                    App.getInstance().setCodeBean(list.get(list.size()-1));
                    App.getInstance().setCountBeans(list.get(list.size()-1).getAd_count());
                }
            }
        }

        // A later tier runs only while getCountBeans() is still null, so a tier that set a bean
        // with a non-null ad count ends the search.
        if(App.getInstance().getCountBeans() ==null){
            if(fileList != null && fileList.size()>0){
                for(CodeBean bean:fileList){
                    if(bean != null && !TextUtils.isEmpty(bean.getCountry_code())  && bean.getCountry_code().equals(AppSetting.getCountryCode())){
                        Firebase.getInstance(this).logEvent("读取广告配置","国家码匹配成功，设置广告配置");
                        App.getInstance().setCodeBean(bean);
                        App.getInstance().setCountBeans(bean.getAd_count());
                        has =true;
                        break;
                    }
                }
                if(!has){
                    Firebase.getInstance(this).logEvent("读取广告配置","从缓存文件中设置默认广告配置");
                    if(fileList.size()>0){
                        App.getInstance().setCodeBean(fileList.get(fileList.size()-1));
                        App.getInstance().setCountBeans(fileList.get(fileList.size()-1).getAd_count());
                    }
                }

            }
        }

        if(App.getInstance().getCountBeans() ==null){
            if(assetsList != null && assetsList.size()>0){
                for(CodeBean bean:assetsList){
                    if(!TextUtils.isEmpty(bean.getCountry_code())  && bean.getCountry_code().equals(AppSetting.getCountryCode())){
                        Firebase.getInstance(this).logEvent("读取广告配置","国家码匹配成功，设置广告配置");
                        App.getInstance().setCodeBean(bean);
                        App.getInstance().setCountBeans(bean.getAd_count());
                        has =true;
                        break;
                    }
                }
                if(!has){
                    Firebase.getInstance(this).logEvent("读取广告配置","从assets文件中设置默认广告配置");
                    if(assetsList.size()>0){
                        App.getInstance().setCodeBean(assetsList.get(assetsList.size()-1));
                        App.getInstance().setCountBeans(assetsList.get(assetsList.size()-1).getAd_count());
                    }
                }
            }
        }
        // MyService is started whichever tier, if any, supplied the settings.
        Apputils.startMyService(this,new Intent(this,MyService.class));
    }

    private void write2Local(List<CodeBean> list){
        Firebase.getInstance(this).logEvent("读取广告配置","把广告配置写入本地文件");
        FileUtil.write(this,"ad_country.txt",new Gson().toJson(list));
    }

    private void getCode(){
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(System.getProperty("albummanager.ip_lookup_url", "http://ip-api.com/json"))
                .build();

        //new call
        final Call call = mOkHttpClient.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    //通过返回的response,得到返回的数据string，Json，stream等
                    String cotent = response.body().string();

                    Gson gson = new Gson();
                    IpCode code = gson.fromJson(cotent, IpCode.class);
                    // A usable code from the lookup overwrites the stored one; otherwise a stored
                    // code is kept and "DEFAULT" is set only when none exists, so later matching
                    // has a code to compare.
                    if (code != null && !TextUtils.isEmpty(code.getCountryCode())) {
                        String cc = code.getCountryCode();
                        AppSetting.setCountryCode(cc);
                    }else if (TextUtils.isEmpty(AppSetting.getCountryCode())) {
                        AppSetting.setCountryCode("DEFAULT");
                    }
                    readLocal();
                    readCountryCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    if(TextUtils.isEmpty(AppSetting.getCountryCode())){
                        AppSetting.setCountryCode("DEFAULT");
                    }
                    readLocal();
                    readCountryCode();
                }
                getCodeFromNet();
            }
        }).start();
    }

    private void readLocal(){
        try {
            // Reads the file write2Local saved under getFilesDir(); any exception while reading or
            // parsing is caught and logged, leaving fileList as it was.
            String content = FileUtil.readFileByLines(getFilesDir()+"/ad_country.txt");
            Gson gson = new Gson();
            List<CodeBean> list = gson.fromJson(content, new TypeToken<List<CodeBean>>() {
            }.getType());
            // A null parse result, as Gson gives for empty content, also leaves fileList
            // unchanged.
            if (list != null) {
                Firebase.getInstance(this).logEvent("读取广告配置","从缓存的文件中读取成功");
                if (fileList == null){
                    fileList =new ArrayList<>();
                }
                fileList.clear();
                for(CodeBean bean:list){
                    if(bean != null){
                        fileList.add(bean);
                    }
                }
            }
        }catch (Exception e){
            Crashlytics.logException(e);
            Firebase.getInstance(this).logEvent("读取广告配置","从缓存的文件中读取失败");
            e.printStackTrace();
        }
    }

    private void getCodeFromNet(){
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(System.getProperty("albummanager.ad_config_url", "https://config.example/json/photo/ad_country.json"))
                .build();

        //new call
        final Call call = mOkHttpClient.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = call.execute();
                    //通过返回的response,得到返回的数据string，Json，stream等
                    String cotent = response.body().string();

                    Gson gson = new Gson();
                    List<CodeBean> list = gson.fromJson(cotent, new TypeToken<List<CodeBean>>() {
                    }.getType());
                    Firebase.getInstance(CodeService.this).logEvent("读取广告配置","从网络中读取成功");
                    // Runs on this second thread; on failure null is passed so the cache and asset
                    // tiers still decide the settings.
                    putAdSetting(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    Firebase.getInstance(CodeService.this).logEvent("读取广告配置","从网络中读取失败");
                    putAdSetting(null);
                }
            }
        }).start();
    }

}
