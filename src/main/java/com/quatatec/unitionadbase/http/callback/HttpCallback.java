package com.quatatec.unitionadbase.http.callback;

/**
 * 网络请求回调，T 为响应中 data 部分的类型
 */
public interface HttpCallback<T> {

    void onFailure(int requestType, int code, String errorMsg);

    /**
     * data 为空时 t 为 null
     */
    void onSuccess(int requestType, String msg, T t);
}
