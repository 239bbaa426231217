package com.galsaza.view.pagesmsccontent.easylink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galsaza.R;
import com.galsaza.app.WAApplication;
import com.galsaza.view.pagesmsccontent.FragTabUtils;
import com.galsaza.view.pagesmsccontent.amazon.DataInfo;
import com.galsaza.view.pagesmsccontent.amazon.FragAmazonVoice;

/**
 * Adding a speaker to the network: its Alexa page, in link mode.
 */
public class LinkDeviceAddActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        WAApplication.instance.connectSpeaker(this, new Runnable() {
            @Override
            public void run() {
                DataInfo info = new DataInfo();
                info.containerId = R.id.content_container;
                info.deviceItem = WAApplication.instance.currentDevice;
                FragAmazonVoice voice = new FragAmazonVoice();
                voice.setDeviceInfo(info);
                voice.setLinkMode(true);
                showPage(voice, false);
            }
        });
    }

    /** Shows fragment as the link page. */
    public void showPage(Fragment fragment, boolean addToBackStack) {
        FragTabUtils.replace(this, R.id.content_container, fragment, addToBackStack);
    }

    /** The pages ask for permissions through this activity, so the answer is handed on to them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
