/*
 * Carries an error message and numeric code passed to response callbacks.
 */
package com.welrara.base.net.okhttp;

public class WYHttpError {
    public String domin;
    public int code;

    WYHttpError(String domin, int code){
        this.domin = domin;
        this.code = code;
    }

}
