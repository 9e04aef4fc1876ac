package com.veltefen.idocr.reader;

/**
 * Answer of an HttpRequest: the body with the request's type, or a negative error code as text.
 */
public interface RequestCallback {

    void onSuccess(String type, String data);

    void onFail(String errorCode);
}
