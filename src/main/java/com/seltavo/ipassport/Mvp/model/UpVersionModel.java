/*
 * One callback call that takes the system version string and answers through OnFinishListener.
 */
package com.seltavo.ipassport.Mvp.model;

import com.seltavo.ipassport.Mvp.Bean.UpdataVersion;
import com.seltavo.ipassport.Mvp.OnFinishListener;

public interface UpVersionModel {
    void UpVersion(String systemversion, OnFinishListener<UpdataVersion> onFinishListener);

}
