package com.seltavo.common;

import com.seltavo.config.SdkConstants;

/**
 * Drives the native engine's frames from a background thread (the SDK has no GL view of its own):
 * one nativeRender() per frame at about 60 frames a second, from start() until destroy().
 */
public final class RenderLoop implements Runnable {

    private static final long FRAME_MILLIS = 1000 / 60;

    private static RenderLoop instance;

    private Thread thread;
    private volatile boolean running;

    public static synchronized RenderLoop getInstance() {
        if (instance == null) {
            instance = new RenderLoop();
        }
        return instance;
    }

    /** Stops the loop and drops the singleton, so the next getInstance() starts afresh. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, "RenderLoop");
        thread.start();
    }

    private synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            try {
                nativeRender();
            } catch (UnsatisfiedLinkError e) {
                // The engine library failed to load (SdkBootstrap only logs that): no frames to drive.
                Logger.logWithTag(SdkConstants.tag, "RenderLoop: no native engine, " + e);
                running = false;
                return;
            }
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** One frame of the engine's main loop (scheduled tasks, timers, network replies). */
    private static native void nativeRender();
}
