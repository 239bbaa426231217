package com.galsaza.view.pagesmsccontent.amazon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.skin.SkinResourcesUtils;

/**
 * Alexa settings of the speaker whose address comes in the extra "ip".
 */
public class AlexaSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(String.format(SkinResourcesUtils.getString(this, 0, "alexa_Settings"), getIntent().getStringExtra("ip")));
        setContentView(view);
    }
}
