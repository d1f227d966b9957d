/*
 * Holds app-wide state for the news screens: the channel list parsed from an asset XML file, a
 * ten-slot array of news actions keyed by channel index, a shared fragment list and the image
 * display options. initialize sets static switches in the support library and starts
 * SettingManager and SPHelper. onCreate configures the image loader singleton and allocates the
 * containers. InitFragment needs onCreate to have run, because it writes into the action array; it
 * reloads the channels and stores one action per channel, which adapters later read back by
 * channel index through getActionIndex.
 */
package com.galbemex.topmilitary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.dalvitec.support.app.YiApplication;
import com.dalvitec.support.cache.YiStoreCache;
import com.dalvitec.support.proxy.YiDialogProxy;
import com.dalvitec.support.utils.YiBase64;
import com.dalvitec.support.utils.YiLog;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.utils.SPHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.db.BaseNewsAction;
import com.galbemex.topmilitary.db.NewsAction;
import com.galbemex.topmilitary.db.NewsBigPicAction;
import com.galbemex.topmilitary.db.PhotoAction;
import com.galbemex.topmilitary.utils.NewsChannelXml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局引用context，以及全局的变量
 *
 */
public class AppContext extends YiApplication {
    /**
     * 当前的网络状态为：wifi网络
     */
    public static final int NETTYPE_WIFI = 0x01;
    /**
     * 当前的网络状态为：wap网络
     */
    public static final int NETTYPE_CMWAP = 0x02;
    /**
     * 当前的网络状态为：net网络
     */
    public static final int NETTYPE_CMNET = 0x03;

    /**
     * Indexed by ChannelBean.getIndex(), not by list position; InitFragment fills it, and a
     * channel whose type is none of the three known letters leaves null in its slot.
     */
    protected BaseNewsAction[] mActionList;

    /** 频道列表 */
    protected List<ChannelBean> mChannelList;

    /**
     * Created empty in onCreate; this class never adds to it, so callers fill the list returned by
     * getFragmentList.
     */
    protected ArrayList<Fragment> fragmentsList;

    public List<ChannelBean> getChannelList() { return mChannelList; }

    public void setChannelList(List<ChannelBean> channelList) {
        this.mChannelList = channelList;
    }

    /**
     * Takes a channel index, which must lie in 0 to 9 for the array onCreate allocates; the result
     * is null for a slot InitFragment has not set.
     */
    public BaseNewsAction getActionIndex(int index) { return mActionList[index]; }

    public void setActionIndex(BaseNewsAction action, int index) {
        mActionList[index] = action;
    }

    /**
     * Returns the shared array itself, so writes through it change what getActionIndex returns.
     */
    public BaseNewsAction[] getNewsActionList() { return mActionList; }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /** 显示图片的类 */
    protected DisplayImageOptions options;


    @Override
    protected void initialize() {
        super.initialize();

        YiLog.ENABLE_DEBUG   = true;
        YiLog.ENABLE_ERROR   = true;
        YiLog.ENABLE_INFO    = true;
        YiLog.ENABLE_WARN    = true;
        YiLog.ENABLE_VERBOSE = true;

        YiStoreCache.IMAGE_CACHE_DIR = "military/";
        // Sets the 64-character alphabet that YiBase64 uses for later encoding and decoding in
        // this process.
        YiBase64.setChars("AB678wxCDEf34ghiFGUVWXYZabcdejIJKLMNO5PQRklmnopqrstHSTuvyz0129_-");

        YiDialogProxy.setMsgDialogTheme(R.style.Custom_Dialog_Dim);
        SettingManager.init(this);
        SPHelper.init(this);
    }

    @Override
    protected boolean openCrashHandler() {
        return false;
    }



    /** 是否是第一次启动程序 */
    private boolean mIsFirstLaunch = true;

    /**
     * mIsFirstLaunch starts true on each process start and changes only through setFirstLaunch;
     * this class does not persist it.
     */
    public boolean isFirstLaunch() {
        return mIsFirstLaunch;
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.mIsFirstLaunch = isFirstLaunch;
    }

    /**
     * 程序的全局初始化操作，此后才能调用控件
     *
     */
    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoader.getInstance();
        // Image loader setup: thread priority -25 as given, one cached size per image in memory,
        // MD5-named disc cache files, and LIFO order so the most recently requested images load
        // first.
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(this)
                .threadPriority(-25)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // NewsListAdapter checks isInited and skips its own init once this has run.
        ImageLoader.getInstance().init(config);
        
        // Shared display options: the loading drawable for stub, empty URI and failure, memory and
        // disc caching, IN_SAMPLE_INT downsampling by powers of two, and RGB_565 at two bytes per
        // pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.loading)         // Stub image during loading
        .showImageForEmptyUri(R.drawable.loading)  // Empty URI
        .showImageOnFail(R.drawable.loading)       // On fail in loading
        .resetViewBeforeLoading(true)
        .cacheInMemory()
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .build();                                  // Finish building DisplayImageOptions

        // Fixed at ten slots, so channel indices read from the XML must stay within 0 to 9.
        mActionList = new BaseNewsAction[10];
        mChannelList = new ArrayList<ChannelBean>();
        fragmentsList = new ArrayList<Fragment>();
    }


    /**
     * Replaces mChannelList with what NewsChannelXml parses from the asset NewFile.xml; if parsing
     * throws, the error is printed and the previous list stays.
     */
    public void InitChannelList(){
        InputStream xml = null;
        try {
            xml  = getResources().getAssets().open("NewFile.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mChannelList = NewsChannelXml.ReadXmlByPull(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds one action per channel by its type letter: "b" gets a NewsBigPicAction with the topic
     * channel, isall and click class, "a" a NewsAction and "c" a PhotoAction from the channel's
     * URL and db name. Each goes into its channel's index slot, so of two channels sharing an
     * index the later wins.
     */
    public void InitFragment(ChannelBean topicChannel, Class<?> clickNewsClass,String isall){

        InitChannelList();
        for(int i = 0; i < mChannelList.size(); i++){
            ChannelBean channel = mChannelList.get(i);
            BaseNewsAction   action = null;
            if( channel.getType().equals("b") ) {
                action = new NewsBigPicAction(this,channel,0,topicChannel,isall,clickNewsClass);
            }else if( channel.getType().equals("a") ){
                action = new NewsAction(this,channel.getUrl(),channel.getDbname(),0);
            }else if( channel.getType().equals("c") ){
                action = new PhotoAction(this,channel.getUrl(),channel.getDbname(),0);
            }
            mActionList[channel.getIndex()] = action;
        }
    }


    public List<ChannelBean> getListBean(){
        return mChannelList;
    }

    public ArrayList<Fragment> getFragmentList(){
        return fragmentsList;
    }

    /**
     * Looks up this package with no extra flags; on NameNotFoundException it prints the error and
     * returns an empty PackageInfo, so the result is never null.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    /**
     * 检测网络是否可用
     *
     * @return
     */
    public boolean isNetworkConnected() {
        // A network that is still connecting counts as connected; with no active network the
        // result is false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

}
