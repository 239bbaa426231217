package com.galsaza.view.pagesmsccontent.easylink.direct_ez_android_o;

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
 * Asks the user to switch the phone back to the network that the speaker joins.
 */
public class FragDirectSwitchNetwork_Android_O extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText(SkinResourcesUtils.getString(WAApplication.instance, 0, "direct_switch_network"));
        return view;
    }
}
