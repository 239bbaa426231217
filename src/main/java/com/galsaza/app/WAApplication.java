/*
 * Holds app-wide state: the speaker the pages work on, the menu-message channel and a single
 * progress dialog, all reached through the static instance that onCreate sets. connectSpeaker
 * fetches the configured speaker's status over HTTP and registers the speaker with the device
 * manager. It then makes the speaker current on the UI thread before running the caller's step;
 * later calls reuse it without a request. The dialog and toast helpers hop to the activity's UI
 * thread themselves, so network callbacks may call them directly.
 */
package com.galsaza.app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.galsaza.action.log.print_log.LogsUtil;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.service.WAUpnpDeviceManager;
import com.galsaza.utils.okhttp.IOkHttpRequestCallback;
import com.galsaza.utils.okhttp.OkHttpRequest;

import org.json.JSONObject;

import java.util.Observable;

import config.GlobalConstant;

public class WAApplication extends Application {

    /**
     * Set in onCreate; the preferences and push helpers read through it, so they need onCreate to
     * have run.
     */
    public static WAApplication instance;

    /** Link mode: the speaker has joined the network, so back leaves the link pages. */
    public boolean speakerJoined = false;

    /** The speaker the pages work on. */
    public DeviceItem currentDevice = null;

    /**
     * Only one dialog exists at a time: showing a new one dismisses the old, even across
     * activities.
     */
    private ProgressDialog progressDialog = null;

    /** The app's one menu-message Observable; pages observe it while they exist. */
    public final MenuMessages menuMessages = new MenuMessages();

    /** Hands a message (a MessageMenuObject) to every observer. */
    public static class MenuMessages extends Observable {
        public void post(Object message) {
            // setChanged is required, because Observable notifies nobody unless the changed flag
            // is set; notifyObservers then clears the flag.
            setChanged();
            notifyObservers(message);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The start: asks the speaker named by the settings for its status, registers it and makes it
     * current, then runs onReady on the UI thread.
     */
    public void connectSpeaker(final Activity activity, final Runnable onReady) {
        // Once a speaker is current, onReady runs at once on the caller's thread with no request,
        // so the host setting is read only on the first successful connect.
        if (currentDevice != null) {
            onReady.run();
            return;
        }
        final String host = GlobalConstant.setting(GlobalConstant.SPEAKER_HOST);
        OkHttpRequest.get(GlobalConstant.speakerUrl(host, "/status"), new IOkHttpRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject status = new JSONObject((String) response);
                    final DeviceItem item = new DeviceItem();
                    item.ip = host;
                    // getString makes uuid required, so a status without it throws and takes the
                    // failure path; the other fields default to "".
                    item.uuid = status.getString("uuid");
                    item.name = status.optString("name");
                    item.alias = status.optString("alias");
                    item.status = new DeviceProperty(status.optString("mode"));
                    // Registered from OkHttp's thread before currentDevice is set, so the device
                    // manager knows the speaker by the time onReady runs.
                    WAUpnpDeviceManager.getInstance().addDevice(item);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the UI thread just before onReady, so pages built there see
                            // the speaker.
                            currentDevice = item;
                            onReady.run();
                        }
                    });
                } catch (Exception e) {
                    // A JSON error is reported like a network failure: it is logged and toasted,
                    // and onReady never runs.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception error) {
                LogsUtil.log("START", "speaker " + host + " did not answer: " + error);
                // showToast switches to the UI thread itself, so calling it from the network
                // thread is allowed.
                showToast(activity, true, error.toString());
            }
        });
    }

    /** Shows (show true) or hides the progress prompt; may be called from any thread. */
    public void showProgressDialog(final Activity activity, final boolean show, final String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is dismissed first, so a hide request is just this step, and
                // a show replaces the old dialog instead of stacking on it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // A hide request, or one for a finishing activity, stops after the dismiss and
                // opens no new dialog.
                if (show && !activity.isFinishing()) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            }
        });
    }

    public void showToast(Activity activity, boolean show, String msg) {
        // A gravity of -1 keeps Android's default toast position.
        showToast(activity, show, msg, -1);
    }

    /** A short toast of msg when show is true; gravity below zero keeps the default place. */
    public void showToast(final Activity activity, boolean show, final String msg, final int gravity) {
        if (activity == null || !show) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                // Zero counts as a gravity here; only negative values skip setGravity, and the
                // offsets are always 0,0.
                if (gravity >= 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }
}
