/*
 * Runs a press-and-hold voice page for one device: two touch areas record from the phone
 * microphone through the shared InterComRecord and InterComSender singletons, while buttons handle
 * sign-out, back navigation and a settings screen. ACTION_DOWN asks the sender for the device. One
 * of three socket callbacks then starts the recorder or closes the send, and ACTION_UP, an outside
 * move or ACTION_CANCEL stops, cancels or ends the send. The flags recording, released and
 * deviceAcquired are shared between the touch handler, the callbacks and a 30-second TimeCountDown
 * that shows remaining seconds and calls stopRecording when it finishes. Screen updates go through
 * uiHandler on the main looper as messages 2, 3 and 4. While resumed, the page also listens on
 * EventBus for status messages about its device's uuid and animates animView. setDeviceInfo must
 * be called before onCreateView, because initSoundBoxes dereferences deviceInfo.
 */
package com.galsaza.view.pagesmsccontent.amazon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skin.FontUtil;
import com.skin.SkinResourcesUtils;
import com.galsaza.R;
import com.galsaza.action.amazon.AmazonRequestAction;
import com.galsaza.action.log.print_log.LogsUtil;
import com.galsaza.app.IInitView;
import com.galsaza.app.WAApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.alexa.AlexaStatusMessage;
import com.galsaza.service.WAUpnpDeviceManager;
import com.galsaza.utils.StringUtils;
import com.galsaza.utils.okhttp.IOkHttpRequestCallback;
import com.galsaza.view.custom_view.VolumeWaveView;
import com.galsaza.view.dlg.MessageDialog;
import com.galsaza.view.pageintercomview.ISocketStatusCallback;
import com.galsaza.view.pageintercomview.InterComRecord;
import com.galsaza.view.pageintercomview.InterComSender;
import com.galsaza.view.pageintercomview.SoundBoxManage;
import com.galsaza.view.pagesmsccontent.FragTabUtils;
import com.galsaza.view.pagesmsccontent.MusicContentPagersActivity;
import com.galsaza.view.pagesmsccontent.RUDY_ViewPagerCompat;
import com.galsaza.view.pagesmsccontent.easylink.LinkDeviceAddActivity;
import com.galsaza.view.pagesmsccontent.easylink.direct_ez_android_o.FragDirectSwitchNetwork_Android_O;
import com.galsaza.view.pagesmsccontent.newiheartradio.utils.NIheartRadioDialogUtils;

import config.GlobalConstant;
import config.GlobalUIConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Amazon Voice Fragment
 */
public class FragAmazonVoice extends Fragment implements IInitView {

    /**
     * Inflated in onCreateView. initViews looks every view up through it, and applyTheme sets its
     * background without a null check, so refreshSkin must not run before the view exists.
     */
    private View rootView = null;
    private TextView deviceNameText = null;
    private TextView hintText = null;
    /**
     * Holds deviceItem (ip, uuid, alias, name) and containerId. signOut and initSoundBoxes read it
     * without null checks, while the name block, the settings click and onAlexaStatusMessage
     * tolerate null.
     */
    private DataInfo deviceInfo = null;
    /**
     * Switches goBack between the link-flow branch and the navType branch, and is handed on
     * unchanged to the page that replaces this one after sign-out.
     */
    private boolean linkMode = false;
    /**
     * Evaluated when the fragment object is built and applied to nextButton only in initViews, so
     * setBackLabel has an effect only if called before onCreateView.
     */
    private String backLabel = SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Back");

    /**
     * Read only by goBack outside link mode: 1 calls goBack on MusicContentPagersActivity, 2
     * closes its pages or finishes another activity, 0 pops the tab stack, and any other value
     * does nothing.
     */
    private int navType = 1;

    public void setDeviceInfo(DataInfo item) {
        deviceInfo = item;
    }

    public void setLinkMode(boolean arg)
    {
        linkMode = arg;
    }
    public boolean isLinkMode() {return this.linkMode;}

    public void setBackLabel(String label) {backLabel = label;}

    /** 设置NavType **/
    public void setNavType(int navType)
    {
        this.navType = navType;
    }

    /** UI */
    private Button nextButton;
    private Button prevButton;
    private ImageView speakIcon;
    /**
     * The two touch targets. Their ids, btnlayout1 and btnlayout2, set selectedPosition to 0 or 1
     * on every touch event.
     */
    RelativeLayout layoutBtn1;
    RelativeLayout layoutBtn2;
    private ImageView microphoneIcon;
    private TextView statusText = null;

    /** Record - Send */
    private List<SoundBoxManage> soundBoxes = null;
    /**
     * Taken from the application in initViews rather than from the fragment's context.
     * updateIconColors needs it, so it must be set before the first updateIconColors call.
     */
    private Resources resources = null;
    /**
     * Both are process-wide singletons assigned in initRecorders, so state set on them here (send
     * type, page, sound boxes) is shared with any other user of the same instances.
     */
    private InterComRecord recorder = null;
    private InterComSender sender = null;
    /**
     * True from ACTION_DOWN until the press ends, moves out or is cancelled, or stopRecording
     * runs. It is pushed to the recorder before each start, stop or cancel, and TimeCountDown
     * checks it on every tick and at the end.
     */
    private boolean recording = false;
    /**
     * False only while a press that passed hasActiveDevice is live. ACTION_UP reports success only
     * when this is still false and a sender callback has set deviceAcquired.
     */
    private boolean released = true;
    private boolean deviceAcquired = false;

