/*
 * A single, lazily created instance keeps the listeners in a copy-on-write set and calls each of
 * them, in the order added, for every activity event.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands the activity's lifecycle events, which MainActivity feeds in, on to every listener added.
 * A listener added twice receives each event once.
 */
public class LifeCycle
{
    /**
     * Created on first use; PluginTestBase clears _instance by reflection so each test starts with
     * no listeners.
     */
    private static LifeCycle _instance = null;
    public static LifeCycle getInstance()
    {
        if( _instance == null )
        {
            _instance = new LifeCycle();
        }
        return _instance;
    }

    /**
     * A copy-on-write set iterates over a snapshot, so a listener added while an event is being
     * handed on does not receive that event, and no ConcurrentModificationException arises;
     * iteration follows the order of adding.
     */
    private final Set<ILifeCycle> _listeners = new CopyOnWriteArraySet<>();

    public void add( ILifeCycle listener )
    {
        _listeners.add( listener );
    }

    public void onPause( Activity activity )
    {
        for( ILifeCycle listener : _listeners )
            listener.onPause( activity );
    }

    public void onResume( Activity activity )
    {
        for( ILifeCycle listener : _listeners )
            listener.onResume( activity );
    }

    public void onDestroy( Activity activity )
    {
        for( ILifeCycle listener : _listeners )
            listener.onDestroy( activity );
    }

    public void onBackPressed()
    {
        for( ILifeCycle listener : _listeners )
            listener.onBackPressed();
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for( ILifeCycle listener : _listeners )
            listener.onActivityResult( requestCode, resultCode, data );
    }
}
