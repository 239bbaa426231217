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

    private List<SoundBoxManage> soundBoxes = new ArrayList<SoundBoxManage>();
    private int sendType = 0;
    /** the send: each speaker that answered, with its connection */
    private Map<SoundBoxManage, Socket> connections = new HashMap<SoundBoxManage, Socket>();
    /** the speakers of connections that get the audio */
    private List<SoundBoxManage> streaming = new ArrayList<SoundBoxManage>();

    public static InterComSender getInstance() {
        return instance;
    }

    public void setSoundBoxes(List<SoundBoxManage> boxes) {
        soundBoxes = boxes;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /** Asks each selected speaker, each on a thread of its own; an unreachable one gets no callback. */
    public synchronized void requestSend(final ISocketStatusCallback callback) {
        cancelSend();
        final Map<SoundBoxManage, Socket> send = connections;
        final int type = sendType;
        for (final SoundBoxManage sbm : soundBoxes) {
            if (!sbm.selected) {
                continue;
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        Socket s = new Socket(sbm.ip, Integer.parseInt(GlobalConstant.setting(GlobalConstant.SPEAKER_INTERCOM_PORT)));
                        s.getOutputStream().write((type + "\n").getBytes());
                        String status = line(s.getInputStream());
                        synchronized (InterComSender.this) {
                            if (connections != send || status == null) {
                                s.close();
                                return;
                            }
                            send.put(sbm, s);
                        }
                        sbm.status = status;
                        if (status.contains("FREE")) {
                            callback.onFree(sbm);
                        } else if (status.contains("BUSY")) {
                            callback.onBusy(sbm);
                        } else if (status.contains("NOMEMORY")) {
                            callback.onNoMemory(sbm);
                        }
                    } catch (IOException ex) {
                        LogsUtil.log("INTERCOM", "speaker " + sbm.ip + " unreachable: " + ex);
                    }
                }
            }.start();
        }
    }

    /** Starts streaming to a speaker that answered. */
    public synchronized void startSend(SoundBoxManage sbm) {
        if (connections.containsKey(sbm)) {
            streaming.add(sbm);
        }
    }

    public synchronized void sendAudio(byte[] buf, int offset, int length) {
        for (SoundBoxManage sbm : streaming) {
            try {
                frame(connections.get(sbm), buf, offset, length);
            } catch (IOException ex) {
                LogsUtil.log("INTERCOM", "speaker " + sbm.ip + ": " + ex);
            }
        }
    }

    /** Ends the send, then reads each speaker's answer lines until it closes. */
    public void endSend() {
        Map<SoundBoxManage, Socket> send;
        List<SoundBoxManage> live;
        synchronized (this) {
            send = connections;
            live = streaming;
            connections = new HashMap<SoundBoxManage, Socket>();
            streaming = new ArrayList<SoundBoxManage>();
        }
        for (Map.Entry<SoundBoxManage, Socket> it : send.entrySet()) {
            try (Socket s = it.getValue()) {
                if (live.contains(it.getKey())) {
                    frame(s, null, 0, 0);
                    for (String l = line(s.getInputStream()); l != null; l = line(s.getInputStream())) {
                        if (l.startsWith("AXX+VIS+")) {
                            EventBus.getDefault().post(new AlexaStatusMessage(l, it.getKey().uuid));
                        }
                    }
                }
            } catch (IOException ex) {
                LogsUtil.log("INTERCOM", "speaker " + it.getKey().ip + ": " + ex);
            }
        }
    }

    /** Closes the send after BUSY or NOMEMORY. */
    public void closeSend() {
        cancelSend();
    }

    /** Cancels the send: closes its connections without the end frame. */
    public synchronized void cancelSend() {
        for (Socket s : connections.values()) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        connections = new HashMap<SoundBoxManage, Socket>();
        streaming = new ArrayList<SoundBoxManage>();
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
