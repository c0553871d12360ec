/*
 * Menu dialog that starts the system image picker or the camera for a photo, and compresses chosen
 * images into upload files. A show overload records the crop flag plus an optional section index
 * or category id. A click on a menu item launches the matching intent from the fragment if one was
 * given, else from the owner activity, with a request code that tells source and crop choice
 * apart. For camera shots, onCameraAction fills tempUri and capturePath, which the getters expose.
 * The static pictureCompress methods shrink a bitmap through scalePic until its JPEG fits a size
 * limit, then write it under CACHE.
 */
package com.jalnefen.boxuninspect.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jalnefen.boxuninspect.R;
import com.jalnefen.boxuninspect.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打开照相机或相册的菜单选项
 */

public class PhotoOptionMenus extends Dialog implements View.OnClickListener{
    public static final String TAG = "PhotoOptionMenus";

    /**
     * All six request codes are distinct and below 0xFFFF, which keeps them within the 16 bits a
     * support-library Fragment accepts in startActivityForResult.
     */
    public static final int    REQUEST_PHOTO_CODE     = 0x5227;   // 调用android自带相册
    public static final int    REQUEST_PHOTO_CROP_CODE = 0x5229;  // 调用android自带相册
    public static final int    REQUEST_CAPTURE_CODE   = 0x5228;   // 调用android自带照相机
    public static final int    REQUEST_CAPTURE_CROP_CODE = 0x5230;   // 调用android自带照相机
    public static final int    REQUEST_CROP_CODE 		 = 0x5231;	// 裁剪图片的结果码
    public static final int    REQUEST_PREVIEW_CODE 		 = 0x5232;	// 图像预览的请求码
    public static final String TEMP_PHOTO_NAME         = "temp_capture_photo.png";
    /**
     * Computed once when the class loads, from getSDPath, so a storage mount change afterwards
     * does not move it; camera shots and compressed uploads both go in this folder.
     */
    public static String CACHE                         = PhotoOptionMenus.getSDPath() + "/jalnefenInspect/";

    /**
     * Null when built from an Activity; the launch methods then use getOwnerActivity, so results
     * arrive at whichever of the two is set.
     */
    private Fragment            fragment = null;
    /**
     * -1 means no section was given. Any other value is set only by show(boolean, int) and is not
     * reset by the other overloads; it makes camera shots use a timestamped file name instead of
     * TEMP_PHOTO_NAME.
     */
    private int index = -1;
    private boolean isCrop = false;
    /**
     * Output target handed to the camera; keeps its last value until the next camera action.
     */
    private Uri tempUri = null;
    /**
     * Null until a camera intent has actually been started, and cleared again by every show
     * overload.
     */
    private String capturePath = null; //拍照后的照片地址
    private String  title;
    private Button show_picture;
    private View v_line;// 查看按钮和其他按钮的一条虚线view
    private String imageUrl;//现在的图片地址
    private String categoryId; //图片的种类id


    private ShowImageListener listener;

    public PhotoOptionMenus(Activity activity){
        super(activity, R.style.menusDialog);
        setOwnerActivity(activity);
        this.fragment = null;
        this.title    = activity.getString(R.string.system_photo_title);

        init();
    }

    public PhotoOptionMenus(@NonNull Fragment fragment){
        super(fragment.getActivity(), R.style.menusDialog);
        this.fragment = fragment;
        this.title    = fragment.getString(R.string.system_photo_title);

        init();
    }

    private void init(){
        setContentView(R.layout.ui_photo_option_menus);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.open_album).setOnClickListener(this);
        findViewById(R.id.open_camera).setOnClickListener(this);
        show_picture = findViewById(R.id.show_picture);
        show_picture.setOnClickListener(this);
        v_line = findViewById(R.id.v_line);
        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the view
        // button together with its divider.
        if (TextUtils.isEmpty(imageUrl)){
            // 不显示查看按钮
            show_picture.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        } else {
        // 显示查看按钮
            show_picture.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the three action buttons do work here; a click on root_view or cancel falls through
        // to dismiss, and so does the view button when no listener is set.
        if (v.getId() == R.id.open_album){
            onAlbumAction();
        }else if (v.getId() == R.id.open_camera){
            onCameraAction();
        }else if (v.getId() == R.id.show_picture){
            if(listener!=null){
                listener.showImage(imageUrl);
            }
        }

        dismiss();
    }

    public void show(boolean isCrop) {
        this.isCrop = isCrop;
        // Clearing capturePath stops a path from an earlier camera shot being read after the user
        // picks from the album instead.
        capturePath = null;
        super.show();
    }

    public void show(boolean isCrop, int section) {
        this.isCrop = isCrop;
        this.index = section;
        capturePath = null;
        super.show();
    }

    public void show(boolean isCrop, String categoryId) {
        this.isCrop = isCrop;
        // Held only for getCategoryId; nothing else in this class reads it.
        this.categoryId = categoryId;
        capturePath = null;
        super.show();
    }

