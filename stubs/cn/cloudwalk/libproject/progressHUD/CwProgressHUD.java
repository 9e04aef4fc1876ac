/*
 * Stand-in for the CloudWalk liveness SDK (cn.cloudwalk, a device-bound vendor AAR that can't be
 * had): its progress dialog type. The face helper only declares a field of it.
 */
package cn.cloudwalk.libproject.progressHUD;

public class CwProgressHUD {
}
