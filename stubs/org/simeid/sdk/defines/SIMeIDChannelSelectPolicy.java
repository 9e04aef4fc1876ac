package org.simeid.sdk.defines;

/**
 * Stand-in for the SIMeID SDK's channel selection policy (org.simeid, not to be had). The
 * project only passes it through (EidUtils.localChannelAvailable, SimeIdRouter), so it has no
 * members.
 */
public enum SIMeIDChannelSelectPolicy {
}
