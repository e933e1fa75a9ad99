/*
 * Callback that takes one untyped Object result, which implementers must cast themselves.
 */
package com.brabedex.doufu.listener;

public interface ICallbackResult {
    void OnBackResult(Object result);
}
