/*
 * Called with the downloaded package's local path after every listener has heard of the success.
 */
package com.jalnefen.boxuninspect.update;

public interface DownloadSuccess {
    void openApkInstall(String path);
}
