/*
 * Coordinates one APK download at a time and fans its events out to any number of listeners.
 * downLoadApk adds a listener and, if no download is running, asks for storage permissions and
 * starts an ApkDownloadTask with the shared dispatchingListener, which forwards each event to the
 * list. When a download ends the busy flag is reset and the list cleared; on success the
 * DownloadSuccess callback receives the file path. setDOWNLOAD_URL must be called before a
 * download starts, since ApkDownloadTask rejects a null URL.
 */
package com.jalnefen.boxuninspect.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;

import com.jalnefen.boxuninspect.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VersionUpdateManager {
    /**
     * apk文件的保存路径
     */
    private static final String APK_PATH = "boxuninspect/boxunpad.apk";
    /**
     * Read when permission is granted, not when downLoadApk is called.
     */
    private String DOWNLOAD_URL;

    public String getDOWNLOAD_URL() {
        return DOWNLOAD_URL;
    }

    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }


    /**
     * 包装了各界面对Apk下载的需求
     */
    private ApkDownloadListener dispatchingListener = new ApkDownloadListener() {
        @Override
        public void onApkProgressChange(int totalSize, int downloadedSize) {
            for (ApkDownloadListener apkDownloadListener : apkDownloadListeners) {
                apkDownloadListener.onApkProgressChange(totalSize, downloadedSize);
            }
        }

        @Override
        public void onApkDownLoadSuccess(String apkFilePath) {
            // Reset first, so isDownloading() already reads false inside the listeners' callbacks.
            isDownloading = false;
            for (ApkDownloadListener apkDownloadListener : apkDownloadListeners) {
                apkDownloadListener.onApkDownLoadSuccess(apkFilePath);
            }
            // Each listener serves one download; the next download adds its own.
            apkDownloadListeners.clear();
            // Installation starts only after every listener has been told and the list emptied.
            downloadSuccess.openApkInstall(apkFilePath);
        }

        @Override
        public void onApkDownLoadFailure() {
            isDownloading = false;
            for (ApkDownloadListener apkDownloadListener : apkDownloadListeners) {
                apkDownloadListener.onApkDownLoadFailure();
            }
            apkDownloadListeners.clear();
        }
    };

    /**
     * Holds the listeners of the download in progress; dispatchingListener empties it when that
     * download ends.
     */
    private List<ApkDownloadListener> apkDownloadListeners = new ArrayList<>();

    /**
     * 防止重复下载
     * <p>
     * 下载完成、下载失败、下载建立时改变此变量值
     */
    private boolean isDownloading = false;

    /**
     * context serves the permission request and the permission-denied toast.
     */
    public VersionUpdateManager(Context context, DownloadSuccess downloadSuccess) {
        this.context = context;
        this.downloadSuccess = downloadSuccess;
    }

    Context context;
    private DownloadSuccess downloadSuccess;

    /**
     * 外部主动调用时,可移除某个观察者
     *
     * @param apkDownloadListener 要移除的监听者
     */
    public void removeApkDownloadListener(ApkDownloadListener apkDownloadListener) {
        apkDownloadListeners.remove(apkDownloadListener);
    }

    /**
     * @return 是否正在下载
     */
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 添加监听者并下载apk,正在下载时只添加监听者
     *
     * @param apkDownloadListener 下载监听者
     */
    public void downLoadApk(ApkDownloadListener apkDownloadListener) {
        // Added even while a download runs, so a later caller joins the current download instead
        // of starting a second one.
        apkDownloadListeners.add(apkDownloadListener);
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        final File file = new File(Environment.getExternalStorageDirectory(), APK_PATH);
        /**
         * 请求写和读权限
         */
        RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    new ApkDownloadTask(dispatchingListener, DOWNLOAD_URL, file.getAbsolutePath()).start();
                } else {
                    isDownloading = false;
                    // Listeners hear of the refusal as a failure, so a progress dialog closes.
                    dispatchingListener.onApkDownLoadFailure();
                    ToastUtils.showToast(context, "请求权限失败");
                }
            }
        });

    }

    /**
     * 显示下载进度对话框并下载apk
     */
    public void startDoanloadAndShowDialog(final Context mContext) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Back press cannot dismiss it; it closes through the success or failure callbacks.
        progressDialog.setCancelable(false);
        final ApkDownloadListener apkDownloadListener = new ApkDownloadListener() {

            @Override
            @SuppressLint("NewApi")
            public void onApkProgressChange(int totalSize, int downloadedSize) {
                if (progressDialog.isShowing()) {
                    // Sizes are shown in KB by integer division: 2,048,000 total and 512,000 done
                    // bytes give max 2000 and progress 500; an unknown length of -1 gives max 0
                    // until the final report.
                    progressDialog.setMax(totalSize / 1024);
                    progressDialog.setProgress(downloadedSize / 1024);
                    // setProgressNumberFormat exists only from API 11 (HONEYCOMB), hence the check
                    // and the lint suppression.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        progressDialog.setProgressNumberFormat("%dKB/%dKB");
                    }
                }
            }

            @Override
            public void onApkDownLoadSuccess(String apkFilePath) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onApkDownLoadFailure() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // The toast depends on the dialog still showing, so a failure arriving after
                    // the dialog has closed stays silent.
                    ToastUtils.showToast(mContext, "下载失败，请稍后再试...");
                }
            }
        };

        // Shown before the download starts, so an answer that comes at once (a refused
        // permission) finds it showing and closes it.
        progressDialog.show();
        // dialog cancel的时候删除apkDownloadListener监听器
        downLoadApk(apkDownloadListener);
        // Cancelling the dialog drops only its own listener; the download keeps running for any
        // others.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                removeApkDownloadListener(apkDownloadListener);
            }
        });
    }
}
