/*
 * Holder class whose only member is a nested callback receiving one int.
 */
package com.brabedex.doufu.listener;

public class NormalInterface {

    public interface OnIntegerListener {
        void onResult(int integer);
    }
}
