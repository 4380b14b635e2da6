/*
 * Stand-in for Unity's own activity, which the game's Unity build supplies: it makes itself the
 * current activity that the plug-in works through.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Unity's activity, this creates and shows no player view.
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
