/*
 * Stand-in for the third AR SDK's session (no AR service on this machine): it only keeps
 * whether it is resumed or paused.
 */
package com.standardar;

import android.content.Context;

public class Session {
    private final Context context;
    private boolean resumed;

    public Session(Context context) {
        this.context = context;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }
}
