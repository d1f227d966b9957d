/*
 * Reports app activation and next-day retention for installs from the OPPO channel running on OPPO
 * devices, through a lazily created singleton whose gating state lives in static fields. Both
 * public entry points first check channel and manufacturer, then drop installs more than seven
 * calendar days old. Retention also allows one attempt per calendar day per process and needs a
 * privacy-consent time from exactly the previous calendar day. Each path then asks MdidSdkHelper
 * for the OAID in a callback and passes a 64-character OAID to OppoAdDataReturnHelper. Finally it
 * posts a statistics record to the app backend on the UI thread, so the Context passed in must be
 * an Activity.
 */
package com.galbemex.militarynews.utils.oppoAdDataReturn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.dalvivan.common.util.HttpUtil;
import com.example.leancloud_push.PhoneUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.galbemex.militarynews.App;
import com.galbemex.militarynews.MyStatusResponseHandler;
import com.galbemex.militarynews.beans.data.LoginBean;
import com.galbemex.militarynews.utils.Common;
import com.galbemex.militarynews.utils.JUrl;
import com.galbemex.militarynews.utils.SPHelper;
import com.galbemex.militarynews.utils.oppoAdDataReturn.OppoAdDataReturnHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class OppoAdDataReturnUtils {

    public static final String UMENG_EVENT_ACTIVATION = "oppo_upload_activation";//激活event_id
    public static final String UMENG_EVENT_RETAINED = "oppo_upload_retained1";//留存event_id

    public static final String UMENG_PARAM_UPLOAD_SUCCESS = "onUploadSuccess";//激活或留存回调成功参数
    public static final String UMENG_PARAM_UPLOAD_FAILURE = "onUploadFailure";//激活或留存回调失败参数
    public static final String UMENG_PARAM_REQUEST = "request";//开始发送请求参数
    public static final String UMENG_PARAM_REQUEST_SUCCESS = "onResponse";//请求成功参数
    public static final String UMENG_PARAM_REQUEST_FAILURE = "onFailure";//请求失败参数

    /**
     * Constant switch for log(); while it is true every message goes out at error level.
     */
    private static final boolean isPrintLog = true;
    private static final String TAG = "OppoAdDataReturnUtils";
    /**
     * Caches only a passing result. A failed channel or manufacturer check is evaluated again on
     * every call.
     */
    private static boolean isMeetTheConditionValue = false;

    //记录时间用于判断是否重复回传数据
    private static long recordTime = 0;

    //是否已经上传数据到OppoAd平台
    private static boolean isUpload = false;

    private OppoAdDataReturnUtils(){
        // Turns on logging in the helper as well, the first time getInstance() is called.
        OppoAdDataReturnHelper.isPrintLog = true;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and class loading makes
     * that creation happen once.
     */
    private static final class Inner{
        private static final OppoAdDataReturnUtils INSTANCE = new OppoAdDataReturnUtils();
    }

    public static OppoAdDataReturnUtils getInstance(){
        return Inner.INSTANCE;
    }

    /**
     *
     * @param context                   上下文
     * @param adId                      激活的adId
     */
    public void uploadActivation(final Context context, long adId){

        if (!isMeetTheConditions(context)){
            return;
        }

        //判断是否安装日期超过一周
        if (isOverWeek(context)){
            log("\u5df2\u7ecf\u8d85\u8fc7\u4e00\u5468\uff0c\u4e0d\u518d\u8fdb\u884c\u6570\u636e\u56de\u4f20\u4e86");
            return;
        }

        // The parameter is copied into a final local so the anonymous listener below can capture
        // it.
        final long finalAdid = adId;
        // The OAID arrives in the OnSupport callback, so everything after the gate checks runs in
        // that callback.
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                //提前校验数据
                if (idSupplier == null || !idSupplier.isSupported()){
                    // Unsupported devices end here with no log and no upload.
                    return;
                }
                final String oaid = idSupplier.getOAID();

                // toCharArray().length equals the string length, so only an OAID of exactly 64
                // characters goes on.
                if (oaid.toCharArray().length != 64){
                    log("\u83b7\u53d6\u5230\u7684oaid\u7684\u6570\u91cf\u5e94\u4e3a64\u4f4d");
                    return;
                }

                OppoAdDataReturnHelper.uploadActivation(context, finalAdid, oaid, null);
                log("\u6267\u884c\u63a5\u53e3\u4e0a\u62a5\u7edf\u8ba1---\u56de\u4f20\u6fc0\u6d3b" + Thread.currentThread().getName());

                //用于统计的接口请求
                uploadInterfaceStatistics(context, 1, oaid, System.currentTimeMillis());
            }
        });
    }

    /**
     * 用于统计的接口请求
     * @param context  上下文
     */
    private void uploadInterfaceStatistics(final Context context, int event, final String oaid, long oppotime){
        //提交后台统计
        final RequestParams requestParams = new RequestParams();
        // Only code 1 gets the activation label; any other code, such as the 4 used for retention,
        // gets the second label.
        requestParams.add("type", event == 1 ? "\u6fc0\u6d3b" : "\u6b21\u7559");//激活事件
        requestParams.add("oaid", oaid);//oaid

        //uid
        LoginBean loginBean = App.getInst().getLoginBean();
        // uid is optional and is left out when no one is logged in or the bean has no uid.
        if (loginBean != null){
            String uid = loginBean.getUid();
            if (uid != null) {
                requestParams.add("uid", uid);
            }
        }
        // Milliseconds are turned into whole seconds, then cast to int; for example 12,345,678 ms
        // becomes "12345".
        requestParams.add("oppotime", String.valueOf((int)(oppotime / 1000)));//时间戳
        //设备厂商
        requestParams.add("objectid", PhoneUtils.getPhoneManufacturer() != null ? PhoneUtils.getPhoneManufacturer() : "\u672a\u77e5\u8bbe\u5907");

        final AsyncHttpClient client = HttpUtil.getClient();
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("\u65e5\u5fd7\u7edf\u8ba1\u53c2\u6570:" + requestParams.toString());
                // The endpoint is relative to JUrl.SITE.
                client.post(context, JUrl.SITE + "api2.5/oppoad.php", requestParams, new MyStatusResponseHandler() {
                    @Override
                    public void onDataSuccess(int status, String mod, String msg, String obj, JSONObject head) {
                        // Both outcomes are only logged; a failed statistics post is not retried.
                        log("\u8bf7\u6c42\u6210\u529f");
                    }

                    @Override
                    public void onDataFailure(int status, String mod, String msg, String obj, JSONObject head) {
                        log("\u8bf7\u6c42\u5931\u8d25,status=" + status + ",mod=" + mod + ",message=" + msg);
                    }
                });
            }
        });
    }

    /**
     * 统计留存
     * @param context 上下文
     */
    public void uploadRetained(final Context context){

        if (!isMeetTheConditions(context)){
            return;
        }

        //判断安装时间是否超过一周
        if (isOverWeek(context)){
            log("\u5b89\u88c5\u65f6\u95f4\u5df2\u7ecf\u8d85\u8fc7\u4e00\u5468\uff0c\u4e0d\u518d\u8fdb\u884c\u6570\u636e\u56de\u4f20\u4e86");
            return;
        }

        //每天只执行一次
        long current = System.currentTimeMillis();
        // Compares calendar days, not a 24-hour window, so a call just after midnight counts as a
        // new day.
        boolean isSameDay = isOneDay(current, recordTime);
        // isUpload blocks every later call in this process once a retention upload has been
        // dispatched, while the same-day check blocks repeats after an attempt that did not get
        // that far.
        if (isUpload || isSameDay){
            log("\u4eca\u5929\u5df2\u7ecf\u5c1d\u8bd5\u53d1\u9001\u8fc7\u7559\u5b58\u4e86\uff0c" + (isUpload ? "\u53d1\u9001\u6210\u529f" : "\u53d1\u9001\u5931\u8d25"));
            return;
        }

        //记录当前的时间戳
        recordTime = current;

        long acceptPrivacyTime = SPHelper.getInst().getLong("accept_privacy_time", 0);
        // A non-zero stored value is treated as retention already sent.
        long retainedTime = SPHelper.getInst().getLong("key_oppo_ad_data_retained_time", 0);
        //如果未同意隐私协议或者已经发送过留存就不再执行
        if (!isMeetTheConditionsRetained(acceptPrivacyTime, retainedTime)){
            return;
        }

        //如果今天是用户同意隐私协议的次日就发送数据回传
        int day = getBetweenDay(acceptPrivacyTime);
        // The consent must fall on exactly the previous calendar day: consent at 23:50 and a call
        // at 00:10 the next day gives 1, while consent two days back gives 2 and stops here.
        if (day != 1){
            log("\u4e0d\u7b97\u6b21\u65e5");
            return;
        }

        //激活时保存的adId
        String adid = SPHelper.getInst().getString("key_oppo_ad_data_return_adid", null);
        // The adId is stored as a string; a missing value becomes 0, and a non-numeric one makes
        // parseLong throw.
        final long finalAdid = (adid == null ? 0 : Long.parseLong(adid));

        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                //提前校验数据
                if (idSupplier == null || !idSupplier.isSupported()){
                    return;
                }
                final String oaid = idSupplier.getOAID();

                if (oaid.toCharArray().length != 64){

                    log("\u83b7\u53d6\u5230\u7684oaid\u7684\u6570\u91cf\u5e94\u4e3a64\u4f4d");
                    return;
                }

                // The trailing null means no completion callback is given to the helper.
                OppoAdDataReturnHelper.uploadRetainedNextDay(context, finalAdid, oaid, null);

                //已经回传留存
                isUpload = true;

                log("\u6267\u884c\u63a5\u53e3\u4e0a\u62a5\u7edf\u8ba1---\u6b21\u65e5\u7559\u5b58" + Thread.currentThread().getName());

                //用于统计的接口请求
                uploadInterfaceStatistics(context, 4, oaid, System.currentTimeMillis());
            }
        });
    }

    /**
     * Splits both timestamps into year and day-of-year in the default time zone; both must match.
     */
    private boolean isOneDay(long currentTime, long recordTime){
        Date currentDate = new Date(currentTime);
        Date recordDate = new Date(recordTime);

        Calendar currentCalendar = Calendar.getInstance();
        Calendar recordCalendar = Calendar.getInstance();

        currentCalendar.setTime(currentDate);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);

        recordCalendar.setTime(recordDate);
        int recordYear = recordCalendar.get(Calendar.YEAR);
        int recordDayOfYear = recordCalendar.get(Calendar.DAY_OF_YEAR);

        return (currentYear == recordYear) && (currentDayOfYear == recordDayOfYear);

    }

    private boolean isMeetTheConditions(final Context context){

        //如果记载过不再重复判断
        if (isMeetTheConditionValue){
            return true;
        }

        //判断渠道是否为oppo
        String channel = Common.getUmengChannel(context).toUpperCase();
        if (!channel.equals("OPPO")){
            log("\u5f53\u524d\u6e20\u9053\u975eoppo");
            return false;
        }

        //判断是否为OPPO手机
        if (!PhoneUtils.getPhoneManufacturer().equals("OPPO")){
            log("\u5f53\u524d\u8bbe\u5907\u975eoppo\u624b\u673a\uff0c\u4e0d\u80fd\u8fdb\u884c\u6570\u636e\u56de\u4f20");
            return false;
        }

        isMeetTheConditionValue = true;
        return true;
    }

    /**
     * Returns true only when more than seven whole calendar days separate install and today, so
     * day 7 is still allowed.
     */
    private boolean isOverWeek(Context context){
        //安装的时间戳
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        long firstInstallTime = packageInfo.firstInstallTime;

        //安装的时间日期
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        String installDeteStr = sdf.format(new Date(firstInstallTime));

        //现在的时间日期
        String currentDateStr = sdf.format(new Date(System.currentTimeMillis()));

        //计算安装日期和现在日期
        int days = 0;
        try {
            long installTime = sdf.parse(installDeteStr).getTime();
            long currentTime = sdf.parse(currentDateStr).getTime();
            // For example, an install at 22:00 checked three days later at 01:00 gives exactly 3
            // days, not 2.
            days = (int) ((currentTime-installTime)/(1000*3600*24));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing fails, days stays 0 and the install is treated as recent.
        return (days > 7);
    }

    private boolean isMeetTheConditionsRetained(long acceptPrivacyTime, long retainedTime){
        // Zero is the default for a missing preference, so it means consent was never recorded.
        if (acceptPrivacyTime == 0){
            log("\u8fd8\u6ca1\u6709\u540c\u610f\u9690\u79c1\u534f\u8bae");
            return false;
        }else if(retainedTime != 0){
            log("\u5df2\u7ecf\u53d1\u9001\u8fc7\u6b21\u65e5\u7559\u5b58");
            return false;
        }

        return true;
    }

    //获取给定时间戳与现在相差的天数
    //在这个项目中用来检测是否在同意隐私协议的次日
    public int getBetweenDay(long recordTime) {
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        String recordDateStr = sdf.format(new Date(recordTime));

        //现在的时间日期
        String currentDateStr = sdf.format(new Date(System.currentTimeMillis()));

        //计算记录日期和现在日期
        int days = 0;
        try {
            long installTime = sdf.parse(recordDateStr).getTime();
            long currentTime = sdf.parse(currentDateStr).getTime();
            days = (int) ((currentTime-installTime)/(1000*3600*24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    private void log(String msg){
        if (isPrintLog){
            // Uses error level so the messages show under the default logcat filters.
            Log.e(TAG, msg);
        }
    }

}
