/*
 * Enumerates credential application modes, each bound to a private integer code that has no
 * getter.
 */
package com.seltavo.digitalidentity_sdk_helper.common;

public enum ApplayCredentialType {
    AT_DEFAULT(0),          ///默认方式申请证书。
    AT_CIL4(1),
    AT_CIL2(2),
    AT_CIL4_SDK(3),
    AT_CIL2_SDK(4),
    AT_DEFER_SDK(5);

    private int value;

    ApplayCredentialType(int i) {
        value=i;
    }
}