    private void onAlbumAction(){
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The request code itself carries whether cropping was asked, e.g. isCrop true gives
        // 0x5229 and false gives 0x5227.
        int  requestCode = isCrop ? REQUEST_PHOTO_CROP_CODE : REQUEST_PHOTO_CODE;
        if (fragment != null)
            fragment.startActivityForResult(Intent.createChooser(intent, title), requestCode);
        else
            getOwnerActivity().startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    private void onCameraAction(){
        capturePath = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /*
         * 下面这句指定调用相机拍照后的照片存储的路径
		 */
        File dir = new File(CACHE);
        if (!dir.exists())
            dir.mkdirs();
        Util.log("dir:"+dir.getPath());
        File f = null;
        // With a section index, each shot gets its own file such as temp_photo_<millis>.png, so
        // earlier shots are not overwritten; without one, the same temp file is reused and
        // replaced.
        if (index != -1) {
            f = new File(dir, "temp_photo_" + System.currentTimeMillis() + ".png");
        } else {
            f = new File(dir, TEMP_PHOTO_NAME);
        }
        tempUri = getUriForFile(getContext(), f);
        Util.log("路径" + capturePath);
        if (tempUri == null)
            return;

        int requestCode = isCrop ? REQUEST_CAPTURE_CROP_CODE
                : REQUEST_CAPTURE_CODE;
        // EXTRA_OUTPUT makes the camera write the full-size image to tempUri rather than returning
        // a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);


        if (fragment != null)
            fragment.startActivityForResult(intent, requestCode);
        else
            getOwnerActivity().startActivityForResult(intent, requestCode);
        // capturePath is set only after the intent is sent, so it stays null when the method
        // returned early above.
        capturePath = f.getAbsolutePath();
    }
    public Uri getTempUri() {
        return tempUri;
    }

    public int getIndex() {
        return index;
    }
    public String getCategoryId(){
        return categoryId;
    }

    public String getCapturePath(){
        return capturePath;
    }

    /**
     * Returns a content Uri through FileProvider on Android 7.0 (N) and later, where giving
     * another app a file Uri throws FileUriExposedException, and a plain file Uri before that. A
     * null context or file throws NullPointerException.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest, and the file must lie
            // under one of its configured paths, or FileProvider throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.jalnefen.boxuninspect.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Returns the new path even when the write fails; the file is then deleted, so none is there.
     */
    public static String pictureCompress(String path, int maxSize) {

        // The millisecond timestamp gives each call a new file name; maxSize is in kilobytes, as
        // scalePic compares it.
        String locationPath = CACHE + "upload_photo_"+System.currentTimeMillis()+".png";

        File fileDir = new File(CACHE);
        if (!fileDir.exists())
            fileDir.mkdirs();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; a 4000x3000 photo then
        // decodes to about 24 MB rather than 48 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        float scale = 0.8f;
        // scalePic recycles the decoded bitmap and returns a new one, so the finally block
        // recycles only that returned bitmap.
        bitmap = scalePic(bitmap, scale, maxSize);
        // Same format and quality that scalePic measured with, so the bytes written are about the
        // size it accepted.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(locationPath);// 写到SD卡中
            fos.write(baos.toByteArray());
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
            // No partial file is left for the caller to upload.
            new File(locationPath).delete();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return locationPath;
    }

    /**
     * Same steps as the path variant, but here the caller's own bitmap is recycled inside scalePic
     * and must not be used after this call.
     */
    public static String pictureCompress(Bitmap bitmap, int maxSize) {

        String locationPath = CACHE + "upload_photo_"+System.currentTimeMillis()+".png";

        File fileDir = new File(CACHE);
        if (!fileDir.exists())
            fileDir.mkdirs();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        float scale = 0.8f;
        bitmap = scalePic(bitmap, scale, maxSize);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(locationPath);// 写到SD卡中
            fos.write(baos.toByteArray());
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
            // No partial file is left for the caller to upload.
            new File(locationPath).delete();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return locationPath;
    }


    /**
     * 按比例缩小图片
     *
     */
    public static Bitmap scalePic(Bitmap bmp, float scale, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Each attempt scales the original bmp, not the previous result, so losses do not stack. A
        // 4000x3000 bitmap becomes 3200x2400 at 0.8 and 2800x2100 at 0.7; the cast truncates
        // fractions.
        Bitmap bmpRet = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                (int) (bmp.getHeight() * scale), true);
        bmpRet.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // Integer division rounds down, so 1023 bytes count as 0 KB; a size equal to maxSize is
        // accepted because the test below is strict.
        int sizeKb = baos.toByteArray().length / 1024;
        Util.log("缩小" + scale + "倍后的体积：" + sizeKb + "KB");
        // 0.1 is the last scale tried: past it the sides would reach 0, so that result is kept.
        if (sizeKb > maxSize && scale > 0.15f) {
            // The rejected attempt is freed before retrying. Scales 0.8, 0.7 and so on down to 0.1
            // give at most eight encodes, and 0.15 lies between two steps, so float drift from the
            // repeated subtraction cannot change where it stops.
            bmpRet.recycle();
            return scalePic(bmp, scale - 0.1f, maxSize);
        } else {

            // The caller's bitmap is recycled only once a result fits or the last scale is reached.
            // The returned bitmap is a new one.
            bmp.recycle();
            return bmpRet;
        }
    }

    public static String getSDPath() {
        String path = null;
        // 判断sdcard是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // When external storage is not mounted, the system root directory is used instead.
        if (sdCardExist)
            path = Environment.getExternalStorageDirectory().getPath();
        else
            path = Environment.getRootDirectory().getAbsolutePath();
        return path;
    }

    public ShowImageListener getListener() {
        return listener;
    }

    /**
     * Without a listener, the view-image button only closes the menu.
     */
    public void setListener(ShowImageListener listener) {
        this.listener = listener;
    }

    /**
     * 显示图片的点击事件
     */

    public interface ShowImageListener{
        /**
         * Receives the dialog's imageUrl as it stands, which may be null.
         */
        void showImage(String imageUrl);
    }


}
