/*
 * Persists small pieces of app and account data in two SharedPreferences files and in plain files
 * under a fixed external-storage folder. The constructor chooses both preference file names:
 * app-id and collection data go to prefsName, while the UID and SDK entries go to the file named
 * by the static UID_ING. User values such as u_id and sign are also mirrored into static fields,
 * which loadUser returns when the file cannot be read, so those copies last only for the life of
 * the process.
 */
package com.seldalio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Rms {
    private Context context;
    private String prefsName = null;
    /**
     * Static, so shared by every Rms instance; UID_ING names the preference file used by the UID
     * and SDK-data methods.
     */
    protected static String u_id, sign, UID_ING;

    protected Rms(Context context) {
        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        prefsName = "custompmleg";
        // Only when no device ID is available are the names derived from android_id; otherwise
        // prefsName stays the fixed name and UID_ING keeps whatever an earlier instance set, or
        // null if none did.
        if (telephonyManager.getDeviceId() == null) {
            try {
                UID_ING = Settings.Secure.getString(context.getContentResolver(), "android_id") + "UID_ING";
                prefsName = Settings.Secure.getString(context.getContentResolver(), "android_id") + "custompmleg";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected String loadUid_ing() {
        SharedPreferences prefs = context.getSharedPreferences(UID_ING, Context.MODE_PRIVATE);
        return prefs.getString("UID", null);
    }

    protected void saveSdkData(String name,String s) {
        // Shares the UID_ING file with saveUid_ing, so passing name "UID" overwrites the stored
        // UID.
        SharedPreferences prefs = context.getSharedPreferences(UID_ING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(name);
        editor.putString(name, s);
        editor.commit();
    }
    protected String loadSdkData(String name) {
        SharedPreferences prefs = context.getSharedPreferences(UID_ING, Context.MODE_PRIVATE);
        return prefs.getString(name, null);
    }

    protected void saveUid_ing(String UID){
        SharedPreferences prefs = context.getSharedPreferences(UID_ING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("UID");
        editor.putString("UID", UID);
        editor.commit();
    }
    protected String loadappid(){
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("appid", null);
    }

    protected void saveappid(String appid){
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("appid");
        editor.putString("appid", appid);
        editor.commit();
    }
    //总的在线数据
    protected String loadCollection(){
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString("collection", null);
    }
    protected void saveCollection(JSONObject item){
        // Appends item to the JSON array text under "collection". Once the stored text reaches
        // 10000 characters the old entries are dropped and a fresh one-element array is started,
        // e.g. a 12000-character history becomes just [item].
        String a_ed=loadCollection();
        try {
            if (a_ed!=null && a_ed.length()<10000) {
                Diary.out("collection_ed = "+a_ed.length());
                JSONArray ja = new JSONArray(a_ed);
                ja.put(item);
                a_ed = ja.toString();
            }else{
                JSONArray ja = new JSONArray();
                ja.put(item);
                a_ed = ja.toString();
            }
        } catch (Exception e) {
            // If the stored text is not valid JSON, a_ed keeps that text, so it is written back
            // unchanged and item is not added.
            e.printStackTrace();
        }
        if (null==a_ed) {
            JSONArray ja = new JSONArray();
            ja.put(item);
            a_ed = ja.toString();
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("collection");
        editor.putString("collection", a_ed);
        editor.commit();
    }
    protected void deleteCollection(){
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("collection");
        editor.commit();
    }
    protected void saveUser(String name,String s) {
        try {
            if("u_id".equals(name)) {
                // u_id is kept in three places: the static field, the UID_ING preferences and the
                // file written below.
                Rms.u_id = s;
                saveUid_ing(s);
            }
            else if("sign".equals(name))
                Rms.sign = s;
            // mkdirs on the full path creates the parent folders; the leaf directory is removed again before writing
            File file = new File("/sdcard/seldalio/data_json/" + name);
            file.mkdirs();
            if ( file.exists())
                file.delete();
            // The finally block closes the stream even if write fails; IOExceptions are only
            // logged, so callers get no sign of a failed save.
            FileOutputStream fout = new FileOutputStream(file);
            try {
                fout.write(s.getBytes());
            } finally {
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected String loadUser(String name) {
        try {
            if ( new File("/sdcard/seldalio/data_json/" + name).exists()) {
                FileInputStream fin = new FileInputStream("/sdcard/seldalio/data_json/" + name);
                // available() is taken as the whole file size and one read fills the buffer, which
                // assumes a local file hands back all its bytes at once.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                return EncodingUtils.getString(buffer, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the file is absent or reading threw: only u_id and sign have an in-memory
        // fallback, any other name yields null.
        try {
            if("u_id".equals(name))
                return Rms.u_id;
            if("sign".equals(name))
                return Rms.sign;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    protected void deleteUser(String name) {
        if("u_id".equals(name))
            Rms.u_id = null;
        else if("sign".equals(name))
            Rms.sign = null;

        File file = new File("/sdcard/seldalio/data_json/" + name);
        // Same mkdirs-then-delete step as saveUser, so the parent folders exist afterwards; the
        // UID_ING preference entry written by saveUid_ing is not cleared here.
        file.mkdirs();
        if ( file.exists())
            file.delete();
    }
}
