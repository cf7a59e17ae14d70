/*
 * Pairs a player with a StreamCallback and a Handler bound to the creating thread's looper, so it
 * should be created on the thread that will receive the events.
 */
package app.bridge;

import android.os.Handler;
import android.os.Looper;

public final class StreamHolder{

    public final StreamCallback callback;
    public final Handler        handler;

    public final AudioPlayerCore     player;

    public StreamHolder(AudioPlayerCore owner) {

        this.player =  owner;
        this.handler  = new Handler(Looper.myLooper());
        this.callback = new StreamCallback(this);

    }// << Constructor

}//<< class
