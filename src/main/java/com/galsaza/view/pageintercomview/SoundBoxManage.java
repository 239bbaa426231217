package com.galsaza.view.pageintercomview;

/**
 * A speaker that the intercom sends to.
 */
public class SoundBoxManage {

    /** ip */
    public String b;
    /** uuid */
    public String c;
    /** name */
    public String f;
    /** selected */
    public boolean g = false;
    /** the speaker's last status line; "" until it answers */
    public String h = "";

    public SoundBoxManage(String ip) {
        b = ip;
    }
}
