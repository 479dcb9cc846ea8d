/*
 * Uploads queued files one at a time and publishes the queue and any error message as LiveData.
 * addTask appends tasks and calls doUpload only when no task has its upload flag set. doUpload
 * takes the head task, asks the repository for an upload URL (photo or file, by type), copies
 * cookies onto that URL and posts the file through doFileUpload, whose progress callbacks
 * republish the head task. On success or failure the head is removed and doUpload runs again, so
 * the queue drains in order. onCleared ends the Rx chains and cancels OkGo requests tagged
 * "upload".
 */
package com.example.lxhz.feature.box.upload;

import android.arch.lifecycle.MutableLiveData;

import com.example.lxhz.api.Api;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.CustomException;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.upload.UploadTask;
import com.example.lxhz.dto.upload.UploadType;
import com.example.lxhz.repository.UploadRepository;
import com.hwangjr.rxbus.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class BoxUploadViewModel extends NetworkViewModel
{
    private UploadRepository mRepository;

    /**
     * Pending tasks. Index 0 is always the task being uploaded, and both upProgress and the result
     * handlers rely on that.
     */
    private MutableLiveData<List<UploadTask>> mUploadTasks;

    /**
     * Receives only CustomException messages, such as server status text or the network error
     * text.
     */
    private MutableLiveData<String> uploadError;

    public BoxUploadViewModel()
    {
        mRepository = new UploadRepository();
        mUploadTasks = new MutableLiveData<List<UploadTask>>();
        uploadError = new MutableLiveData<String>();
    }

    /**
     * The same list instance is grown and set back, so observers see the new tasks. If an upload
     * is already running, its own call to doUpload picks up the added tasks, so no second chain is
     * started.
     */
    public void addTask(List<UploadTask> uploadTasks)
    {
        List<UploadTask> taskList = mUploadTasks.getValue();
        if (taskList == null)
        {
            taskList = new ArrayList<>();
        }

        taskList.addAll(uploadTasks);
        mUploadTasks.setValue(taskList);

        if (!checkIsUpload(taskList))
        {
            doUpload();
        }
    }

    /**
     * Returns true at the first task whose flag is set and false for an empty list. The flag is
     * set when doUpload takes the task, so a running chain is seen before any bytes are sent.
     */
    private boolean checkIsUpload(List<UploadTask> taskList)
    {
        for (int i = 0 ; i < taskList.size() ; i ++)
        {
            UploadTask task = taskList.get(i);

            if (task.isUpload())
            {
                return true;
            }
        }

        return false;
    }

    private void doUpload()
    {
        List<UploadTask> taskList = mUploadTasks.getValue();

        // An empty queue ends the chain of doUpload calls.
        if (taskList == null || taskList.isEmpty())
        {
            return;
        }

        // Kept in a final local so the error handler can record the message on this task even
        // after it leaves the list.
        final UploadTask item = taskList.get(0);
        item.setUpload(true);

        // The inner Observable turns two asynchronous steps, the URL lookup and the callback-based
        // upload, into one subscriber. onNext from doFileUpload advances the queue, and onError
        // marks the task as failed.
        Subscription subscription = Observable.just(item).flatMap(task -> Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                String topid = task.getTopid();

                Observable<String> upObservable;

                if (task.getType() == UploadType.IMAGE)
                {
                    upObservable = mRepository.getPhotoUpUrl(topid);
                }else
                {
                    upObservable = mRepository.getFileUpUrl(topid);
                }

                // A lookup result that is not successful ends with the server message. A transport
                // failure is replaced by the network error text.
                upObservable.map(mapResult())
                        .subscribe(result -> {

                            if (result.isSuccess())
                            {
                                String remoteUrl = result.getData();

                                // Cookies are copied before the upload so that the request to the
                                // upload host carries them.
                                setUpCookie(remoteUrl);

                                doFileUpload(task, subscriber, remoteUrl);
                            }else
                            {
                                subscriber.onError(new CustomException(result.getMsg()));
                            }

                        }, throwable -> {
                            subscriber.onError(new CustomException(com.example.lxhz.dto.Error.NET_WORK_ERROR.getError()));
                        });
            }
        })).subscribe(result -> {

                // Success: drop the head, republish, then start the next task.
                taskList.remove(0);
                mUploadTasks.setValue(taskList);

                doUpload();
        }, throwable -> {

            // Only CustomException messages reach uploadError. JSONException and OkGo errors are
            // recorded on the task alone.
            if (throwable instanceof CustomException)
            {
                uploadError.setValue(throwable.getMessage());
            }

            item.setError(throwable.getMessage());

            // A failed task is still removed, so one failure does not stop the rest of the queue.
            taskList.remove(0);
            mUploadTasks.setValue(taskList);

            doUpload();
        });

        // Registered so that unsubscribe in onCleared can stop it.
        addSub(subscription);
    }

    /**
     * Posts the file to remoteUrl for both upload types and reports back through the subscriber:
     * onNext when the returned status passes checkStatus, onError with the status text or the
     * exception otherwise.
     */
    private void doFileUpload(UploadTask task, Subscriber<? super String> subscriber, String remoteUrl)
    {
        mRepository.uploadFile(remoteUrl, task.getFile(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {

                    JSONObject jsonObject = toJsonObject(s);
                    String status = getStatus(jsonObject);

                    if (checkStatus(status)) {

                        subscriber.onNext("上传完成");
                        // A successful upload also posts an RxBus event, so other screens can
                        // react to it.
                        RxBus.get().post(new RxEventHandler.Builder().buildUploadSuccessEvent());
                    }else {

                        subscriber.onError(new CustomException(status));
                    }

                } catch (JSONException e) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The task is written back at index 0, which assumes it is still the head.
                task.setUpload(true);
                task.setProgress(progress);
                task.setSpeed(networkSpeed);

                List<UploadTask> values = mUploadTasks.getValue();
                if (values != null)
                {
                    values.set(0, task);
                    mUploadTasks.setValue(values);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                subscriber.onError(e);
            }
        });
    }

    /**
     * Copies the cookies stored for a fixed API host onto the upload URL in OkGo's shared cookie
     * store.
     */
    private void setUpCookie(String remoteUrl)
    {
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();

        HttpUrl httpUrl = HttpUrl.parse(Api.REMOTE);
        List<Cookie> cookieList = cookieStore.getCookie(httpUrl);
        cookieStore.saveCookie(HttpUrl.parse(remoteUrl), cookieList);
    }

    public MutableLiveData<List<UploadTask>> getUploadTasks() {
        return mUploadTasks;
    }

    public MutableLiveData<String> getUploadError() {
        return uploadError;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        unsubscribe();
        // Cancels in-flight OkGo requests that carry the "upload" tag.
        OkGo.getInstance().cancelTag("upload");
    }
}
