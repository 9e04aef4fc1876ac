package com.veltefen.idocr.sdk;

import com.veltefen.idocr.reader.EidCardReader;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

/**
 * Hands out the SDK object, set up with the given parameters; the listener hears the outcome
 * on the main thread.
 */
public class VelteFenSEFactory {

    public static VelteFenSE getVelteFenSE(VeltefenInitParams params, OnEidInitListener listener) {
        return EidCardReader.getInstance().init(params, listener);
    }
}
