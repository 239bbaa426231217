/*
 * Carries one speaker's Alexa status string with the uuid of that speaker; both are fixed at
 * construction.
 */
package com.galsaza.model.alexa;

/**
 * Alexa's state as a speaker reports it, e.g. "AXX+VIS+TTS".
 */
public class AlexaStatusMessage {

    private final String status;
    /** the speaker's uuid */
    public final String uuid;

    public AlexaStatusMessage(String status, String uuid) {
        this.status = status;
        this.uuid = uuid;
    }

    public String getStatus() {
        return status;
    }
}
