package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galsaza.R;
import com.galsaza.action.log.print_log.LogsUtil;
import com.galsaza.action.newiheartradio.newiheartradio_test.IHeartRadioRequestAction;
import com.galsaza.app.WAApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.service.MusicPushHelper;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.MessageDialog;
import com.galsaza.view.pagesmsccontent.FragTabUtils;
import com.galsaza.view.pagesmsccontent.newiheartradio.utils.NIheartRadioDialogUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.skin.SkinResourcesUtils;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of the iHeartRadio pages: the page host, the selected speaker, the loading prompt, the
 * empty text, the options dialog of a row, the answers of add/remove favorite, the current
 * station, the subscription prompt and showing a page over this one. A page observes the app's
 * menu messages while it exists.
 */
public abstract class IHeartRadioBase extends Fragment implements Observer {

    /** The activity that shows the pages, and the container they go in. */
    public interface PageHost {
        Activity getHostActivity();

        int getContainerId();
    }

    /** The options dialog of a row: option 0 "remove from favorites", option 1 "add to favorites". */
    public class SongOptionsDialog extends Dialog {
        public List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
        public int selectedIndex = 0;
        private final View[] options;

        SongOptionsDialog(Context context) {
            super(context, R.style.CustomDialog);
            setContentView(R.layout.dlg_song_options);
            options = new View[]{findViewById(R.id.option_unfavorite), findViewById(R.id.option_favorite)};
            options[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    optionUnfavorite();
                }
            });
            options[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    optionFavorite();
                }
            });
        }
    }

    protected View cview = null;
    protected Resources resources = null;
    protected PTRListView ptrListView = null;
    protected PageHost pageHost = null;
    protected boolean bAlarmMode = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String selectedUUID = WAApplication.instance.currentDevice == null ? null : WAApplication.instance.currentDevice.uuid;
    protected SongOptionsDialog dlgSongOptions = null;
    protected AddFavoriteListener addFavoriteListener = null;
    protected UnFavoriteListener unFavoriteListener = null;

    private final Runnable hideLoading = new Runnable() {
        @Override
        public void run() {
            WAApplication.instance.showProgressDialog(pageHost.getHostActivity(), false, null);
        }
    };

    public void setPageHost(PageHost pageHost) {
        this.pageHost = pageHost;
    }

    /** In alarm mode a tapped station is handed to the alarm host instead of played. */
    public void setAlarmMode(boolean alarmMode) {
        bAlarmMode = alarmMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WAApplication.instance.menuMessages.addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WAApplication.instance.menuMessages.deleteObserver(this);
    }

    public abstract void initView();

    /** Steps of a page's setup after its view is inflated; the base needs none of them. */
    public void bindSlots() {
    }

    public void initUtils() {
    }

    public void initPageView(View view) {
    }

    /** Shows the progress prompt with msg (show true), hidden again after timeoutMs, or hides it. */
    public void showLoading(String msg, boolean show, long timeoutMs) {
        handler.removeCallbacks(hideLoading);
        WAApplication.instance.showProgressDialog(pageHost.getHostActivity(), show, msg);
        if (show) {
            handler.postDelayed(hideLoading, timeoutMs);
        }
    }

    /** Shows msg in the empty text of view, or hides the empty text. */
    public void showEmptyView(View view, boolean show, String msg) {
        TextView emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText(msg);
        emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True when id is the last path segment of the URL last pushed to the selected speaker, i.e.
     * the station it plays now; false for an empty id.
     */
    public boolean isCurrentStation(String id) {
        SourceItemBase source = MusicPushHelper.getCurrentSource(selectedUUID);
        return !StringUtils.isEmpty(id) && source != null && source.l.substring(source.l.lastIndexOf('/') + 1).equals(id);
    }

    /** A tapped station was pushed to the speaker (true) or was already its current one (false). */
    public void onPlayRequested(boolean pushed) {
        LogsUtil.log("IHEART_NEW", "play requested, pushed: " + pushed);
    }

    /** Tells a free account that the station needs a subscription. */
    public void showSubscriptionPrompt() {
        NIheartRadioDialogUtils.showDialog(pageHost.getHostActivity(),
                SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Subscription_required"),
                SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Only_live_stations_play_on_a_free_account"),
                SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Cancel"),
                SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_OK"),
                new MessageDialog.MessageDlgClickListener() {
                    @Override
                    public void onCancel() {
                        NIheartRadioDialogUtils.dismissDialog();
                    }

                    @Override
                    public void onConfirm() {
                        NIheartRadioDialogUtils.dismissDialog();
                    }
                });
    }

    /** The rows the options dialog (made the first time) is about, and the one it is for. */
    public void setAlbumInfos(List<AlbumInfo> albumInfos, int selectedIndex) {
        if (dlgSongOptions == null) {
            dlgSongOptions = new SongOptionsDialog(pageHost.getHostActivity());
        }
        dlgSongOptions.albumInfos = albumInfos;
        dlgSongOptions.selectedIndex = selectedIndex;
    }

    /** Shows or hides the options dialog's options with these numbers. */
    public void setOptionsVisible(boolean visible, int[] options) {
        for (int option : options) {
            dlgSongOptions.options[option].setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the options dialog over the page (anchor: a view of the page). */
    public void showDlg(View anchor) {
        dlgSongOptions.show();
    }

    public boolean hasMoreDialog() {
        return dlgSongOptions != null;
    }

    /**
     * Shows fragment in the container in place of this page (back returns to it) and tells the
     * menu-message observers that a page was covered.
     */
    public void addFragment(Activity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        FragTabUtils.replace(activity, containerId, fragment, addToBackStack);
        WAApplication.instance.menuMessages.post(new MessageMenuObject(MessageMenuType.TYPE_FRAGMENT_HIDE));
    }

    protected abstract boolean canLoadMore();

    protected abstract int getLoadMoreCount();

    protected void onFavoriteAdded() {
    }

    protected void onFavoriteRemoved() {
    }

    /** Option 1 of the options dialog. */
    public void optionFavorite() {
    }

    /** Option 0 of the options dialog. */
    public void optionUnfavorite() {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /** Answer of an add: the prompt goes, then onFavoriteAdded; a failure toasts. */
    class AddFavoriteListener implements IHeartRadioRequestAction.IHeartRadioListener<Object> {
        @Override
        public void onSuccess(List<Object> list, boolean fromCache) {
            showLoading(null, false, 0);
            onFavoriteAdded();
        }

        @Override
        public void onFailure(Throwable error) {
            showLoading(null, false, 0);
            WAApplication.instance.showToast(pageHost.getHostActivity(), true, SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Fail"));
        }
    }

    /** Answer of a removal: the prompt goes, then onFavoriteRemoved; a failure toasts. */
    class UnFavoriteListener implements IHeartRadioRequestAction.IHeartRadioListener<Object> {
        @Override
        public void onSuccess(List<Object> list, boolean fromCache) {
            showLoading(null, false, 0);
            onFavoriteRemoved();
        }

        @Override
        public void onFailure(Throwable error) {
            showLoading(null, false, 0);
            WAApplication.instance.showToast(pageHost.getHostActivity(), true, SkinResourcesUtils.getString(WAApplication.instance, 0, "iheartradio_Fail"));
        }
    }
}
