package com.dlazaro66.qrcodereaderview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for QRCodeReaderView (com.dlazaro66.qrcodereaderview) with the camera-failure callback.
 * The camera is a device this stand-in has none of: startCamera "opens" it when the CAMERA
 * permission is granted (else calls the CameraCallback), and decode(...) delivers a text as the
 * decoder would, to the listener, only while decoding is enabled and the camera is started.
 */
public class QRCodeReaderView extends View {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    /** Called when the camera cannot be opened. */
    public interface CameraCallback {
        void onCameraError();
    }

    private OnQRCodeReadListener mListener;
    private CameraCallback mCameraCallback;
    private boolean mDecoding = true, mTorch, mStarted;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        mListener = listener;
    }

    public void setCameraCallback(CameraCallback callback) {
        mCameraCallback = callback;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        mDecoding = enabled;
    }

    public void setTorchEnabled(boolean enabled) {
        mTorch = enabled;
    }

    public void startCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mStarted = true;
        } else if (mCameraCallback != null) {
            mCameraCallback.onCameraError();
        }
    }

    public void stopCamera() {
        mStarted = false;
    }

    /** What the camera's decoder would deliver: a decoded text and its finder points. */
    public void decode(String text, PointF[] points) {
        if (mDecoding && mStarted && mListener != null) mListener.onQRCodeRead(text, points);
    }
}
