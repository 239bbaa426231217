package com.galsaza.view.pagesmsccontent.amazon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.app.WAApplication;
import com.skin.SkinResourcesUtils;

/**
 * The page shown when Alexa is signed out and ready to be set up again on the speaker.
 */
public class FragAmazonAlexaReadyInfo extends Fragment {

    private DataInfo deviceInfo = null;
    private boolean linkMode = false;

    public void setDeviceInfo(DataInfo info) {
        deviceInfo = info;
    }

    public void setLinkMode(boolean linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        String name = deviceInfo == null ? "" : deviceInfo.deviceItem.name;
        view.setText(String.format(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Ready"), name));
        return view;
    }
}
