/*
 * Wraps the app's default SharedPreferences to store and read the signed-in user's id, user id,
 * mobile number, name and category. Each value has one key, taken from a string resource. Each
 * save writes its one key and commits before returning, and each read gives 0 or null when that
 * key was never saved. SplashScreen treats a null user id as not signed in.
 */
package com.store.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.store.R;

public class Preferences {
    private Context mContext;
    private SharedPreferences prefs;

    public Preferences(Context context) {
        this.mContext = context;
        // The default preferences file for the application, opened once when this object is built
        // and reused by every save and read.
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    //TO SAVE and GET ID VALUE
    public void saveId(int mId) {
        SharedPreferences.Editor edit = prefs.edit();
        // The key is the text of the string resource, so changing that text leaves values saved
        // under the old text unreachable.
        edit.putInt(mContext.getString(R.string.prefs_id), mId);
        // commit writes synchronously, so a read made right after a save, even through a new
        // Preferences, sees the new value.
        edit.commit();
    }

    public int geId() {
        // Returns 0 when no id was saved, which reads the same as a saved 0.
        return prefs.getInt(mContext.getString(R.string.prefs_id), 0);
    }

    //TO SAVE and GET User Id Value
    public void saveUserId(String mId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(mContext.getString(R.string.prefs_user_id), mId);
        edit.commit();
    }

    public String getUserId() {
        // Null means no user id was saved; SplashScreen sends the user to login in that case.
        return prefs.getString(mContext.getString(R.string.prefs_user_id), null);
    }

    //TO SAVE and GET Mobile Number
    public void saveMobileNumber(String mMobileNumber) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(mContext.getString(R.string.prefs_mobile_number), mMobileNumber);
        edit.commit();
    }

    public String getMobileNumber() {
        return prefs.getString(mContext.getString(R.string.prefs_mobile_number), null);
    }

    //TO SAVE and GET User Name
    public void saveUserName(String mName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(mContext.getString(R.string.prefs_usre_name), mName);
        edit.commit();
    }

    public String getUserName() {
        return prefs.getString(mContext.getString(R.string.prefs_usre_name), null);
    }

    //TO SAVE and GET Category
    public void saveCategory(String category) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(mContext.getString(R.string.prefs_category), category);
        edit.commit();
    }

    public String getCategory() {
        return prefs.getString(mContext.getString(R.string.prefs_category), null);
    }
}
