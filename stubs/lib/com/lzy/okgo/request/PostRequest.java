package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for OkGo 2's PostRequest: a form body, or a multipart body when asked for or when
 * files are attached; the callback gets upload progress.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private boolean mMultipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest isMultipart(boolean isMultipart) {
        mMultipart = isMultipart;
        return this;
    }

    @Override
    protected Request.Builder build(AbsCallback<?> callback) {
        RequestBody body;
        if (mMultipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) b.addFormDataPart(e.getKey(), v);
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    b.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
                }
            }
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) b.add(e.getKey(), v);
            }
            body = b.build();
        }
        if (callback != null) body = new ProgressBody(body, callback);
        return new Request.Builder().url(url).post(body);
    }

    /** Counts the bytes written and reports them as upload progress. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody mBody;
        private final AbsCallback<?> mCallback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            mBody = body;
            mCallback = callback;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final AbsCallback.Progress progress = new AbsCallback.Progress(mCallback, true, contentLength());
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.add(byteCount);
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
