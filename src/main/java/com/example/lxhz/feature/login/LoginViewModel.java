/*
 * Runs the network side of the login screen. Each request is a Subscription whose JSON reply is
 * parsed here and turned into one of four LiveData values, or into an error through the inherited
 * serverError, networkError and otherError helpers. Subscriptions go through addSub and are
 * released in onCleared, which includes the activity's exit animation. A successful password login
 * also copies cookies from the API host to the photo host before the result is emitted. APK
 * downloads go straight through OkGo with a tag the activity can cancel.
 */
package com.example.lxhz.feature.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.example.lxhz.api.Api;
import com.example.lxhz.api.result.BooleanAndInfoResult;
import com.example.lxhz.api.result.LoginResult;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.CodeVerifyOperate;
import com.example.lxhz.dto.OperateEnum;
import com.example.lxhz.repository.LoginRepository;
import com.example.lxhz.repository.QQLoginRepository;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.cookie.store.CookieStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Each LiveData below is written with setValue, which works only on the main thread, so the
 * repository results must arrive there.
 */
@SuppressWarnings("all")
public class LoginViewModel extends NetworkViewModel {
    private LoginRepository mRepository;
    private QQLoginRepository mQQLoginRepository;

    {
        // The login repository is created once per ViewModel. The QQ repository is created anew on
        // each checkQQBind call.
        mRepository = new LoginRepository();
    }
    /**
     * Each LiveData feeds exactly one observer in LoginActivity.initObserver.
     */
    private MutableLiveData<BooleanAndInfoResult> qqBindResult = new MutableLiveData<>();
    private MutableLiveData<LoginResult> mLoginResult = new MutableLiveData<>();
    private MutableLiveData<String> versionCode = new MutableLiveData<>();
    private MutableLiveData<CodeVerifyOperate> codeVerifyOperate = new MutableLiveData<>();

    /**
     * 登录接口
     */
    public void login(String user_name, String password) {
        // Status "200" means success, and the reply's "p" goes into LoginResult. "error:enter
        // code!" sends the credentials back as a CodeVerifyOperate so the activity can retry with
        // a captcha. Any other status becomes the failure message. Unparseable JSON reports a
        // server error, and a stream error reports a network error.
        Subscription subscribe = mRepository.login(user_name, password)
                                            .subscribe(result -> {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    String status = jsonObject.getString("status");
                                                    if (TextUtils.equals("200", status)) {
                                                        String p = jsonObject.getString("p");
                                                        setUpCookie();
                                                        mLoginResult.setValue(new LoginResult(p, true));
                                                    } else if (TextUtils.equals(
                                                        "error:enter code!", status)) {
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("userName", user_name);
                                                        params.put("password", password);
                                                        CodeVerifyOperate value = new CodeVerifyOperate(params, OperateEnum.Login);
                                                        codeVerifyOperate.setValue(value);
                                                    } else {

                                                        mLoginResult.setValue(new LoginResult(status, false));
                                                    }
                                                } catch (JSONException e) {
                                                    serverError();

                                                }

                                            }, throwable -> networkError());
        addSub(subscribe);

    }

    /**
     * 带验证码的登录接口
     */
    public void login(String user_name, String password, String code) {
        // Success is decided by checkStatus rather than a literal "200". There is no captcha
        // branch here, so a repeated code demand arrives as a failed LoginResult whose message is
        // the status text.
        Subscription subscribe =
            mRepository.login(user_name, password, code)
                       .subscribe(result -> {
                           try {
                               JSONObject jsonObject = new JSONObject(result);
                               String status = jsonObject.getString("status");
                               if (checkStatus(status)) {
                                   String p = jsonObject.getString("p");
                                   setUpCookie();
                                   mLoginResult.setValue(new LoginResult(p, true));
                               } else {
                                   mLoginResult.setValue(new LoginResult(status, false));
                               }
                           } catch (JSONException e) {
                               serverError();

                           }

                       }, throwable -> networkError());
        addSub(subscribe);

    }

    // 将api域名下的cookie复制到图片域名下
    private void setUpCookie() {
        // Must run before the success LiveData fires, so requests to REMOTE_PHOTO already carry
        // the session cookies that login stored for REMOTE.
        CookieStore cookieStore = OkGo.getInstance()
                                     .getCookieJar()
                                     .getCookieStore();
        HttpUrl url = HttpUrl.parse(Api.REMOTE);
        List<Cookie> cookies = cookieStore.getCookie(url);
        HttpUrl url2 = HttpUrl.parse(Api.REMOTE_PHOTO);
        cookieStore.saveCookie(url2, cookies);
    }

    /**
     * On success, the nested data JSON's username and password are joined with a comma:
     * {"username":"alice","password":"x"} gives "alice,x". Status "reg" returns the top-level
     * unionid with ok set to false. Any other status goes to otherError and returns early, so
     * qqBindResult is not set.
     */
    void checkQQBind(String accessToken, String openId) {
        mQQLoginRepository = new QQLoginRepository();
        addSub(mQQLoginRepository.checkQQBindInfo(accessToken, openId)
                          .subscribe(result -> {
                              try {
                                  JSONObject jsonObject = new JSONObject(result);
                                  String status = getStatus(jsonObject);
                                  BooleanAndInfoResult value = new BooleanAndInfoResult();
                                  if (checkStatus(status)) {
                                      String data = getData(jsonObject);
                                      JSONObject userInfo = new JSONObject(data);
                                      String username = userInfo.getString("username");
                                      String password = userInfo.getString("password");
                                      value.setOk(true);
                                      value.setInfo(username + "," + password);
                                  } else {
                                      if (TextUtils.equals("reg", status)) {
                                          String unionid = jsonObject.getString("unionid");
                                          value.setOk(false);
                                          value.setInfo(unionid);
                                      } else {
                                          otherError(status);
                                          return;
                                      }
                                  }

                                  qqBindResult.setValue(value);

                              } catch (JSONException e) {
                                  serverError();

                              }

                          }, throwable -> networkError()));


    }

    void checkUpdate() {
        Subscription subscribe = mRepository.checkUpdate()
                                            .subscribe(result -> {
                                                try {
                                                    JSONObject jsonObject =
                                                        toJsonObject(result);
                                                    String status = getStatus(jsonObject);
                                                    if (checkStatus(status)) {

                                                        // optString turns a missing "version" into an empty
                                                        // string, which the activity treats as no update.
                                                        String version = jsonObject.optString("version");
                                                        versionCode.setValue(version);
                                                    } else {
                                                        otherError(status);
                                                    }
                                                } catch (JSONException e) {
                                                    // A parse failure is only printed. No error LiveData
                                                    // is set, so the activity shows nothing.
                                                    e.printStackTrace();
                                                }
                                            }, throwable -> networkError());
        addSub(subscribe);
    }
    void downloadApk(FileCallback callback) {
        // The "file" tag must match the tag that LoginActivity's download dialog cancels on
        // dismiss. This request is not tracked by addSub.
        OkGo.get(Api.APK_URL)
            .tag("file")
            .execute(callback);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unsubscribes every subscription passed to addSub, including the activity's exit
        // animation.
        unsubscribe();
    }

    /**
     * Exposed as read-only LiveData. The other getters return the mutable objects.
     */
    public LiveData<LoginResult> getLoginResult() {
        return mLoginResult;
    }

    public MutableLiveData<BooleanAndInfoResult> getQqBindResult() {
        return qqBindResult;
    }

    public MutableLiveData<String> getVersionCode() {
        return versionCode;
    }

    public MutableLiveData<CodeVerifyOperate> getCodeVerifyOperate() {
        return codeVerifyOperate;
    }

}
