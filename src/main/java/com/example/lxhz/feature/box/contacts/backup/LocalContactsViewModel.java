/*
 * Reads the phone's contacts, fetches the server's contact list, finds the local contacts whose
 * names are not on the server, and uploads them one at a time. Results reach the activity through
 * MutableLiveData fields, and needUploadCount acts both as the display value and as the counter
 * that ends the upload loop. The upload works as a queue: each handler message removes the head of
 * uploadList and sends it, and each successful response schedules the next message after 500 ms.
 * getLocalContacts must finish before getServerContacts, because checkDifference reads both
 * results. Server responses are parsed with the ServerContactsParseProtocol defaults.
 */
package com.example.lxhz.feature.box.contacts.backup;

import android.arch.lifecycle.MutableLiveData;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.example.lxhz.bean.box.ServerContacts;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.OperateResult;
import com.example.lxhz.dto.contacts.LocalContacts;
import com.example.lxhz.dto.contacts.LocalContactsResult;
import com.example.lxhz.dto.contacts.ServerContactsResult;
import com.example.lxhz.repository.ServerContactsRepository;
import com.hwangjr.rxbus.RxBus;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalContactsViewModel extends NetworkViewModel implements ServerContactsParseProtocol {

    /**
     * Message code for a single upload step of the queue.
     */
    private static final int WHAT_DO_BACK_UP = 0x333;

    /**
     * Each message sends at most one contact, and an empty or unset queue makes the message do
     * nothing. The Callback constructor binds the handler to the creating thread's looper, so it
     * runs on the thread that builds the view model.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case WHAT_DO_BACK_UP:
                List<LocalContacts> list = this.uploadList.getValue();
                if (list != null && !list.isEmpty()) {
                    // The head is removed before the request, so a contact is never sent twice,
                    // even if its request fails.
                    LocalContacts first = list.remove(0);
                    backUp(first);
                }
                break;
            default:
                break;
        }
        // Returning false lets the message also reach the Handler's own handleMessage.
        return false;
    });
    private ServerContactsRepository mRepository = new ServerContactsRepository();

    //云端所有通讯录
    private MutableLiveData<ServerContactsResult> serverContactsResult = new MutableLiveData<>();
    //本地所有通讯录
    private MutableLiveData<LocalContactsResult> localContactsResult = new MutableLiveData<>();

    //需要上传通讯录
    private MutableLiveData<List<LocalContacts>> uploadList = new MutableLiveData<>();

    private MutableLiveData<String> error = new MutableLiveData<>();

    //需要上传列表的条数
    private MutableLiveData<String> needUploadCount = new MutableLiveData<>();

    /**
     * Set only when the count reaches zero after a successful upload.
     */
    private MutableLiveData<OperateResult<Boolean>> backupResult = new MutableLiveData<>();

    /**
     * 获取远程服务器通讯录详情
     */
    public void getServerContacts() {
        Subscription subscribe = mRepository.backUpList()
                .subscribe(result -> {
                    try {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);
                        // A status that fails the check is reported with the status text as the
                        // message. A response that cannot be parsed counts as a server error, and
                        // a failing stream counts as a network error.
                        if (checkStatus(status)) {
                            List<ServerContacts> serverContacts = parseBackUpList(getData(jsonObject));
                            serverContactsResult.setValue(new ServerContactsResult(String.valueOf(serverContacts.size())
                                    , serverContacts));
                            // Runs only after a successful server result, so the upload queue is
                            // always rebuilt against the current server list.
                            checkDifference();
                        } else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> {
                    networkError();
                });

        addSub(subscribe);
    }

    /**
     * 比较需要备份的通讯录
     */
    private void checkDifference() {
        // Needs localContactsResult to be set already; the activity ensures this by calling
        // getServerContacts from the local result observer.
        LocalContactsResult localContactsResult = this.localContactsResult.getValue();
        List<LocalContacts> localContactList = localContactsResult.getLocalContactList();

        ServerContactsResult serverContactsResult = this.serverContactsResult.getValue();
        List<ServerContacts> serverContactsList = serverContactsResult.getServerContactsList();

        List<LocalContacts> uploadList = new ArrayList<>();

        // With an empty server list, every local contact is queued, and the count is taken from
        // the local total string.
        if (serverContactsList.isEmpty()) {
            this.needUploadCount.setValue(localContactsResult.getTotal());
            uploadList.addAll(localContactList);
        } else {
            // Matching is by name only, comparing the server title with the local display name.
            // For example, server titles [A, B] and local names [A, C, D] queue C and D, giving a
            // count of "2". Local duplicates of a missing name are each queued.
            List<String> serverTitles = new ArrayList<>();
            for (ServerContacts serverContacts : serverContactsList) {
                String name = serverContacts.getTitle();
                serverTitles.add(name);
            }

            for (int i = 0; i < localContactList.size(); i++) {
                LocalContacts localContacts = localContactList.get(i);
                String name = localContacts.getName();
                if (!serverTitles.contains(name)) {
                    uploadList.add(localContacts);
                }
            }
            // The count is published before uploadList, so the activity's count observer fires
            // before the queue is replaced.
            this.needUploadCount.setValue(String.valueOf(uploadList.size()));
        }
        this.uploadList.setValue(uploadList);
    }

    /**
     * 获取本地联系人相关信息
     *
     * @param context context
     */
    public void getLocalContacts(Context context) {
        //获取本地通讯录
        Observable.just(context)
                .map(temp -> {
                    ContentResolver resolver = context.getContentResolver();
                    // The mapping runs on the computation scheduler, and any exception thrown
                    // here, such as a missing contacts permission, goes to the error callback
                    // below.
                    Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                    List<LocalContacts> list = new ArrayList<>();
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                LocalContacts localContacts = new LocalContacts();
                                JSONArray data = new JSONArray();
                                int constractId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));  //获取联系人的ID号
                                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  //获取联系人的名字

                                localContacts.setName(displayName);
                                //根据联系人的ID获取此人的电话号码(可能有多个)
                                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + constractId,
                                        null, null);
                                try {
                                    // The first phone row becomes the primary phone, with every '-' and
                                    // space removed. If that row is empty or holds the text "null", the
                                    // whole contact is skipped.
                                    if (phoneCursor.moveToFirst()) {
                                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                        if (TextUtils.isEmpty(phoneNumber) || TextUtils.equals("null", phoneNumber)) {
                                            continue;
                                        }

                                        phoneNumber = phoneNumber.trim()
                                                .replace("-", "")
                                                .replace(" ", "")
                                                .trim();
                                        localContacts.setPhone(phoneNumber);
                                    }
                                    // Every phone row after the first goes into data as its own object
                                    // keyed "电话" plus a counter that starts at 1. For example, "138-0000
                                    // 0000" followed by "021 1234" gives phone "13800000000" and data
                                    // [{"电话1":"0211234"}]. A row without a number is skipped.
                                    int num = 1;
                                    while (phoneCursor.moveToNext()) {
                                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        if (phoneNumber == null) {
                                            continue;
                                        }
                                        phoneNumber = phoneNumber.replace("-", "")
                                                .replace(" ", "")
                                                .trim();
                                        //获取到的电话号码
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("电话" + num, phoneNumber);
                                            data.put(jsonObject);
                                        } catch (JSONException e) {
                                        }

                                        num++;
                                    }
                                    //仅当有主要电话时添加
                                    if (!TextUtils.isEmpty(localContacts.getPhone())) {
                                        // A contact with no phone rows never gets a primary phone and is
                                        // therefore left out of the list and the total.
                                        localContacts.setData(data);
                                        list.add(localContacts);
                                    }
                                } finally {
                                    phoneCursor.close();
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    return list;
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The total is stored as a string, and checkDifference may reuse it directly
                    // as the upload count.
                    LocalContactsViewModel.this.localContactsResult.setValue(new LocalContactsResult(String.valueOf(list.size())
                            , list));
                }, throwable -> {
                    // Every failure of the read is reported as a missing contacts permission.
                    error.setValue("无读取联系人权限");
                });
    }

    /**
     * 开始上传通讯录
     */
    public void beginUpload() {
        // Sends only the first step; every later step is scheduled from backUp's callbacks.
        mHandler.sendEmptyMessage(WHAT_DO_BACK_UP);
    }

    /**
     * 应该调用{@link #beginUpload()}
     *
     * @param localContacts 需要备份的通讯录
     */
    public void backUp(LocalContacts localContacts) {
        // The request runs on the io scheduler, and its result is handled on the main thread,
        // where LiveData setValue is allowed.
        Subscription subscribe = mRepository.create(
                localContacts.getName(),
                localContacts.getPhone(),
                localContacts.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A failed request counts as a finished contact too, so the count still reaches
                // zero and the server list is fetched again, which shows what is still missing.
                .onErrorReturn(throwable -> "")
                .subscribe(result -> {
                    KLog.e(result);
                    // The response body is only logged, and any response that reaches this
                    // callback counts as one finished contact.
                    String value = this.needUploadCount.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        // Progress continues only while the count is a digit string. Otherwise the
                        // count is not changed and no next step is scheduled.
                        if (TextUtils.isDigitsOnly(value)) {
                            int count = Integer.parseInt(value);
                            --count;
                            KLog.e(count);

                            this.needUploadCount.setValue(String.valueOf(count));

                            //当需要备份的通讯录上传完毕，不再发送新消息去上传
                            if (count == 0) {
                                // When the count reaches zero, the completion result is set, the
                                // server list is fetched again (which rebuilds the queue), and a
                                // backup event is posted on the bus. For example, "3" goes to "2"
                                // and then "1" with a 500 ms gap each time, and the upload that
                                // brings it to "0" ends the loop.
                                backupResult.setValue(new OperateResult<Boolean>(true, true));
                                //获取服务端通讯录详情，刷新服务端通讯录
                                getServerContacts();

                                RxBus.get().post(new RxEventHandler.Builder().buildContactsBackUpEvent());
                            } else {
                                // The delay spaces requests 500 ms apart, and the next step takes
                                // the new head of the queue.
                                mHandler.sendEmptyMessageDelayed(WHAT_DO_BACK_UP, 500);
                            }
                        }
                    }

                }, throwable -> {
                    // Reached only if handling the result fails; the loop moves on to the next head
                    // after 500 ms.
                    mHandler.sendEmptyMessageDelayed(WHAT_DO_BACK_UP, 500);
                });

        addSub(subscribe);
    }

    public MutableLiveData<ServerContactsResult> getServerContactsResult() {
        return serverContactsResult;
    }

    public MutableLiveData<LocalContactsResult> getLocalContactsResult() {
        return localContactsResult;
    }

    public MutableLiveData<String> getNeedUploadCount() {
        return needUploadCount;
    }

    public MutableLiveData<OperateResult<Boolean>> getBackupResult() {
        return backupResult;
    }

    public void clear() {
        // Removing pending messages stops the queue from moving forward, and unsubscribe drops the
        // subscriptions added through addSub.
        mHandler.removeMessages(WHAT_DO_BACK_UP);
        unsubscribe();
    }
}
