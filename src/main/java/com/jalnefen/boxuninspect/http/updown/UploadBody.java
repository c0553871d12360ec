/*
 * Wraps another OkHttp request body so that its bytes pass through a counting sink, which reports
 * upload percentages to an UploadTask. Content type and length come from the wrapped body.
 * setRequestBody must be called before the body is sent, because every override reads requestBody;
 * setUploadTask is optional.
 */
package com.jalnefen.boxuninspect.http.updown;

import com.jalnefen.boxuninspect.services.UploadTask;
import com.jalnefen.boxuninspect.utils.Util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadBody extends RequestBody {
    private BufferedSink bufferedSink;
    private RequestBody requestBody;
    private UploadTask uploadTask;

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the sink it is given, so a second write reaches its own request.
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes out bytes still held in the buffer, so the last progress reports happen
        // before writeTo returns.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {

            // These are floats so the ratio below is fractional; they belong to each new sink, so
            // every writeTo counts from zero.
            float bytesWritten = 0;
            float contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (contentLength == 0) {
                    contentLength = UploadBody.this.contentLength();
                }
                bytesWritten += byteCount;
                Util.log("上传进度：" + bytesWritten + "---" + contentLength);
                // For example, 512 of 2048 bytes gives 0.25 * 100 = 25; the cast truncates, so
                // 2047 of 2048 reports 99.
                int progress = (int) ((bytesWritten / contentLength) * 100);
                if (uploadTask != null) {
                    uploadTask.onProgress(progress);
                }
            }
        };
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }
}
