/*
 * Holds the settings keys, reads each setting from the private "settings" preferences and builds
 * speaker URLs from them.
 */
package config;

import android.content.Context;

import com.galsaza.app.WAApplication;

/**
 * Constants and the app's settings (SharedPreferences "settings"; each default points at this machine).
 */
public class GlobalConstant {

    /** true: pages take a solid background colour instead of the launch image */
    public static boolean solidBackground = false;

    public static final String SETTINGS = "settings";
    public static final String SPEAKER_HOST = "speaker_host";
    public static final String SPEAKER_HTTP_PORT = "speaker_http_port";
    public static final String SPEAKER_INTERCOM_PORT = "speaker_intercom_port";
    public static final String IHEARTRADIO_BASE_URL = "iheartradio_base_url";

    public static String setting(String key) {
        // The host and the two speaker ports have their own defaults; any other key,
        // IHEARTRADIO_BASE_URL included, falls back to the last URL, so for example an unset HTTP
        // port reads as "18080".
        String fallback = SPEAKER_HOST.equals(key) ? "localhost"
                : SPEAKER_HTTP_PORT.equals(key) ? "18080"
                : SPEAKER_INTERCOM_PORT.equals(key) ? "18081"
                : "http://localhost:18090";
        // The value is read on every call through WAApplication.instance, so a value the tests
        // commit takes effect on the next request.
        return WAApplication.instance.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(key, fallback);
    }

    /** The speaker's HTTP address for path, e.g. "/status". */
    public static String speakerUrl(String ip, String path) {
        return "http://" + ip + ":" + setting(SPEAKER_HTTP_PORT) + path;
    }
}
