/*
 * Marker type with no methods; DialogUtil only checks whether one is set.
 */
package com.seltavo.common;

public interface DialogCallback {
}
