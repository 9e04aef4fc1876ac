/*
 * Abstract RxJava subscriber that leaves the success, completion and String-error callbacks to
 * subclasses, and converts every Throwable into that String error after logging it.
 */
package com.seltavo.ipassport.request;

import com.seltavo.ipassport.utils.LogUtils;

import rx.Subscriber;

/**
 * HTTP请求回调处理类
 *
 * @param <T> 实体类
 */
public abstract class FilterSubscriber<T> extends Subscriber<T> {

    public abstract void onNext(T t);

    public abstract void onCompleted();

    public abstract void onError(String error);

    @Override
    public void onError(Throwable e) {
        LogUtils.a("终极错误解释" +e.toString());
        // The argument is the message field from ExceptionHandle, a String, so this calls the
        // abstract overload instead of recursing into itself.
        this.onError(ExceptionHandle.handleException(e).message);
    }
}
