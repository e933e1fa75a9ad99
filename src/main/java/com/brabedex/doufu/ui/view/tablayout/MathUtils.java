/*
 * Clamps int or float values into the inclusive range low to high, so constrain(12, 0, 10) returns
 * 10.
 */
package com.brabedex.doufu.ui.view.tablayout;

class MathUtils {

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
