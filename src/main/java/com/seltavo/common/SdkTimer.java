/*
 * Holds a public timestamp, starting at zero, that callers read and set directly.
 */
package com.seltavo.common;

public final class SdkTimer {
    public long timestamp = 0L;

    public final void reset() {
    }
}
