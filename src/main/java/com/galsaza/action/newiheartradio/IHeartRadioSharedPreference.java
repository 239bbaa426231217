/*
 * Reads the stored iHeartRadio account kind back from the app's private preferences and wraps it
 * in a user-info item. One shared instance serves every caller. It reads through the application
 * object, so it works only after that object's onCreate has set it.
 */
package com.galsaza.action.newiheartradio;

import android.content.Context;

import com.galsaza.app.WAApplication;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;

/**
 * The iHeartRadio account as the login stored it: SharedPreferences PREFS, key ACCOUNT_TYPE.
 */
public class IHeartRadioSharedPreference {

    public static final String PREFS = "iheartradio_user";
    public static final String ACCOUNT_TYPE = "accountType";

    private static final IHeartRadioSharedPreference instance = new IHeartRadioSharedPreference();

    public static IHeartRadioSharedPreference getInstance() {
        return instance;
    }

    /** The stored user info, or null when no login stored one. */
    public NIHeartRadioGetUserInfoItem getUserInfo() {
        String accountType = WAApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ACCOUNT_TYPE, null);
        // A missing key means no account was stored, so callers must check for null before reading
        // accountType.
        if (accountType == null) {
            return null;
        }
        NIHeartRadioGetUserInfoItem item = new NIHeartRadioGetUserInfoItem();
        item.accountType = accountType;
        return item;
    }
}
