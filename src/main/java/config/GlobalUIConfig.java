/*
 * Static ARGB colour ints that the skin reads, such as the dialog button colour used by
 * NIheartRadioDialogUtils.
 */
package config;

/**
 * The skin's colours.
 */
public class GlobalUIConfig {

    /** dialog button text */
    public static int dialogButtonColor = 0xFF0288D1;
    /**
     * These are not final, so each one can be replaced at run time.
     */
    public static int pageBackgroundColor = 0xFF202830;
    public static int deviceNameColor = 0xFFFFFFFF;
    /** buttons, normal */
    public static int buttonColor = 0xFF4FC3F7;
    /** buttons, pressed */
    public static int buttonPressedColor = 0xFF0277BD;
    /** texts and the microphone, normal */
    public static int textColor = 0xFFE0E0E0;
    public static int microphonePressedColor = 0xFFFFC107;
}
