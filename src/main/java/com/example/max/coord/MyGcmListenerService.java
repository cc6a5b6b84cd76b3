package com.example.max.coord;

/**
 * Holds whether a zone sync is running.
 */
public class MyGcmListenerService {

    /**
     * True while a zone sync runs; AppRunChecker replays no cached zones meanwhile.
     */
    static volatile boolean syncing;
}
