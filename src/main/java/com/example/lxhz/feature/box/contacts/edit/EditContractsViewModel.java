/*
 * Holds the contact loaded for display and the outcome of create and edit requests as LiveData,
 * reporting problems through NetworkViewModel's error helpers. detail fetches one contact and
 * publishes it to contacts; create and edit send a contact to the repository and publish true to
 * createEditResult when the response status is accepted. parse turns a contact's data string into
 * extra key/value rows for both activities.
 */
package com.example.lxhz.feature.box.contacts.edit;

import static com.example.lxhz.dto.Error.NET_WORK_ERROR;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.common.NetworkViewModel;
import com.example.lxhz.dto.contacts.ContactsData;
import com.example.lxhz.repository.contacts.EditContactsRepository;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditContractsViewModel extends NetworkViewModel{

    private EditContactsRepository mRepository = new EditContactsRepository();

    private MutableLiveData<Contacts> contacts = new MutableLiveData<>();

    private MutableLiveData<Boolean> createEditResult = new MutableLiveData<>();

    public EditContractsViewModel() {
    }

    public void create(String title,String phone, String isStar, String data, String topid) {
        // The repository takes topid before data, unlike this method's own parameter order.
        mRepository.create(title,phone,isStar,topid,data)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);

                        String status = getStatus(jsonObject);

                        // A rejected status is reported through otherError with the status text
                        // itself, and an unparseable response counts as a server error.
                        if (checkStatus(status)) {
                            createEditResult.setValue(true);
                        }else {
                            otherError(status);
                        }
                    } catch (JSONException ignore) {
                        serverError();
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError()));
    }

    public void detail(String id) {
        mRepository.open(id).map(mapResult())
                .subscribe(contactsResult -> {
                    // On success the result's data is a JSON string decoded with fastjson into a
                    // Contacts.
                    if (contactsResult.isSuccess()) {
                        String contactsStr = contactsResult.getData();
                        Contacts contact = JSON.parseObject(contactsStr, Contacts.class);
                        contacts.setValue(contact);
                    } else {
                        otherError(contactsResult.getMsg());
                    }

                }, throwable -> networkError());
    }

    public void edit(String id,String topid, String title, String phone, String isStar, String data) {
        mRepository.edit(id,title,phone,isStar,topid,data)
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = toJsonObject(s);
                        String status = getStatus(jsonObject);
                        if (checkStatus(status)) {
                            createEditResult.setValue(true);
                        }else {
                            otherError(status);
                        }
                    } catch (JSONException e) {
                        serverError();
                    }
                }, throwable -> otherError(NET_WORK_ERROR.getError()));
    }

    /**
     * Strips every bracket and double quote, splits on commas and takes the pieces two at a time
     * as key and value, appending to list; e.g. ["qq","123","mail","a"] becomes qq,123,mail,a and
     * adds qq→123 and mail→a, while the literal "[]" adds nothing. A last piece without a value
     * (as the one piece of an empty string) is left out.
     */
    public void parse(String result,List<ContactsData> list) throws JSONException {
        if (TextUtils.equals(result,"[]")) {
            return;
        }

        result = result.replace("[", "");
        result = result.replace("]", "");
        result = result.replace("\"", "");
        String[] split = result.split(",");

        if (split.length > 0) {
            for (int i = 0; i + 1 < split.length; i = i + 2) {
                list.add(new ContactsData(split[i],split[i+1]));
            }
        }
    }

    public MutableLiveData<Contacts> getContacts() {
        return contacts;
    }

    /**
     * Package-private, so it can be observed only from this package, as EditContractsActivity
     * does.
     */
    MutableLiveData<Boolean> getCreateEditResult() {
        return createEditResult;
    }
}
