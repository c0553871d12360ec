/*
 * Downloads a file over HTTP GET to a local path on its own thread and reports progress, success
 * or failure to one ApkDownloadListener. Every report is posted to a Handler on the main looper,
 * so listener methods run on the main thread while the transfer runs here. A failed download
 * removes any partly written file before the failure is posted. Start it with start(); the
 * constructor rejects null arguments.
 */
package com.jalnefen.boxuninspect.update;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends Thread{

    /**
     * 下载url
     */
    private String downloadUrl;
    /**
     * 保存文件名的本地路径
     */
    private String localFilePath;
    /**
     * 主线程处理,使listener可以作用到主线程
     */
    private Handler handler;
    private ApkDownloadListener apkDownloadListener;

    /**
     * Throws NullPointerException if any argument is null, so run never has to check them.
     */
    public ApkDownloadTask(final ApkDownloadListener apkDownloadListener, String downloadUrl, String localFilePath) {
        if (apkDownloadListener == null || downloadUrl == null || localFilePath == null) {
            throw new NullPointerException();
        }
        this.apkDownloadListener = apkDownloadListener;
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        // Binding to the main looper lets the task be built on any thread while callbacks still
        // land on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        File apkFile = new File(localFilePath);
        boolean isDownloadError = false;
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            // A connect or read stall longer than 5000 ms throws and is treated as a failure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Any status other than 200 is treated as a failure.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                // An old file at the path is removed first; otherwise its parent directories are
                // created so createNewFile can succeed.
                if (apkFile.exists()) {
                    apkFile.delete();
                } else {
                    apkFile.getParentFile().mkdirs();
                }
                apkFile.createNewFile();
                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                int sum = 0;
                // getContentLength returns -1 when the server sends no length, so in-loop reports
                // may carry -1 as the total; the final report below uses the byte count instead.
                int sumApk = connection.getContentLength();
                long lastGetTime = System.currentTimeMillis();
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    sum += len;
                    // Progress is posted at most once per 200 ms: a 10-second transfer yields
                    // about 50 posts instead of one per 1 KB read.
                    if (System.currentTimeMillis() - lastGetTime > 200) {
                        lastGetTime = System.currentTimeMillis();
                        // 报告进度
                        onApkProgressChange(sumApk, sum);
                    }
                }
                fos.flush();
                // 报告进度
                onApkProgressChange(sum, sum);
            } else {
                isDownloadError = true;
            }
        } catch (Exception e) {
            // Any exception, from a malformed URL to a write failure, is reported as a download
            // failure.
            e.printStackTrace();
            isDownloadError = true;
        } finally {
            // Cleanup runs before the outcome is posted, so after a failure the listener never
            // finds a half-written file at localFilePath.
            if (connection != null) {
                connection.disconnect();
            }
            closeStream(fos);
            if (isDownloadError) {
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            }
        }
        if (isDownloadError) {
            onError();
        } else {
            onSuccess();
        }
    }

    /**
     * 通知监听者下载成功
     */
    private void onSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkDownloadListener.onApkDownLoadSuccess(localFilePath);
            }
        });

    }

    /**
     * 通知监听者下载进度
     */
    private void onApkProgressChange(final int apkMaxSize, final int currentApkSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkDownloadListener.onApkProgressChange(apkMaxSize, currentApkSize);
            }
        });
    }

    /**
     * 通知监听者下载失败
     */
    private void onError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkDownloadListener.onApkDownLoadFailure();
            }
        });
    }

    /**
     * Close errors are only printed; they do not turn a finished download into a failure.
     */
    private void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
