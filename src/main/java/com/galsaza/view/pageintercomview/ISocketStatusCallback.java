package com.galsaza.view.pageintercomview;

/**
 * The speaker's answer to a send request; h of the SoundBoxManage holds the status line.
 */
public interface ISocketStatusCallback {

    /** FREE */
    void a(SoundBoxManage sbm);

    /** BUSY */
    void b(SoundBoxManage sbm);

    /** NOMEMORY */
    void c(SoundBoxManage sbm);
}
