package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), without QQ: login answers
 * onComplete with the openid and access_token of one local QQ identity, generated on first use
 * and kept in this device's SharedPreferences, and opens a session for it.
 */
public class Tencent {
    private static final String EXPIRES_IN = "7776000";
    private final String mAppId;
    private final Context mContext;
    private String mOpenId, mAccessToken;
    private long mExpiresAt;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext();
    }

    /**
     * A new object on each call, so login state isn't shared; the QQ SDK's createInstance reuses
     * one instance per app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mOpenId != null && System.currentTimeMillis() < mExpiresAt;
    }

    public void logout(Context context) {
        mOpenId = mAccessToken = null;
        mExpiresAt = 0;
    }

    /**
     * The activity and scope are ignored, and the token's lifetime is the fixed EXPIRES_IN seconds
     * rather than one set by a server.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences sp = mContext.getSharedPreferences("qq_identity_" + mAppId, Context.MODE_PRIVATE);
        if (!sp.contains("openid")) {
            sp.edit().putString("openid", hex()).putString("access_token", hex()).apply();
        }
        final String openId = sp.getString("openid", null), token = sp.getString("access_token", null);
        new Handler(Looper.getMainLooper()).post(() -> {
            mOpenId = openId;
            setAccessToken(token, EXPIRES_IN);
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                        .put("access_token", token).put("expires_in", EXPIRES_IN));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
        return 0;
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        mAccessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        mExpiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    /** login answers directly, so no activity result belongs to this SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