    /** Timer */
    private TimeCountDown countDown = null;
    /**
     * Last millisUntilFinished seen by TimeCountDown.onTick. ACTION_UP uses 30000 minus this value
     * as the elapsed hold time for the first button.
     */
    private long remainingMillis = 0;

    /**
     * Doubles as the send type given to the sender and the recorder: 0 for btnlayout1 or any other
     * view, 1 for btnlayout2.
     */
    private int selectedPosition = 0;
    /**
     * Both are recomputed on each ACTION_DOWN on the second button. allLineIn is true when every
     * sound box's device reports mode "LINE-IN", and anyLineIn when at least one does. With the
     * single entry built by initSoundBoxes the two are equal.
     */
    private boolean allLineIn = false;
    private boolean anyLineIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The runtime RECORD_AUDIO request is made only on API 23 and above, through the activity
        // with request code 2. Earlier versions rely on the install-time permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogsUtil.log("AMAZON-ALEXA", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.M");
            int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
            if (result != PackageManager.PERMISSION_GRANTED) {
                LogsUtil.log("AMAZON-ALEXA", "!= PackageManager.PERMISSION_GRANTED");
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        2);
            } else {
                LogsUtil.log("AMAZON-ALEXA", "== PackageManager.PERMISSION_GRANTED");
            }
        } else {
            LogsUtil.log("AMAZON-ALEXA", "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
        }

    }

    /**
     * Only logs the outcome for request code 2. A denial does not disable the touch areas, so the
     * page keeps working and any recording failure surfaces later.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogsUtil.log("AMAZON-ALEXA", "onRequestPermissionsResult " + requestCode);
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogsUtil.log("AMAZON-ALEXA", "Permission Granted ");
                } else {
                    LogsUtil.log("AMAZON-ALEXA", "Permission Denied ");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent. initViews must run before initListeners, which attaches
        // listeners to the views it found, and refreshSkin runs last so it can colour them.
        rootView = inflater.inflate(R.layout.frag_amazon_voice, null);
        initViews();
        initListeners();
        refreshSkin();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews()
    {
        // initViews also assigns settingIcon, animView and volumeWave, which are declared near the
        // end of the class.
        resources = WAApplication.instance.getResources();

        nextButton = (Button)rootView.findViewById(R.id.vbtn_next);
        prevButton = (Button)rootView.findViewById(R.id.vbtn_prev);
        deviceNameText = (TextView)rootView.findViewById(R.id.device_name);
        hintText = (TextView)rootView.findViewById(R.id.vtxt2);
        settingIcon = (ImageView) rootView.findViewById(R.id.alexa_setting);

        animView = rootView.findViewById(R.id.view_anim);
        volumeWave = (VolumeWaveView)rootView.findViewById(R.id.vwave);

        prevButton.setText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Sign_Out"));
        layoutBtn1 = (RelativeLayout) rootView.findViewById(R.id.btnlayout1);
        layoutBtn2 = (RelativeLayout) rootView.findViewById(R.id.btnlayout2);
        speakIcon = (ImageView)rootView.findViewById(R.id.vimg2_1);
        microphoneIcon = (ImageView)rootView.findViewById(R.id.vimg2_2);
        statusText = (TextView)rootView.findViewById(R.id.vtxt1);

        // The wave colour comes from a fixed color resource, not from GlobalUIConfig, so
        // applyTheme does not change it.
        volumeWave.setPaintColor(resources.getColor(R.color.color_33fffe));

        // The name block tolerates a null deviceInfo. When the alias is empty, the name is shown
        // instead.
        if(deviceInfo!=null) {
            String alsName = deviceInfo.deviceItem.alias;
            if(StringUtils.isEmpty(alsName)){
                alsName = deviceInfo.deviceItem.name;
            }

            if(deviceNameText !=null)
                FontUtil.setText(deviceNameText, alsName, 0);
        }

        FontUtil.setText(nextButton, backLabel, 0);
        // Runs after resources, speakIcon and microphoneIcon are assigned, because
        // updateIconColors dereferences all three.
        updateIconColors(false);

        // initSoundBoxes reads deviceInfo.deviceItem without a null check, so setDeviceInfo must be
        // called before the view is created.
        initSoundBoxes();
        initRecorders();

    }

    public void initListeners()
    {
        // Both layouts share one touch listener, which tells them apart by view id. Clickable is
        // set so that each layout receives the full touch sequence.
        layoutBtn1.setClickable(true);
        layoutBtn2.setClickable(true);
        layoutBtn1.setOnTouchListener(touchListener);
        layoutBtn2.setOnTouchListener(touchListener);
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        // The settings icon is optional in the layout, so it gets a listener only when found.
        if(settingIcon!= null)
            settingIcon.setOnClickListener(clickListener);
    }

    /**
     * Matches the clicked view against fields by identity, so these fields must be the very views
     * attached in initListeners.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == prevButton)
            {
                showSignOutDialog();
            }
            else if(view == nextButton)
            {
                goBack();
            }else if(view == settingIcon){
                if(deviceInfo != null) {
                    // Passes deviceInfo.deviceItem.ip under the extra key "ip". Nothing happens
                    // without deviceInfo.
                    startActivity(new Intent(getActivity(),AlexaSettingsActivity.class).putExtra("ip", deviceInfo.deviceItem.ip));
                }
            }
        }
    };

    /**
     * Does nothing once the fragment is detached, because every branch needs getActivity().
     */
    private void goBack()
    {
        if(getActivity() != null)
        {
            if(isLinkMode())
            {
                // In link mode the back button acts only inside LinkDeviceAddActivity. Depending
                // on WAApplication.instance.speakerJoined it either finishes that activity or
                // switches to FragDirectSwitchNetwork_Android_O.
                if(getActivity() instanceof LinkDeviceAddActivity)
                {
                    if(WAApplication.instance.speakerJoined)
                    {
                        getActivity().finish();
                    }
                    else
                    {
                        FragDirectSwitchNetwork_Android_O fragment = new FragDirectSwitchNetwork_Android_O();
                        ((LinkDeviceAddActivity)getActivity()).showPage(fragment, false);
                    }
                }
            }
            else
            {
                // navType picks how far back the page goes. For example, navType 2 inside
                // MusicContentPagersActivity calls closePages(true), and outside it finishes the
                // host activity.
                if(navType == 1)
                {
                    if(getActivity() instanceof MusicContentPagersActivity)
                        ((MusicContentPagersActivity)getActivity()).goBack(true);
                }
                else if(navType == 2)
                {
                    if(getActivity() instanceof MusicContentPagersActivity)
                        ((MusicContentPagersActivity)getActivity()).closePages(true);
                    else
                        getActivity().finish();
                }
                else if(navType == 0)  {
                    FragTabUtils.popBack(getActivity());
                }
            }
        }
    }

    /**
     * Confirming runs signOut before the dialog is dismissed. Cancelling only dismisses it.
     */
    private void showSignOutDialog() {
        NIheartRadioDialogUtils.showDialog(getActivity(), SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Sign_Out"), SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Would_you_like_to_Sign_Out_"), SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Cancel"), SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Sign_Out"), new MessageDialog.MessageDlgClickListener() {
            @Override
            public void onCancel() {
                NIheartRadioDialogUtils.dismissDialog();
            }

            @Override
            public void onConfirm() {
                signOut();
                NIheartRadioDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Shows a progress dialog, then sends the logout request for deviceInfo.deviceItem. The
     * request sits inside the uiHandler null check together with the timeout post, and uiHandler
     * is assigned when the fragment is built.
     */
    private void signOut() {
        String waitingMsg = SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Logging_out___");
        WAApplication.instance.showProgressDialog(getActivity(), true, waitingMsg);
    
        if (uiHandler != null)
        {
            // This fallback hides the progress dialog after 20000 ms even when neither logout
            // callback arrives.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WAApplication.instance.showProgressDialog(getActivity(), false, null);
                }
            }, 20000);

        // On success the page in deviceInfo.containerId is replaced by FragAmazonAlexaReadyInfo
        // with the same deviceInfo and link mode. The replacement is posted to the main thread and
        // skipped if the fragment has been detached meanwhile.
        AmazonRequestAction.alexaLogOut(deviceInfo.deviceItem, new IOkHttpRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                LogsUtil.log("AMAZON-ALEXA", "alexaLogOut success");
                WAApplication.instance.showProgressDialog(getActivity(), false, null);

                    if (uiHandler != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    FragAmazonAlexaReadyInfo frag = new FragAmazonAlexaReadyInfo();
                                    frag.setDeviceInfo(deviceInfo);
                                    frag.setLinkMode(isLinkMode());
                                    FragTabUtils.replace(getActivity(), deviceInfo.containerId, frag, false);
                                }

                            }
                        });
                    }

            }

            @Override
            public void onFailure(Exception error) {
                // On failure the progress dialog is hidden and a toast with a fixed text is shown.
                // The page stays as it is.
                LogsUtil.log("AMAZON-ALEXA", "AmazonVoice alexaLogOut onFailure ");
                WAApplication.instance.showToast(getActivity(), true, "Code = -1004");
                WAApplication.instance.showProgressDialog(getActivity(), false, null);
            }
        });
        }
    }

    /**
     * false selects the normal colours, and true the pressed ones. If tinting returns null, the
     * previous image is kept.
     */
    private void updateIconColors(boolean pressed) {
        int backgroundColor = 0; int microphoneColor = 0;
        if (pressed) {
            backgroundColor = GlobalUIConfig.buttonPressedColor;
            microphoneColor = GlobalUIConfig.microphonePressedColor;
        } else {
            backgroundColor = GlobalUIConfig.buttonColor;
            microphoneColor = GlobalUIConfig.textColor;
        }

        // Each call loads the drawables again and tints a copy, so the normal and pressed looks
        // can alternate without altering the shared resource.
        Drawable drawable1 = resources.getDrawable(R.drawable.sourcemanage_alexa_speak_bg);
        Drawable drawable2 = SkinResourcesUtils.tintedCopy(WAApplication.instance, drawable1, backgroundColor);
        if (drawable2 != null) {
            speakIcon.setImageDrawable(drawable2);
        }

        drawable1 = resources.getDrawable(R.drawable.sourcemanage_alexa_speak_microphone);
        drawable2 = SkinResourcesUtils.tintedCopy(WAApplication.instance, drawable1, microphoneColor);
        if (drawable2 != null) {
            microphoneIcon.setImageDrawable(drawable2);
        }
    }

    /**
     * Only state2 takes effect. ACTION_DOWN on the first button passes false, which disables
     * layoutBtn2 and keeps the normal colours. On the second button it passes true, which keeps
     * layoutBtn2 enabled with pressed colours.
     */
    private void updateSpeakState(boolean state1, boolean state2) {
        layoutBtn2.setEnabled(state2);
        updateIconColors(state2);
    }

    /**
     * Re-enables layoutBtn2 and restores the normal icon colours. ACTION_UP, ACTION_CANCEL,
     * ACTION_OUTSIDE and stopRecording call it.
     */
    private void resetButtonState() {
        layoutBtn2.setEnabled(true);
        updateIconColors(false);
    }

    /**
     * Returns true when any sound box status contains "FREE". When the list is non-empty but none
     * is free, it also cancels and drops the countdown. A null or empty list returns false without
     * touching the timer.
     */
    private boolean hasFreeDevice() {
        boolean ret = false;

        if(soundBoxes != null && soundBoxes.size() > 0) {
            for(int i = 0; i < soundBoxes.size(); i++) {
                if(soundBoxes.get(i).status.contains("FREE")) {
                    ret = true;
                    break;
                }
            }
            if(!ret) {
                if (countDown != null) {
                    countDown.cancel();
                    countDown = null;
                }
            }
        }

        return ret;
    }

    /**
     * Called from the three sender callbacks. sbm is matched by ip, and a null sbm changes
     * nothing.
     */
    private void updateDeviceStatus(SoundBoxManage sbm) {

        if(sbm == null)
            return;

        SoundBoxManage temp = null;
        for(int i = 0; i < soundBoxes.size(); i++) {
            temp = soundBoxes.get(i);
            // Copies the status only onto the first selected entry with a matching ip.
            if(temp != null && temp.selected && temp.ip.equals(sbm.ip)) {
                temp.status = sbm.status;
                soundBoxes.set(i, temp);
                break;
            }
        }

        // Called for its side effect: after a busy or no-memory status is copied in, no box is
        // FREE, so the countdown is cancelled.
        if(!hasFreeDevice())
            return;

    }

    /**
     * Clearing the status makes hasFreeDevice false until a socket callback reports again.
     */
    private void clearDeviceStatus() {
        if(soundBoxes != null && soundBoxes.size() > 0) {
            SoundBoxManage temp = null;
            for(int i = 0; i < soundBoxes.size(); i++) {
                temp = soundBoxes.get(i);
                if(temp != null) {
                    temp.status = "";
                    soundBoxes.set(i, temp);
                }
            }
        }
    }

    /**
     * Compares the straight-line distance from (x, y) to (cx, cy) with the radius, strictly. For
     * example, centre (100, 50), radius 50 and point (130, 90) give distances 30 and 40 and r =
     * 50, which is not less than 50, so the point is outside.
     */
    public boolean isWithinRadius(double x, double y, int cx, int cy, int radius) {
        double dX = 0;
        double dY = 0;
        double r = 0;

        dX = (x > cx) ? x - cx : cx - x;
        dY = (y > cy) ? y - cy : cy - y;

        dX = dX * dX;
        dY = dY * dY;

        r = Math.sqrt(dX + dY);

        return r < radius;
    }


    /**
     * Returns true for every event, so both layouts consume their touches.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (v.getId()) {
                case R.id.btnlayout1: {
                    selectedPosition = 0;
                }
                break;
                case R.id.btnlayout2: {
                    selectedPosition = 1;
                }
                break;
                default: {
                    selectedPosition = 0;
                }
                break;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // This static flag stops the pager from swiping during a press, and ACTION_UP
                    // sets it back to true.
                    RUDY_ViewPagerCompat.bScrollLeftRight = false;
                    LogsUtil.log("AMAZON-ALEXA", "ACTION_DOWN: " + System.currentTimeMillis());
                    // Sends message 4 with stop true to volumeWave.updateAnim as the press begins.
                    // A successful release later sends false.
                    sendWaveStop(true);
                    if (hasActiveDevice()) {
                        switch (selectedPosition) {
                            case 0: {
                                updateSpeakState(true, false);
                            }
                            break;
                            case 1: {
                                updateSpeakState(false, true);
                            }
                            break;
                        }

                        // Set before requestSend, so a callback that arrives later reads the state
                        // of the current press.
                        recording = true;
                        released = false;

                        if (sender != null) {
                            if (selectedPosition == 1) {
                                boolean flag = true;
                                // Line-in scan example: with two boxes, one in "LINE-IN" and one
                                // not, anyLineIn is true and allLineIn false, so the unplug toast
                                // shows and sending still proceeds.
                                anyLineIn = false;
                                for(int i = 0; i < soundBoxes.size(); i++) {
                                    SoundBoxManage item = soundBoxes.get(i);
                                    DeviceItem deviceItem = WAUpnpDeviceManager.getInstance().getDevice(item.uuid);
                                    String mode = deviceItem.status.getMode();
                                    if (mode.equals("LINE-IN")) {
                                        anyLineIn = true;
                                    } else {
                                        flag = false;
                                    }
                                }
                                allLineIn = flag;
                                if(anyLineIn){
                                    WAApplication.instance.showToast(getActivity(), true,
                                            SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_To_talk_to_me__please_unplug_the_audio_cable_"),
                                            Gravity.CENTER);
                                }
                            }
                            // The sound boxes and the send type must be set on the shared sender
                            // before requestSend, which takes them into account.
                            sender.setSoundBoxes(soundBoxes);
                            LogsUtil.log("AMAZON-ALEXA", "sendType: " + selectedPosition);
                            sender.setSendType(selectedPosition);
                            // All three outcomes set deviceAcquired, so ACTION_UP treats the
                            // gesture as answered. Only the FREE outcome starts the recorder. Busy
                            // and no-memory call sender.closeSend() instead.
                            sender.requestSend(new ISocketStatusCallback() {
                                public void onFree(SoundBoxManage sbm) {
                                    LogsUtil.log("AMAZON-ALEXA", "onFree record");
                                    deviceAcquired = true;
                                    updateDeviceStatus(sbm);
                                    // The recorder is configured with the send type, this fragment
                                    // and the current recording flag before startRecord() starts
                                    // it. The flag is read at callback time, so a release that came
                                    // first passes false.
                                    recorder.setSendType(selectedPosition);
                                    recorder.setPage(FragAmazonVoice.this);
                                    recorder.setRecording(recording);
                                    recorder.startRecord();
                                    // When every box of the second button is on line-in, the
                                    // recorder still starts but nothing is sent to the device.
                                    if (selectedPosition == 1) {
                                        if (!allLineIn) {
                                            sender.startSend(sbm);
                                        }
                                    } else {
                                        sender.startSend(sbm);
                                    }
                                }

                                public void onBusy(SoundBoxManage sbm) {
                                    LogsUtil.log("AMAZON-ALEXA", " onBusy...");
                                    deviceAcquired = true;
                                    updateDeviceStatus(sbm);
                                    uiHandler.sendEmptyMessage(1);
                                    sender.closeSend();
                                }

                                public void onNoMemory(SoundBoxManage sbm) {
                                    LogsUtil.log("AMAZON-ALEXA", " onNoMemory...");
                                    deviceAcquired = true;
                                    updateDeviceStatus(sbm);
                                    uiHandler.sendEmptyMessage(1);
                                    sender.closeSend();
                                }
                            });
                            // When all devices are on line-in, the second button starts no timer
                            // and sends no refresh. The FREE callback below also skips
                            // sender.startSend(sbm) in that case.
                            boolean ok = true;
                            if (selectedPosition == 1 && allLineIn) {
                                ok = false;
                            }
                            if (ok) {
                                uiHandler.sendEmptyMessage(1);
                                // Restarts the timer for a 30000 ms hold with 1000 ms ticks,
                                // cancelling any timer left from before, so only one TimeCountDown
                                // is active at a time.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (countDown != null) {
                                            countDown.cancel();
                                            countDown = null;
                                        }
                                        countDown = new TimeCountDown(30000, 1000);
                                        countDown.start();
                                    }
                                });
                            }
                        }
                    }

                }
                break;
                case MotionEvent.ACTION_UP: {
                    RUDY_ViewPagerCompat.bScrollLeftRight = true;
                    LogsUtil.log("AMAZON-ALEXA", "updateTimeUI ACTION_UP...");
                    // Evaluated before the flags are reset. A press that moved outside the first
                    // button has already set released to true, so it is not reported as sent even
                    // though the send is ended below.
                    boolean validMess = !released && deviceAcquired;

                    recording = false;
                    resetButtonState();
                    clearDeviceStatus();
                    uiHandler.sendEmptyMessage(1);
                    if (countDown != null) {
                        countDown.cancel();
                        countDown = null;
                    }

                    // Every release stops the recorder first. Whether the clip counts as sent is
                    // decided afterwards.
                    recorder.setRecording(recording);
                    recorder.stopRecord();
                    if (validMess) {
                        if (selectedPosition == 0) {
                            // A hold of up to one second on the first button counts as too short.
                            // For example, if the last tick reported 29000 ms left, 30000 − 29000
                            // = 1000 ≤ 1000, so the clip is cancelled. At 28000 left, 2000 > 1000,
                            // so it is reported as sent.
                            if (30000 - remainingMillis <= 1000) {
                                LogsUtil.log("AMAZON-ALEXA", "updateTimeUI AudioInfoItem.count_down_time - mRecordTimeCount <= AudioInfoItem.count_pre_time...");
                                recorder.setRecording(recording);
                                recorder.cancelRecord();
                                // The zero volume is posted 10 ms later, and the UI thread sleeps
                                // 10 ms before cancelSend, so the recorder's cancel goes ahead of
                                // the sender's.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendVolumeMessage(0);
                                    }
                                }, 10);
                                try {
                                    Thread.sleep(10);
                                    if (sender != null) {
                                        sender.cancelSend();
                                    }
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendStatusText("");
                                        }
                                    }, 1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // a recording too short to send ends the gesture here
                                released = true;
                                deviceAcquired = false;
                                // Leaving the switch here skips the endSend thread below, so a
                                // too-short clip ends with cancelSend only.
                                break;
                            } else {
                                LogsUtil.log("AMAZON-ALEXA", "updateTimeUI Message Sent...");
                                sendVolumeMessage(0);
                                sendWaveStop(false);
                                sendStatusText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Send_success"));
                            }
                        } else {
                            LogsUtil.log("AMAZON-ALEXA", "updateTimeUI Message Sent...");
                            sendVolumeMessage(0);
                            sendWaveStop(false);
                            sendStatusText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Send_success"));
                        }
                    }
                    // Resetting both flags makes a later ACTION_UP in the same gesture report
                    // nothing.
                    released = true;
                    deviceAcquired = false;
                    try {
                        Thread.sleep(10);
                        if (sender != null) {
                            // sender.endSend() runs on a new thread, so the touch handler on the UI
                            // thread does not wait for it.
                            new Thread() {
                                @Override
                                public void run() {
                                    sender.endSend();
                                }
                            }.start();
                        }
                        if(uiHandler != null) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendStatusText("");
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                // The distance check uses layoutBtn2's size for either button, with a radius of
                // half its height. The coordinates are relative to the touched view, and only the
                // first button cancels on leaving that circle.
                case MotionEvent.ACTION_MOVE: {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int cx = layoutBtn2.getWidth() / 2;
                    int cy = layoutBtn2.getHeight() / 2;
                    boolean isInside = isWithinRadius(x, y, cx, cy, cy);
                    if (!isInside && selectedPosition != 1) {
                        recording = false;
                        released = true;
                        sendVolumeMessage(0);
                        if (countDown != null) {
                            countDown.cancel();
                            countDown = null;
                        }
                        // The cancel text shows at once and is cleared 1000 ms later. Recorder and
                        // sender are both cancelled, not ended.
                        sendStatusText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Cancel"));
                        recorder.setRecording(recording);
                        recorder.cancelRecord();
                        try {
                            Thread.sleep(10);
                            if (sender != null) {
                                sender.cancelSend();
                            }
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendStatusText("");
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL: {
                    // The second button ignores ACTION_CANCEL, so only a first-button press is
                    // torn down here.
                    if (selectedPosition != 1) {
                        resetButtonState();
                        recording = false;
                        if (countDown != null) {
                            countDown.cancel();
                            countDown = null;
                        }
                        // The cancel text appears only if the press was still live, so it is not
                        // repeated after a move-out cancellation.
                        if (!released) {
                            sendStatusText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Cancel"));
                        }
                        released = true;
                        deviceAcquired = false;
                        recorder.setRecording(recording);
                        recorder.cancelRecord();
                        try {
                            if (sender != null) {
                                sender.cancelSend();
                            }
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendStatusText("");
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
                // Only restores the button look. Recording state is left to the other actions.
                case MotionEvent.ACTION_OUTSIDE: {
                    resetButtonState();
                }
                break;
            }
            return true;
        }
    };

    /** 刷新皮肤 **/
    public void refreshSkin()
    {
        applyTheme();
    }

    /**
     * Applies GlobalUIConfig colours to the texts and tints both button backgrounds with a
     * normal/pressed colour pair. The page background is a solid colour or an image, depending on
     * GlobalConstant.solidBackground.
     */
    private void applyTheme()
    {

        if(statusText != null)
        {
            statusText.setTextColor(GlobalUIConfig.textColor);
        }

        if(hintText !=null)
        {
            hintText.setTextColor(GlobalUIConfig.textColor);
            hintText.setText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Press_and_hold_the_Alexa_icon_to_say_a_command__Release_the_button_once_you_have_finished_spea"));
        }
        // The drawables are wrapped before tinting, so the tint applies to the wrapper used by
        // this button.
        Drawable btnBk = WAApplication.instance.getResources().getDrawable(R.drawable.alexa_button1);
        btnBk = SkinResourcesUtils.wrap(btnBk);
        btnBk = SkinResourcesUtils.tint(btnBk, SkinResourcesUtils.pressedColors(GlobalUIConfig.buttonColor, GlobalUIConfig.buttonPressedColor));
        if(prevButton !=null)
            prevButton.setBackground(btnBk);

        Drawable btnBkNew  = WAApplication.instance.getResources().getDrawable(R.drawable.alexa_button2);
        btnBkNew = SkinResourcesUtils.wrap(btnBkNew);
        btnBkNew = SkinResourcesUtils.tint(btnBkNew, SkinResourcesUtils.pressedColors(GlobalUIConfig.buttonColor, GlobalUIConfig.buttonPressedColor));
        if(nextButton!=null && btnBkNew != null)
        {
            nextButton.setBackground(btnBkNew);
            nextButton.setTextColor(GlobalUIConfig.buttonColor);
        }

        if (GlobalConstant.solidBackground) {
            rootView.setBackgroundColor(GlobalUIConfig.pageBackgroundColor);
        } else {
            rootView.setBackgroundResource(R.drawable.launchflow_launchimage_001_an);
        }
        if(deviceNameText!=null)
            deviceNameText.setTextColor(GlobalUIConfig.deviceNameColor);
    }


    /**
     * Runs on the main looper, so background threads can update views by sending messages. 2
     * carries "volume" for the wave, 3 carries "txt" for statusText, and 4 carries "stop" for the
     * wave animation.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message Msg)
        {
            super.handleMessage(Msg);
            switch (Msg.what)
            {
                case 2:
                    Bundle volume = Msg.getData();
                    int v = volume.getInt("volume");
                    volumeWave.setVolume(v);
                    break;
                case 3:
                    // Status text for the second button is suppressed when all devices are on
                    // line-in, matching the press that started no timer.
                    if (selectedPosition == 1) {
                        if (!allLineIn) {
                            Bundle data = Msg.getData();
                            String text = data.getString("txt");
                            FontUtil.setText(statusText, text, 0);
                        }
                    } else {
                        Bundle data = Msg.getData();
                        String text = data.getString("txt");
                        FontUtil.setText(statusText, text, 0);
                    }
                    break;
                case 4:
                    Bundle bundle = Msg.getData();
                    boolean stop = bundle.getBoolean("stop");
                    volumeWave.updateAnim(stop);
                    break;
            }
        }
    };

    /**
     * Takes the shared instances. The recorder learns about this page only later, through setPage
     * in the FREE callback.
     */
    private void initRecorders() {
        recorder = InterComRecord.getInstance();
        sender = InterComSender.getInstance();
    }

    /**
     * Forwards a slice of buf to the sender when one exists. It is synchronized on the fragment,
     * as onAudioData is.
     */
    public synchronized void sendAudio(byte[] buf, int offset, int length) {
        if (sender != null) {
            sender.sendAudio(buf, offset, length);
        }
    }

    /**
     * Posts to the main looper, so it may be called from any thread. The dialog itself is shown
     * only while attached.
     */
    public void showUploadFailure() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showUploadFailureDialog();
            }
        });
    }

    /**
     * The dialog is shown before its texts are set. It has only a confirm button and does not
     * close on an outside touch.
     */
    private void showUploadFailureDialog() {
        if (getActivity() != null) {
            final MessageDialog dialog = new MessageDialog(getActivity(), R.style.CustomDialog);

            dialog.show();
            dialog.setTitleText(SkinResourcesUtils.getString(WAApplication.instance, 0, "audiopro_upload_failure_data"));
            dialog.setMessageText(SkinResourcesUtils.getString(WAApplication.instance, 0, "audiopro_please_check_that_microphone_permissions_is_allowed_on_your_phone"));

            dialog.setConfirmButton(SkinResourcesUtils.getString(WAApplication.instance, 0, "audiopro_i_got_it"), GlobalUIConfig.dialogButtonColor);
            dialog.setCancelVisible(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Volume is the mean absolute byte value over the first size bytes. For example, {10, −20, 30,
     * −40} sums to 100, and 100 / 4 gives 25. A size of zero divides by zero and throws
     * ArithmeticException.
     */
    public synchronized void onAudioData(byte[] buf, int size, int v){
        int volume = 0;
        for(int i = 0; i < size; i++){
            volume += Math.abs(buf[i]);
        }
        volume = volume / size;
        sendVolumeMessage(volume);
    }

    private void sendVolumeMessage(int volume) {
        // Byte magnitudes reach 128, so averages above 100 are dropped rather than shown.
        if (volume >= 0 && volume <= 100) {
            android.os.Message msg = new android.os.Message();
            msg.what = 2;
            Bundle volumn = new Bundle();
            volumn.putInt("volume", volume);
            msg.setData(volumn);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Message 4. The boolean goes unchanged to volumeWave.updateAnim on the main thread.
     */
    private void sendWaveStop(boolean stop) {
        android.os.Message msg = new android.os.Message();
        msg.what = 4;
        Bundle volumn = new Bundle();
        volumn.putBoolean("stop", stop);
        msg.setData(volumn);
        uiHandler.sendMessage(msg);
    }

    /**
     * Message 3. An empty string clears the status line, which several paths post 1000 ms after a
     * press ends.
     */
    private void sendStatusText(String text) {
        android.os.Message msg = new android.os.Message();
        msg.what = 3;
        Bundle txt = new Bundle();
        txt.putString("txt", text);
        msg.setData(txt);
        uiHandler.sendMessage(msg);
    }

    /**
     * Ends a press the way ACTION_UP does, but without the success check. TimeCountDown.onFinish
     * reaches it through uiHandler, and endSend runs on its own thread.
     */
    private void stopRecording() {
        recording = false;
        resetButtonState();
        clearDeviceStatus();
        uiHandler.sendEmptyMessage(1);
        sendVolumeMessage(0);
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }

        recorder.setRecording(recording);
        recorder.stopRecord();
        released = true;
        deviceAcquired = false;
        try{
            if (sender != null) {
                new Thread() {
                    @Override
                    public void run() {
                        sender.endSend();
                    }
                }.start();
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendStatusText("");
                }
            }, 1000);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Keeps the same list object across calls, clearing and refilling it. The name comes from the
     * alias even when that is empty, unlike the title shown in initViews.
     */
    private void initSoundBoxes(){
        if(soundBoxes == null)
            soundBoxes = new ArrayList<SoundBoxManage>();

        List<SoundBoxManage> list = new ArrayList<SoundBoxManage>();
        DeviceItem sbi = deviceInfo.deviceItem;

        // The list always ends up with exactly one entry for deviceInfo.deviceItem, selected. That
        // makes hasActiveDevice true once the views exist.
        SoundBoxManage temp = new SoundBoxManage(sbi.ip);
        temp.name = sbi.alias;
        temp.uuid = sbi.uuid;
        temp.selected = true;
        list.add(temp);

        if(soundBoxes != null) {
            soundBoxes.clear();
            soundBoxes.addAll(list);
        }
    }

    /**
     * Returns true when any entry is selected, and false for a null or empty list. ACTION_DOWN
     * does nothing else when it returns false.
     */
    private boolean hasActiveDevice() {
        boolean ret = false;

        if(soundBoxes == null || soundBoxes.size() <= 0)
            return false;

        for(int i = 0, total = soundBoxes.size(); i < total; i++) {
            if (soundBoxes.get(i).selected) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * May be null when the layout lacks the settings icon, which is why initListeners and the
     * click check guard it.
     */
    private ImageView settingIcon;
    VolumeWaveView volumeWave;
    /**
     * Shows device status from onAlexaStatusMessage: a cyan pulse or a transparent background.
     */
    View animView;

    @Override
    public void onPause() {
        super.onPause();

        // Registration is tied to the resumed state. onResume and onPause must stay paired, since
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so it may touch animView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaStatusMessage(AlexaStatusMessage msg) {
        LogsUtil.log("AMAZON-ALEXA", msg.getStatus());

        if (getActivity() == null) {
            return;
        }

        // Detached fragments and pages without a device ignore status messages.
        if(deviceInfo == null || deviceInfo.deviceItem == null) {
            return;
        }

        // Only messages for this fragment's device pass. The same uuid is stored in the
        // SoundBoxManage and used to look up the device's input mode.
        if (deviceInfo.deviceItem.uuid.equals(msg.uuid)) {
            // Statuses are compared exactly. Any other value leaves the animation as it is.
            if (msg.getStatus().equals("AXX+VIS+TTS")) {
                startSpeakingAnim();
            } else if (msg.getStatus().equals("AXX+VIS+IDL")) {
                showIdleState();
            } else if (msg.getStatus().equals("AXX+VIS+THK")) {
                onThinkingState();
            } else if (msg.getStatus().equals("AXX+VIS+LSN")) {
                showListeningState();
            }
        }
    }

    /**
     * Fades animView from transparent to opaque over 500 ms and back, repeating until
     * showIdleState or showListeningState clears it.
     */
    private void startSpeakingAnim() {
        animView.setBackgroundColor(Color.CYAN);

        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setRepeatMode(AlphaAnimation.REVERSE);
        anim.setRepeatCount(AlphaAnimation.INFINITE);
        animView.startAnimation(anim);
    }

    private void showIdleState() {
        animView.setBackgroundColor(Color.TRANSPARENT);
        animView.clearAnimation();
    }

    private void onThinkingState() {

    }

    private void showListeningState() {
        animView.setBackgroundColor(Color.TRANSPARENT);
        animView.clearAnimation();
    }

    /**
     * Non-static inner class, so it reads and writes the fragment's recording, remainingMillis and
     * uiHandler directly.
     */
    class TimeCountDown extends CountDownTimer {

        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发

            // The success text appears only when the full 30 seconds ran out while recording.
            // Either way, stopRecording is posted to the main thread.
            if (recording) {
                sendStatusText(SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Send_success"));
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecording();
                }
            });

        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // When recording has stopped, the timer cancels itself, but this tick still stores its
            // value and posts its text.
            if (!recording) {
                cancel();
            }

		        remainingMillis = millisUntilFinished;
                // The whole seconds left are the format argument. For example, 29400 ms left gives
                // 29400 / 1000 = 29.
                String textRem = String.format( SkinResourcesUtils.getString(WAApplication.instance, 0, "alexa_Listening_____seconds_remaining"), millisUntilFinished/1000 );
                sendStatusText(textRem);

        }
    }
}
