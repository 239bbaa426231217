package com.galsaza.view.pageintercomview;

import com.galsaza.action.log.print_log.LogsUtil;
import com.galsaza.model.alexa.AlexaStatusMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import config.GlobalConstant;

/**
 * Streams recorded audio to the speakers' intercom port. A send: the app writes the send type as
 * a line and the speaker answers one status line (FREE, BUSY or NOMEMORY); after FREE the app
 * writes frames, each a 4-byte length and that many audio bytes, and a frame of length 0 ends the
 * send; the speaker then answers Alexa's states a line each ("AXX+VIS+...") and closes. Closing
 * without the end frame cancels. Every ask starts a new send and cancels one left open.
 */
public class InterComSender {

    private static final InterComSender instance = new InterComSender();

    private List<SoundBoxManage> e = new ArrayList<SoundBoxManage>();
    private int f = 0;
    /** the send: each speaker that answered, with its connection */
    private Map<SoundBoxManage, Socket> g = new HashMap<SoundBoxManage, Socket>();
    /** the speakers of g that get the audio */
    private List<SoundBoxManage> h = new ArrayList<SoundBoxManage>();

    public static InterComSender a() {
        return instance;
    }

    public void a(List<SoundBoxManage> boxes) {
        e = boxes;
    }

    public void a(int sendType) {
        f = sendType;
    }

    /** Asks each selected speaker, each on a thread of its own; an unreachable one gets no callback. */
    public synchronized void a(final ISocketStatusCallback callback) {
        d();
        final Map<SoundBoxManage, Socket> send = g;
        final int type = f;
        for (final SoundBoxManage sbm : e) {
            if (!sbm.g) {
                continue;
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        Socket s = new Socket(sbm.b, Integer.parseInt(GlobalConstant.setting(GlobalConstant.SPEAKER_INTERCOM_PORT)));
                        s.getOutputStream().write((type + "\n").getBytes());
                        String status = line(s.getInputStream());
                        synchronized (InterComSender.this) {
                            if (g != send || status == null) {
                                s.close();
                                return;
                            }
                            send.put(sbm, s);
                        }
                        sbm.h = status;
                        if (status.contains("FREE")) {
                            callback.a(sbm);
                        } else if (status.contains("BUSY")) {
                            callback.b(sbm);
                        } else if (status.contains("NOMEMORY")) {
                            callback.c(sbm);
                        }
                    } catch (IOException ex) {
                        LogsUtil.log("INTERCOM", "speaker " + sbm.b + " unreachable: " + ex);
                    }
                }
            }.start();
        }
    }

    /** Starts streaming to a speaker that answered. */
    public synchronized void a(SoundBoxManage sbm) {
        if (g.containsKey(sbm)) {
            h.add(sbm);
        }
    }

    public synchronized void a(byte[] buf, int offset, int length) {
        for (SoundBoxManage sbm : h) {
            try {
                frame(g.get(sbm), buf, offset, length);
            } catch (IOException ex) {
                LogsUtil.log("INTERCOM", "speaker " + sbm.b + ": " + ex);
            }
        }
    }

    /** Ends the send, then reads each speaker's answer lines until it closes. */
    public void b() {
        Map<SoundBoxManage, Socket> send;
        List<SoundBoxManage> live;
        synchronized (this) {
            send = g;
            live = h;
            g = new HashMap<SoundBoxManage, Socket>();
            h = new ArrayList<SoundBoxManage>();
        }
        for (Map.Entry<SoundBoxManage, Socket> it : send.entrySet()) {
            try (Socket s = it.getValue()) {
                if (live.contains(it.getKey())) {
                    frame(s, null, 0, 0);
                    for (String l = line(s.getInputStream()); l != null; l = line(s.getInputStream())) {
                        if (l.startsWith("AXX+VIS+")) {
                            EventBus.getDefault().post(new AlexaStatusMessage(l, it.getKey().c));
                        }
                    }
                }
            } catch (IOException ex) {
                LogsUtil.log("INTERCOM", "speaker " + it.getKey().b + ": " + ex);
            }
        }
    }

    /** Closes the send after BUSY or NOMEMORY. */
    public void c() {
        d();
    }

    /** Cancels the send: closes its connections without the end frame. */
    public synchronized void d() {
        for (Socket s : g.values()) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        g = new HashMap<SoundBoxManage, Socket>();
        h = new ArrayList<SoundBoxManage>();
    }

    private static void frame(Socket s, byte[] buf, int offset, int length) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        if (length > 0) {
            out.write(buf, offset, length);
        }
    }

    /** One line without its end; null when the speaker closed first. */
    private static String line(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return text.length() > 0 ? text.toString() : null;
            }
            text.append((char) c);
        }
        return text.toString();
    }
}
