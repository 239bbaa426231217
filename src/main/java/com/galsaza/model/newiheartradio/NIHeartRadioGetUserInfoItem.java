/*
 * Holds the account kind as the stored preference text, not as a number.
 */
package com.galsaza.model.newiheartradio;

/**
 * The iHeartRadio account; accountType "0" is a free account.
 */
public class NIHeartRadioGetUserInfoItem {

    public String accountType;
}
