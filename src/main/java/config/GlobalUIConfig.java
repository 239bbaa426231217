package config;

/**
 * The skin's colours.
 */
public class GlobalUIConfig {

    /** dialog button text */
    public static int a = 0xFF0288D1;
    /** page background */
    public static int b = 0xFF202830;
    /** device name */
    public static int d = 0xFFFFFFFF;
    /** buttons, normal */
    public static int m = 0xFF4FC3F7;
    /** buttons, pressed */
    public static int n = 0xFF0277BD;
    /** texts and the microphone, normal */
    public static int p = 0xFFE0E0E0;
    /** the microphone, pressed */
    public static int r = 0xFFFFC107;
}
