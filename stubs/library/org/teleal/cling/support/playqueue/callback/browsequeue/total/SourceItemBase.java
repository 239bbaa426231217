package org.teleal.cling.support.playqueue.callback.browsequeue.total;

/**
 * Stand-in for the UPnP play-queue library's source entry (no registry serves it): the fields the
 * app sets when it pushes music to a speaker.
 */
public class SourceItemBase {

    /** name */
    public String j;
    /** source, e.g. "iHeartRadio" */
    public String k;
    /** url to play */
    public String l;
    public String n;
    public boolean r;
    public boolean s;
}
