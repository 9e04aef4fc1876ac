/*
 * Single-method callback through which a message string is handed to whatever implements it.
 */
package com.seltavo.ipassport.Contract.utils;

/**
 * Js与Android原生通信接口
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String Msg);
}
