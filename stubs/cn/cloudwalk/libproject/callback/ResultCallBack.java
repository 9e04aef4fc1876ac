/*
 * Stand-in for the CloudWalk liveness SDK (cn.cloudwalk, a device-bound vendor AAR that can't be
 * had): the result of a liveness session.
 */
package cn.cloudwalk.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {
    /**
     * cancelFace is 9999 when the user cancelled and 8888 when detection could not start (no licence
     * accepted); then
     * bestFace and livesData are null. Otherwise bestFace is a JPEG of the face and livesData holds
     * a JPEG per action.
     */
    void result(boolean allowConfirm, boolean success, String message, double similarity, int cancelFace,
                byte[] bestFace, HashMap<Integer, byte[]> livesData);
}
