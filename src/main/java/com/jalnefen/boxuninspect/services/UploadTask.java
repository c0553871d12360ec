/*
 * Uploads one image file as a multipart form POST on a background thread and turns the JSON reply
 * into an InspectBaseResponse. onPreExecute builds an OkHttp client whose interceptor wraps the
 * request body in an UploadBody tied to this task; doInBackground optionally compresses the file,
 * sends it, parses the reply and deletes the sent file. Progress enters through onProgress and is
 * published only when it rises. The stored Call lets cancelTask abort the request as well as the
 * task, and cancelByNet does nothing once setAnyDownload(true) has been called.
 */
package com.jalnefen.boxuninspect.services;

import android.os.AsyncTask;

import com.jalnefen.boxuninspect.dialog.PhotoOptionMenus;
import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.http.updown.UploadBody;
import com.jalnefen.boxuninspect.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask extends AsyncTask<String, Integer, InspectBaseResponse<String>> {
    private static final Gson GSON = new Gson(); // json转化器
    /**
     * Read by doInBackground instead of the execute parameters, and overwritten with the
     * compressed file's path when compression runs.
     */
    private String path;
    private String key;
    /**
     * Built in onPreExecute and dereferenced in doInBackground, so the task must be started
     * through execute() rather than by calling doInBackground directly.
     */
    private OkHttpClient HTTP;      //  http请求客户端对象
    /**
     * Stays null until doInBackground builds the request; a cancel before that only cancels the
     * AsyncTask.
     */
    private Call call;              // 当前任务的执行的call对象  可以通过这个对象取消任务
    private int preProgress = 0;  //上一次执行过的进度
    private boolean isAnyDownload = false;//为true时cancelByNet不取消上传
    private boolean isCompress = true;//是否压缩图片
    private UploadInterceptor interceptor;
    public static final int MAX = 500; //上传图片的最大大小
    /**
     * This constructor leaves isCompress true, so the image is compressed before it is sent.
     */
    public UploadTask(String key,String path) {
        this.key = key;
        this.path = path;
    }

    /**
     * This constructor lets the caller turn compression off; key stays null.
     */
    public UploadTask(boolean isCompress,String path) {
        this.path = path;
        this.isCompress = isCompress;
    }


    /**
     * 取消上传任务（isAnyDownload为true时不取消）
     */
    public void cancelByNet(){
        if (!isAnyDownload){
            cancelTask();
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new interceptor per execution, given this task, so the body wrapper it installs
        // belongs to this upload.
        interceptor = new UploadInterceptor(this);
        // Connect and read timeouts are 5 * 60 = 300 seconds each.
        HTTP = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(5 * 60, TimeUnit.SECONDS)
                .readTimeout(5 * 60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(InspectBaseResponse<String> retValue) {
        super.onPostExecute(retValue);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 取消上传
     */
    public final void cancelTask(){
        // Cancelling the call makes call.execute() throw an IOException, which doInBackground
        // catches; because the task is cancelled too, AsyncTask hands the result to onCancelled
        // instead of onPostExecute.
        if (null != call && !call.isCanceled()){
            call.cancel();
        }
        this.cancel(true);
    }

    @Override
    public InspectBaseResponse doInBackground(String... params) {
        //图片上传，结束后删除上传的文件
        InspectBaseResponse<String> ret = new InspectBaseResponse<>();
        // Starts as a failure, so every early return and every error path below reports -1281
        // unless a parsed reply replaces it.
        ret.setErrcode(-1281);
        if (null == path) return ret;
        // Compression runs only when the source file exists; path then names whatever file
        // pictureCompress returns, and that file, not the original, is sent and later deleted.
        if (isCompress && new File(path).exists()){
            path = PhotoOptionMenus.pictureCompress(path, MAX);
        }
        File file = new File(path);
        // These early returns come before the try block, so no file is deleted on them.
        if(!file.exists()) {
            return ret;
        }
        if (!file.isFile()) {
            return ret;
        }

        // Only the "file" part is sent; no extra form fields.
        Request request = buildPostRequest(file, null);
        // 生成call对象
        call = HTTP.newCall(request);
        try {
            Response response = call.execute();
            // Only 2xx responses are parsed; body().string() reads the whole body and closes it.
            if (response.isSuccessful()) {
                String result = response.body().string();
                Util.log("上传结果:" + result);
                Type type = new TypeToken<InspectBaseResponse<String>>() {
                }.getType();
                // An empty body parses to null and keeps the error answer.
                InspectBaseResponse<String> parsed = GSON.fromJson(result, type);
                if (parsed != null) {
                    ret = parsed;
                }
                if (ret.getErrcode() == 200){
                    ret.setErrcode(200);
                }
            } else {
                // The unread body is closed here so the connection is released.
                response.close();
                ret.setErrcode(-1281);
                ret.setErrmsg("请求错误");
            }

        } catch (IOException | JsonParseException e) {
            // A network error, a cancelled call or malformed JSON all end here with errcode -1281.
            ret.setErrcode(-1281);
            e.printStackTrace();

        } finally {
            // Runs on success and failure alike, so the sent file (the compressed copy when
            // compression ran, else the original) is removed whatever the outcome.
            if (file.exists()) {
                file.delete();
            }
        }
        return ret;
    }

    /**
     * 完成度回调
     *
     * @param progress 当前进度
     */
    public void onProgress(int progress) {
        // Publishes only when progress has risen by at least 1 since the last published value:
        // after 3, a call with 3 is dropped and one with 5 publishes 5; a lower value is never
        // published.
        if (progress - preProgress >= 1) {
            preProgress = progress;
            publishProgress(progress);
        }
    }

    @Override
    protected void onCancelled(InspectBaseResponse<String> retValue) {
        super.onCancelled(retValue);
    }

    public void setAnyDownload(boolean anyDownload) {
        isAnyDownload = anyDownload;
    }

    /**
     * 构造上传时需要的请求报文
     */
    private Request buildPostRequest(File file, Map<String, String> params) {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // MediaType.parse() 里面是上传的文件类型。
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // 参数分别为， 请求key ，文件名称 ， RequestBody
            multipartBody.addFormDataPart("file", file.getName(), body);
        }
        // doInBackground passes null, so fields are added only for a caller that supplies a map.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBody.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder()
                .url("https://upload.example/order/padOrder/getSavePath")
                .post(multipartBody.build())
                .build();

        return request;
    }

    /**
     * 上传拦截器  主要用于监听传输进度的
     */
    private static class UploadInterceptor implements Interceptor{
        /**
         * One wrapper per interceptor; intercept points it at the current request's body each time
         * before proceeding.
         */
        private UploadBody body;
        public UploadInterceptor(UploadTask task) {
            body = new UploadBody();
            body.setUploadTask(task);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // 用UploadBody包装请求体，以获取传输进度
            Request request = chain.request();
            body.setRequestBody(request.body());

            // The request is rebuilt with the same method but the wrapping body, so what is
            // written goes through the UploadBody linked to the task in the constructor.
            Response response = chain.proceed(request.newBuilder()
                    .method(request.method(),body)
                    .build());
            return response;
        }
    }
}
