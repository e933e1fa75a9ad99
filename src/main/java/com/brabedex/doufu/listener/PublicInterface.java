/*
 * Holder class that nests three single-method callbacks for boolean, HashMap and long results. The
 * HashMap is raw, so its entries carry no type parameters.
 */
package com.brabedex.doufu.listener;

import java.util.HashMap;

public class PublicInterface {

    public interface OnBooleanResult {
        void onResult(boolean result);
    }

    public interface OnHashMapResult {
        void onResult(HashMap map);
    }

    public interface OnLongResult {
        void onResult(long result);
    }
}
