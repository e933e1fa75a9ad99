/*
 * Callback given one path string. The final modifier on the parameter does not bind
 * implementations.
 */
package com.brabedex.doufu.listener;

public interface UploadImageListener {
    void onPath(final String path);
}
