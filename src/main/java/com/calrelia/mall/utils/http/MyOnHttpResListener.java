/*
 * Abstract OnHttpResListener; subclasses must implement both onComplete and onError.
 */
package com.calrelia.mall.utils.http;

public abstract class MyOnHttpResListener implements OnHttpResListener {

    @Override
    public abstract void onComplete(String method, int code, String msg, String jsonString);

}
