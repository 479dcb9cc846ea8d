package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2's callback base (com.lzy.okgo.callback.AbsCallback): converts the response
 * off the main thread; OkGo delivers the results and progress on the main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {
    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /** Bytes sent so far of total; fraction 0..1; speed in bytes per second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Bytes received so far of total; fraction 0..1; speed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Counts transferred bytes and posts progress to the main thread at most every 100 ms and at the end. */
    public static class Progress {
        private final AbsCallback<?> mCallback;
        private final boolean mUp;
        private final long mTotal, mStart = System.nanoTime();
        private long mCurrent, mLast;

        public Progress(AbsCallback<?> callback, boolean up, long total) {
            mCallback = callback;
            mUp = up;
            mTotal = total;
        }

        /** Adds bytes; 0 forces a report (the end when the total is unknown). */
        public void add(long bytes) {
            mCurrent += bytes;
            long now = System.nanoTime();
            if (bytes > 0 && mCurrent != mTotal && now - mLast < 100_000_000L) return;
            mLast = now;
            final long current = mCurrent;
            final float fraction = mTotal > 0 ? (float) current / mTotal : 0;
            final long speed = current * 1_000_000_000L / Math.max(1, now - mStart);
            OkGo.getInstance().post(() -> {
                if (mUp) mCallback.upProgress(current, mTotal, fraction, speed);
                else mCallback.downloadProgress(current, mTotal, fraction, speed);
            });
        }
    }
}
