package com.galsaza.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wave that follows the microphone's volume. (skeleton)
 */
public class VolumeWaveView extends View {

    public VolumeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int colour) {
    }

    public void setVolume(int volume) {
    }

    public void updateAnim(boolean stop) {
    }
}
