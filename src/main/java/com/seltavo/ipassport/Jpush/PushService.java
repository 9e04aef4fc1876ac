/*
 * Registers the app's JPush common service by inheriting JCommonService unchanged.
 */
package com.seltavo.ipassport.Jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
