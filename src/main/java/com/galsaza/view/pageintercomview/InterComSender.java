package com.galsaza.view.pageintercomview;

import java.util.List;

/**
 * Streams recorded audio to the speakers. (skeleton)
 */
public class InterComSender {

    private static final InterComSender instance = new InterComSender();

    public static InterComSender a() {
        return instance;
    }

    public void a(List<SoundBoxManage> boxes) {
    }

    public void a(int sendType) {
    }

    public void a(ISocketStatusCallback callback) {
    }

    public void a(SoundBoxManage box) {
    }

    public void a(byte[] buf, int offset, int length) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
