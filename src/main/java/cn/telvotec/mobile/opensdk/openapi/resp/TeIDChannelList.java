package cn.telvotec.mobile.opensdk.openapi.resp;

import java.util.ArrayList;
import java.util.List;

/**
 * The local eID channels a route offers.
 */
public class TeIDChannelList {
    public List<String> channels = new ArrayList<String>();
}
