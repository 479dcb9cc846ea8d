/*
 * Application subclass that sets up process-wide services once at startup: logging, the utility
 * helpers, the OkGo HTTP client with shared headers and persistent cookies, Glide image loading
 * over that client, and crash reporting.
 */
package com.example.lxhz.common;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.example.lxhz.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        KLog.init(true);
        // Utils and OkGo get the application context before anything below calls
        // OkGo.getInstance().
        Utils.init(this);
        OkGo.init(this);
        // Any exception while setting up headers, cookies or the Glide loader is printed and
        // swallowed. Startup then continues, and Glide keeps its default loader.
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.put("Referer" , " http://api.cloudbox.example");
            // From here on Glide fetches GlideUrl images through the OkHttpClient that OkGo
            // returns, instead of its own network stack.
            OkHttpClient okHttpClient = OkGo.getInstance().addCommonHeaders(headers)
                    .setCookieStore(new PersistentCookieStore()).getOkHttpClient();
            Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Crash reporting starts last, with its debug flag set to false.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

}
