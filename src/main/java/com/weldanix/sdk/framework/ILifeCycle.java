/*
 * Subclasses override only the events they need and are added with LifeCycle.add; each event
 * reaches them after Unity's activity has handled it.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

/**
 * A listener of the activity's lifecycle events, added to LifeCycle. Each event does nothing until
 * overridden.
 */
public abstract class ILifeCycle
{
    public void onPause( Activity activity )
    {
    }

    public void onResume( Activity activity )
    {
    }

    public void onDestroy( Activity activity )
    {
    }

    public void onBackPressed()
    {
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }
}
