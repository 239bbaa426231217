/*
 * Declares three setup hooks for a page; nothing here fixes when or in what order they are called.
 */
package com.galsaza.app;

/**
 * A page that builds its views in three steps: find them, attach listeners, colour them.
 */
public interface IInitView {

    void initViews();

    void initListeners();

    void refreshSkin();
}
