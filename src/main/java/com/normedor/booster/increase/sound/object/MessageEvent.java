/*
 * Bundles a message string with an optional time string and integer progress into one object; its
 * fields are public, so direct access and the getters see the same state.
 */
package com.normedor.booster.increase.sound.object;

public class MessageEvent {
    public int progress;
    public String mMessage;
    public String mCurrentTime;

    /**
     * Only the message is set here, so mCurrentTime stays null and progress stays 0.
     */
    public MessageEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public MessageEvent(String message, String currentTime, int mProgressPlay) {
        mMessage = message;
        mCurrentTime = currentTime;
        progress = mProgressPlay;
    }

    public String getmCurrentTime() {
        return mCurrentTime;
    }

    public int getmProgress() {
        return progress;
    }
}
