/*
 * Declares an empty public class with no members.
 */
package com.seltavo.config;

public class SdkStub {
}
