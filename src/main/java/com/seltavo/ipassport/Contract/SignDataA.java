/*
 * Contract signing requests that deliver their results asynchronously through OnFinishListener.
 * The screens here create SignDataA_R for the two query methods.
 */
package com.seltavo.ipassport.Contract;

import com.seltavo.ipassport.Mvp.Bean.SignDataBean_a;
import com.seltavo.ipassport.Mvp.Bean.SignDataBean_b;
import com.seltavo.ipassport.Mvp.Bean.SignData_c;
import com.seltavo.ipassport.Mvp.OnFinishListener;

public interface SignDataA {
    void  genTravelConToBeSigned(String eidCode, String czName, String travelPlace, String travelBegin, String travelEnd,OnFinishListener<SignDataBean_a> listener);
    void  signTravelCon(String czNonce, String signCert, String signData, String seal, String subNonce,OnFinishListener<SignDataBean_b> listener);
    /**
     * czNonce is the value the list screen takes from each SignData_c item.
     */
    void  query_data_info(String czNonce,OnFinishListener<SignDataBean_b> listener);
    void  query_data_list(String eidCode,OnFinishListener<SignData_c> listener);
}
