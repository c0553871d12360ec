package com.jalnefen.boxuninspect.update;

public interface ApkDownloadListener {
    /**
     * @param totalSize Apk总大小(单位byte)
     * @param downloadedSize 已下载byte数(单位byte)
     */
    void onApkProgressChange(int totalSize, int downloadedSize);

    /**
     * apk下载成功
     *
     * @param filePath apk文件本地路径
     */
    void onApkDownLoadSuccess(String filePath);

    /**
     * apk下载失败
     */
    void onApkDownLoadFailure();
}
