package com.seltavo.ipassport.Mvp;

/**
 * Callback pair for the impl classes; each request ends in either success or onError.
 */
public interface OnFinishListener<T> {
            /**
             * 成功向MVP返回实体对象
             * @param data
             */
            void success(T data);

            /**
             * 失败
             * @param msg
             */
            void onError(String msg);
}
