/*
 * Callback that receives either a completed response's code, message and JSON text, or an error
 * message.
 */
package com.calrelia.mall.utils.http;

public interface OnHttpResListener {

    void onComplete(String method, int code, String msg, String jsonString);

    void onError(String errorMsg);
}
