package com.jalnefen.boxuninspect.model.entity;

import android.Manifest;

/**
 * Runtime permission groups asked for by BaseFragment.requestMyPermissions.
 */
public class Permission {
    /** 常用：拨打客服电话、读写存储（下载更新、图片） */
    public static final String[] COMMON = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** 拍照和相册 */
    public static final String[] PHOTO = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** 存储 */
    public static final String[] STORE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
