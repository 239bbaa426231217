package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galsaza.action.newiheartradio.newiheartradio_test.IHeartRadioRequestAction;
import com.galsaza.app.WAApplication;
import com.galsaza.model.AlbumInfo;
import com.pulltorefresh.library.view.PTRListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of the iHeartRadio pages. (skeleton)
 */
public abstract class IHeartRadioBase extends Fragment implements Observer {

    /** The activity that shows the pages, and the container they go in. */
    public interface PageHost {
        Activity getHostActivity();

        int getContainerId();
    }

    /** The options dialog of a row. */
    public class SongOptionsDialog {
        public List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
        public int selectedIndex = 0;

        public boolean isShowing() {
            return false;
        }
    }

    protected View cview = null;
    protected Resources resources = null;
    protected PTRListView ptrListView = null;
    protected PageHost pageHost = null;
    protected boolean bAlarmMode = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String selectedUUID = WAApplication.instance.currentDevice == null ? null : WAApplication.instance.currentDevice.h;
    protected SongOptionsDialog dlgSongOptions = null;
    protected AddFavoriteListener addFavoriteListener = null;
    protected UnFavoriteListener unFavoriteListener = null;

    public void setPageHost(PageHost pageHost) {
        this.pageHost = pageHost;
    }

    public void setAlarmMode(boolean alarmMode) {
        bAlarmMode = alarmMode;
    }

    public abstract void initView();

    public void bindSlots() {
    }

    public void initUtils() {
    }

    public void initPageView(View view) {
    }

    public void showLoading(String msg, boolean show, long timeoutMs) {
    }

    public void showEmptyView(View view, boolean show, String msg) {
    }

    public boolean isCurrentStation(String id) {
        return false;
    }

    public void onPlayRequested(boolean pushed) {
    }

    public void showSubscriptionPrompt() {
    }

    public void setAlbumInfos(List<AlbumInfo> albumInfos, int selectedIndex) {
    }

    public void setOptionsVisible(boolean visible, int[] options) {
    }

    public void showDlg(View anchor) {
    }

    public boolean hasMoreDialog() {
        return dlgSongOptions != null;
    }

    public void addFragment(Activity activity, int containerId, Fragment fragment, boolean addToBackStack) {
    }

    protected abstract boolean canLoadMore();

    protected abstract int getLoadMoreCount();

    protected void onFavoriteAdded() {
    }

    protected void onFavoriteRemoved() {
    }

    public void optionFavorite() {
    }

    public void optionUnfavorite() {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    class AddFavoriteListener implements IHeartRadioRequestAction.IHeartRadioListener<Object> {
        @Override
        public void onSuccess(List<Object> list, boolean fromCache) {
            onFavoriteAdded();
        }

        @Override
        public void onFailure(Throwable error) {
        }
    }

    class UnFavoriteListener implements IHeartRadioRequestAction.IHeartRadioListener<Object> {
        @Override
        public void onSuccess(List<Object> list, boolean fromCache) {
            onFavoriteRemoved();
        }

        @Override
        public void onFailure(Throwable error) {
        }
    }
}
