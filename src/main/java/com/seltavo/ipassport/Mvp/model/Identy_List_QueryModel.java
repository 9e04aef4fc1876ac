/*
 * Declares two callback calls: a list lookup taking a device id and a page as strings, and a
 * destroy call taking a reference id and a reason.
 */
package com.seltavo.ipassport.Mvp.model;

import com.seltavo.ipassport.Mvp.Bean.identy_destroy;
import com.seltavo.ipassport.Mvp.Bean.identy_list_query_Base;
import com.seltavo.ipassport.Mvp.OnFinishListener;

public interface Identy_List_QueryModel {
    void identy_list_query(String deviceid,String page, OnFinishListener<identy_list_query_Base> onFinishListener);
    void identy_destroy(String refid,String reason, OnFinishListener<identy_destroy> onFinishListener);
}
