/*
 * Callback that takes one finished Result of type T through onResult.
 */
package cn.m4399.support;

public interface ResultCallback<T> {
    void onResult(Result<T> result);
}
