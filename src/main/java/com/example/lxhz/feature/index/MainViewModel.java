/*
 * Holds the main screen's network state as LiveData and fills it from MainRepository. Each request
 * parses the JSON reply and checks its status, then either sets a result field or reports an error
 * through the NetworkViewModel helpers. As a lifecycle observer it loads the user on ON_RESUME and
 * then polls every 30 seconds; ON_PAUSE cancels every subscription added with addSub. A lost login
 * sets isLogin to false, which the activity turns into a forced return to the login screen.
 */
package com.example.lxhz.feature.index;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.User;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.BecomeVipResult;
import com.example.lxhz.repository.MainRepository;
import com.example.lxhz.util.sp.SecuritySharedPreference;
import com.hwangjr.rxbus.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainViewModel extends NetworkViewModel implements LifecycleObserver {

    // repository
    private MainRepository mRepository;
    // 登陆状态
    private MutableLiveData<Boolean> isLogin;
    // 登陆成功用户
    private MutableLiveData<User> loginUser;
    // 检查更新
    private MutableLiveData<String> versionCode;
    // 举报结果
    private MutableLiveData<Boolean> reportResult;
    // 开通VIP
    private MutableLiveData<Integer> vip;
    // 开通VIP返回结果
    private MutableLiveData<BecomeVipResult> becomeVipResult;

    public MainViewModel() {
        mRepository = new MainRepository();
        isLogin = new MutableLiveData<>();
        loginUser = new MutableLiveData<>();
        versionCode = new MutableLiveData<>();
        reportResult = new MutableLiveData<>();
        vip = new MutableLiveData<>();
        becomeVipResult = new MutableLiveData<>();
    }

    /**
     * Fetches the profile once. A success status stores the parsed User and sets isLogin to true,
     * while a failed status or an unparsable reply sets isLogin to false. Network errors are only
     * logged, which leaves both values unchanged.
     */
    public void init() {
        Subscription subscribe = mRepository.init()
                .subscribe((String result) -> {
                    try {
                        JSONObject jo = toJsonObject(result);
                        String status = getStatus(jo);
                        if (checkStatus(status)) {
                            // 获取用户信息
                            String data = getData(jo);
                            loginUser.setValue(JSON.parseObject(data, User.class));
                            isLogin.setValue(true);
                        } else {
                            isLogin.setValue(false);
                        }
                    } catch (JSONException e) {
                        isLogin.setValue(false);
                    }
                }, Throwable::printStackTrace);
        addSub(subscribe);
    }

    /**
     * The version comes from the reply's "version" field, and optString yields an empty string
     * when that field is missing. Unparsable replies are only logged, so the UI does not react to
     * them.
     */
    void checkUpdate() {
        Subscription subscribe = mRepository.checkUpdate()
                .subscribe((String result) -> {
                    try {
                        JSONObject object = toJsonObject(result);
                        String status = getStatus(object);
                        if (checkStatus(status)) {
                            String version = object.optString("version");
                            versionCode.setValue(version);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> networkError());
        addSub(subscribe);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it, so
        // a fresh one is needed after onPause before any new request.
        if (mSubscription.isUnsubscribed()) {
            mSubscription = new CompositeSubscription();
        }
        init();
        // 定时请求更新用户信息
        Subscription subscribe = Observable.interval(30, TimeUnit.SECONDS)
                // A failed request is dropped on its own, so the next tick still polls.
                .flatMap(aLong -> mRepository.init().onErrorResumeNext(throwable -> {
                    throwable.printStackTrace();
                    return Observable.empty();
                }))
                .subscribe(result -> {
                    try {
                        JSONObject jo = toJsonObject(result);
                        String status = getStatus(jo);
                        if (checkStatus(status)) {
                            // 获取用户信息
                            String data = getData(jo);
                            User user = JSON.parseObject(data, User.class);
                            loginUser.setValue(user);
                            isLogin.setValue(true);
                        } else {
                            isLogin.setValue(false);
                            // A lost session stops all subscriptions, this polling included, until
                            // the next ON_RESUME.
                            onPause();
                        }
                    } catch (JSONException e) {
                        isLogin.setValue(false);
                        onPause();
                    }
                }, Throwable::printStackTrace);
        addSub(subscribe);
    }

    /**
     * Only success is published, as true. A failed status goes to otherError and a network failure
     * to networkError.
     */
    void report(String link) {
        Subscription subscribe = mRepository.report(link)
                .subscribe((String result) -> {
                    try {
                        JSONObject object = toJsonObject(result);
                        String status = getStatus(object);
                        if (checkStatus(status)) {
                            reportResult.setValue(true);
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> networkError());
        addSub(subscribe);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Cancels everything added with addSub, the 30-second poll included.
        unsubscribe();
    }

    public void becomeVip() {
        // Sends whatever value vip holds at call time, so callers must set it through getVip()
        // first.
        Subscription subscribe = mRepository.becomeVip(vip.getValue())
                .subscribe(result -> {
                    try {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            // Starts a profile reload alongside the success result, so the polled
                            // user data picks up the VIP change.
                            init();
                            becomeVipResult.setValue(new BecomeVipResult(true));
                        } else {
                            becomeVipResult.setValue(new BecomeVipResult(false, status));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> networkError());
        addSub(subscribe);
    }

    public void logout() {
        // A success broadcasts a LogoutEvent on RxBus. MainActivity.onLogoutEvent handles it and
        // does the local cleanup.
        mRepository.logout()
                .subscribe(result -> {
                    try {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            RxBus.get().post(new RxEventHandler.Builder().buildLogoutEvent());
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> networkError());
    }

    void downloadApk(FileCallback callback) {
        OkGo.get(Api.APK_URL).tag("file")
                .execute(callback);
    }

    MutableLiveData<Boolean> getIsLogin() {
        return isLogin;
    }

    public MutableLiveData<User> getLoginUser() {
        return loginUser;
    }

    MutableLiveData<String> getVersionCode() {
        return versionCode;
    }

    MutableLiveData<Boolean> getReportResult() {
        return reportResult;
    }

    /**
     * Input for becomeVip; this class only reads it and never writes it.
     */
    public MutableLiveData<Integer> getVip() {
        return vip;
    }

    MutableLiveData<BecomeVipResult> getBecomeVipResult() {
        return becomeVipResult;
    }

    /**
     * 清除本地存储
     *
     * @param context 上下文
     */
    void clearUserInfo(Context context) {
        //  用户
        SecuritySharedPreference preference = new SecuritySharedPreference(context);
        SecuritySharedPreference.SecurityEditor editor = preference.edit();
        // The "p" entry is overwritten with an empty string rather than removed.
        editor.putString("p", "");
        editor.apply();
    }

    @Override
    protected void onCleared() {
        // When the view model is discarded, every OkGo request still in flight is cancelled, a
        // running APK download included.
        super.onCleared();

        // 释放okhttp请求
        OkGo.getInstance().cancelAll();
    }
}
