package com.galsaza.view.pageintercomview;

/**
 * The speaker's answer to a send request; the SoundBoxManage's status holds the status line.
 */
public interface ISocketStatusCallback {

    /** FREE */
    void onFree(SoundBoxManage sbm);

    /** BUSY */
    void onBusy(SoundBoxManage sbm);

    /** NOMEMORY */
    void onNoMemory(SoundBoxManage sbm);
}
