package com.galsaza.action.newiheartradio;

import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;

/**
 * The iHeartRadio account as the login stored it. (skeleton)
 */
public class IHeartRadioSharedPreference {

    private static final IHeartRadioSharedPreference instance = new IHeartRadioSharedPreference();

    public static IHeartRadioSharedPreference getInstance() {
        return instance;
    }

    public NIHeartRadioGetUserInfoItem getUserInfo() {
        return null;
    }
}
