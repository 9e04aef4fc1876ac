package cn.telvotec.mobile.opensdk.authapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The eID carriers found on this device.
 */
public class TeIDStatusList {
    public List<TeIDStatus> statusList = new ArrayList<TeIDStatus>();
}
