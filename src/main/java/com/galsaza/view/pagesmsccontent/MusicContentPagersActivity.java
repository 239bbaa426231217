package com.galsaza.view.pagesmsccontent;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.galsaza.R;
import com.galsaza.app.WAApplication;
import com.galsaza.view.pagesmsccontent.amazon.DataInfo;
import com.galsaza.view.pagesmsccontent.amazon.FragAmazonVoice;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioBase;
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.IHeartRadioMyStations;
import com.skin.SkinResourcesUtils;

/**
 * The launcher: content pages of the current speaker, My Stations first.
 */
public class MusicContentPagersActivity extends FragmentActivity implements IHeartRadioBase.PageHost {

    public static final int MENU_ALEXA = Menu.FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        WAApplication.instance.connectSpeaker(this, new Runnable() {
            @Override
            public void run() {
                IHeartRadioMyStations myStations = new IHeartRadioMyStations();
                myStations.setPageHost(MusicContentPagersActivity.this);
                FragTabUtils.replace(MusicContentPagersActivity.this, R.id.content_container, myStations, false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ALEXA, Menu.NONE, SkinResourcesUtils.getString(this, 0, "menu_alexa"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ALEXA && WAApplication.instance.currentDevice != null) {
            DataInfo info = new DataInfo();
            info.containerId = R.id.content_container;
            info.deviceItem = WAApplication.instance.currentDevice;
            FragAmazonVoice voice = new FragAmazonVoice();
            voice.setDeviceInfo(info);
            voice.setNavType(1);
            FragTabUtils.replace(this, R.id.content_container, voice, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back one page; finishes when there is none. */
    public void goBack(boolean animate) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    /** Closes the content pages back to the first. */
    public void closePages(boolean animate) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** The pages ask for permissions through this activity, so the answer is handed on to them. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public int getContainerId() {
        return R.id.content_container;
    }
}
