/*
 * Stand-in for Unity's player, which the game's Unity build supplies. UnitySendMessage writes what
 * the game object would receive to android.util.Log under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
