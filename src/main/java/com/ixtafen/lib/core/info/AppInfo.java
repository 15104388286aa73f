/*
 * Records install-time and usage facts for the host app: the version, date, time, channel and UUID
 * saved at first launch, the running version, and a count of distinct days the app was opened.
 * init first reads the running package version. Through the default SharedPreferencesHelper store
 * it then either writes the first-launch values, when none are stored, or loads them. Last, it
 * bumps the active-day counter on a new local date. Most getters return fields filled by init, so
 * it must run first; getDays turns the stored first date back into a timestamp.
 */
package com.ixtafen.lib.core.info;

import static com.ixtafen.lib.core.tools.SharedPreferencesHelper.getValue;
import static com.ixtafen.lib.core.tools.SharedPreferencesHelper.setValue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtafen.lib.core.IxtafenCore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public class AppInfo {
    /**
     * Keys in the default store; the first-launch keys are written together on a first start, and
     * the last-date and active-day keys on each new local date.
     */
    private static final String KEY_FIRST_VERSION_CODE = "ixtafen_sdk_first_version_code";
    private static final String KEY_FIRST_VERSION_NAME = "ixtafen_sdk_first_version_name";
    private static final String KEY_FIRST_TIME = "ixtafen_sdk_first_time";
    private static final String KEY_FIRST_DATE = "ixtafen_sdk_first_date";
    private static final String KEY_LAST_DATE = "ixtafen_sdk_last_date";
    private static final String KEY_FIRST_CHANNEL = "ixtafen_sdk_first_chennel";
    private static final String KEY_UUID = "ixtafen_sdk_uuid";
    private static final String KEY_ACTIVE_DAYS = "ixtafen_sdk_active_days";

    
    private String firstVerName = null;
    private int firstVerCode = 0;
    private Long firstTime = 0L;
    
    private String firstDate = null;;
    private String firstChannel = null;;
    private String uuid = null;;
    
    private String nowVerName = null;
    private int nowVerCode = 0;;
    private boolean isFirstStart = false;;

    /**
     * Parses 'yyyy-MM-dd' as local midnight in the default time zone and returns epoch
     * milliseconds, or 0 when the text does not parse.
     */
    private static long dateToStamp(String date) {
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        simpleDateFormat.applyPattern("yyyy-MM-dd");
        long timeStamp = 0;
        try {
            Date date2 = simpleDateFormat.parse(date);
            if(date2 != null) timeStamp = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Same 'yyyy-MM-dd' form that dateToStamp parses; Calendar months are zero-based, so month
     * index 2 becomes '03'.
     */
    private static String getDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);//获取年份
        int month = calendar.get(Calendar.MONTH) + 1;//获取月份
        int day = calendar.get(Calendar.DATE);//获取日
        return String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, day);
    }

    public AppInfo() {
    }

    /**
     * 首次启动至今的天数
     */
    public int getDays() {
        // Whole days since local midnight of the first date, truncated: 36 hours later is
        // 129,600,000 ms, which divides to 1.5 and returns 1.
        long start = dateToStamp(firstDate);
        long days = System.currentTimeMillis() - start;
        return (int)(days / 1000 / 3600 / 24);
    }

    /**
     * A stored first version code of 0 or less with no stored first date marks a first start. When
     * isNewUser is false, the first version stays 0 and "0" rather than the current one.
     */
    public void init(Context context, boolean isNewUser) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            nowVerCode = packageInfo.versionCode;
            nowVerName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        long now = System.currentTimeMillis();
        String date = getDate();
        int verCode = getValue(KEY_FIRST_VERSION_CODE, 0);
        String verName = getValue(KEY_FIRST_VERSION_NAME, "0");
        String fDate = getValue(KEY_FIRST_DATE, "");
        // The channel and UUID defaults matter only when nothing is stored, and this method
        // persists them only on a first start.
        String fChannel = getValue(KEY_FIRST_CHANNEL, IxtafenCore.getSdkLocalConfig().getChannel());
        long fTime = now;
        String uuid = getValue(KEY_UUID, UUID.randomUUID().toString());
        if (verCode <= 0 && (fDate == null || fDate.isEmpty())) {
            isFirstStart = true;
            if (isNewUser) {
                verCode = nowVerCode;
            }
            if (isNewUser) {
                verName = nowVerName;
            }
            fDate = date;
            fTime = now;
            setValue(KEY_FIRST_VERSION_CODE, verCode);
            setValue(KEY_FIRST_VERSION_NAME, verName);
            setValue(KEY_FIRST_DATE, fDate);
            setValue(KEY_FIRST_TIME, fTime);
            setValue(KEY_FIRST_CHANNEL, fChannel);
            setValue(KEY_UUID, uuid);
        }else {
            // Not a first start: the first launch time comes from the store, or 0 if it was never
            // written.
            fTime = getValue(KEY_FIRST_TIME, 0L);
        }
        firstDate = fDate;
        firstVerCode = verCode;
        firstVerName = verName;
        firstTime = fTime;
        firstChannel = fChannel;
        this.uuid = uuid;

        String lastDate = getValue(KEY_LAST_DATE, "");
        // Two launches on one day add 1; the very first run, with an empty last date, sets the
        // count to 1.
        int activeDays = getValue(KEY_ACTIVE_DAYS, 0);
        if (!Objects.equals(lastDate, date)) {
            setValue(KEY_LAST_DATE, date);
            setValue(KEY_ACTIVE_DAYS, activeDays + 1);
        }
    }

    /**
     * Read from the store, so it includes the increment made in init.
     */
    public int getActiveDays() {
        return getValue(KEY_ACTIVE_DAYS, 0);
    }

    public String getFirstChannel() {
        return firstChannel;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public Long getFirstTime() {
        return firstTime;
    }

    public int getFirstVerCode() {
        return firstVerCode;
    }

    public String getFirstVerName() {
        return firstVerName;
    }

    public String getNowChannel() {
        return IxtafenCore.getChannel();
    }

    public int getNowVerCode() {
        return nowVerCode;
    }

    public String getNowVerName() {
        return nowVerName;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isFirstStart() {
        return isFirstStart;
    }

    /**
     * After a first start with isNewUser false the stored code is 0, so this is false unless the
     * running code is also 0.
     */
    public boolean isNewUser() {
        return firstVerCode == nowVerCode;
    }
}
