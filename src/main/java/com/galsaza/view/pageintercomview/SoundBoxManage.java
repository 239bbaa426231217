package com.galsaza.view.pageintercomview;

/**
 * A speaker that the intercom sends to.
 */
public class SoundBoxManage {

    public String ip;
    public String uuid;
    public String name;
    public boolean selected = false;
    /** the speaker's last status line; "" until it answers */
    public String status = "";

    public SoundBoxManage(String ip) {
        this.ip = ip;
    }
}
