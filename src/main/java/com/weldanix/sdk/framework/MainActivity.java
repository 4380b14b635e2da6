/*
 * Each override runs Unity's own handling through super first, then gives the same event to
 * LifeCycle, so every listener sees the event afterwards.
 */
package com.weldanix.sdk.framework;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: Unity's own activity, which also hands each lifecycle event on to
 * LifeCycle.
 */
public class MainActivity extends UnityPlayerActivity
{
    @Override
    protected void onPause()
    {
        super.onPause();
        LifeCycle.getInstance().onPause( this );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LifeCycle.getInstance().onResume( this );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LifeCycle.getInstance().onDestroy( this );
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LifeCycle.getInstance().onBackPressed();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // The request code, result code and data intent go on unchanged, so a listener can pick
        // out its own request by its code.
        LifeCycle.getInstance().onActivityResult( requestCode, resultCode, data );
    }
}
