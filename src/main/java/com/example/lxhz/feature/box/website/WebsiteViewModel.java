/*
 * View model for the website box, built on BoxViewModel. It supplies WebsiteRepository as the
 * shared operations and parses listings through WebsiteParseProtocol. create adds a website under the
 * current directory and reloads it. The *Complete callbacks patch the in-memory list after a mark,
 * lock, delete or rename and set it back, so the fragment's observer redraws without a reload.
 */
package com.example.lxhz.feature.box.website;

import android.text.TextUtils;

import com.example.lxhz.bean.box.Website;
import com.example.lxhz.common.box.BoxViewModel;
import com.example.lxhz.repository.WebsiteRepository;
import com.example.lxhz.repository.base.CommonOperate;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class WebsiteViewModel extends BoxViewModel<Website> implements WebsiteParseProtocol
{
    private WebsiteRepository mRepository;

    public WebsiteViewModel()
    {
        super();

        mRepository = new WebsiteRepository();
    }

    @Override
    protected List<Website> parseList(String data) throws JSONException {
        // Routes BoxViewModel's listing parse through WebsiteParseProtocol's parse.
        return parse(data);
    }

    @Override
    public CommonOperate getCommonOperate() {
        return mRepository;
    }

    /**
     * The saved top id is the parent directory. A passing status reloads that directory, and any
     * other status goes to otherError. Malformed JSON is only printed, and a transport failure is
     * reported as the network error text.
     */
    void create(String url)
    {
        Subscription subscription = mRepository.create(mSaveTopID.getValue(), url)
                .subscribe(result -> {

                    try
                    {
                        JSONObject jsonObject = toJsonObject(result);
                        String status = getStatus(jsonObject);

                        if (checkStatus(status))
                        {
                            getList(mSaveTopID.getValue());

                        }else
                        {
                            otherError(status);
                        }

                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }, throwable -> {
                        otherError(com.example.lxhz.dto.Error.NET_WORK_ERROR.getError());
                });

        addSub(subscription);
    }

    /**
     * Updates the first item with a matching id. setindex becomes "1" or "0", the same value the
     * fragment checks for "marked". Setting the same list back notifies the observers.
     */
    @Override
    public void markOperateComplete(boolean isMarked, String id) {

        List<Website> list = getList().getValue();

        if (list != null) {
            for (Website website : list) {

                if (TextUtils.equals(id, website.getId())) {
                    website.setSetindex(isMarked ? "1" : "0");

                    getList().setValue(list);
                    break;
                }
            }
        }
    }

    /**
     * pass becomes "true" for a non-empty new password and "false" when it is cleared. The
     * fragment reads it with Boolean.parseBoolean.
     */
    @Override
    public void encryptOperateComplete(String id, String new_pass) {

        List<Website> list = getList().getValue();

        if (list != null) {
            for (Website website : list) {

                if (TextUtils.equals(id, website.getId())) {

                    website.setPass(TextUtils.isEmpty(new_pass) ? "false" : "true");

                    getList().setValue(list);

                    break;
                }
            }
        }
    }

    /**
     * The loop breaks right after the removal, so the for-each iterator is never advanced past the
     * changed list.
     */
    @Override
    public void deleteOperateComplete(String id)
    {
        List<Website> list = getList().getValue();

        if (list != null) {
            for (Website website : list) {

                if (TextUtils.equals(id, website.getId())) {

                    list.remove(website);
                    getList().setValue(list);

                    break;
                }
            }
        }
    }

    /**
     * Besides the new title, the item's time is set to now, formatted by mDateFormat.
     */
    @Override
    public void renameOperateComplete(String id, String newTitle)
    {
        List<Website> list = getList().getValue();

        if (list != null)
        {
            for (Website website : list)
            {

                if (TextUtils.equals(id, website.getId())) {

                    website.setTitle(newTitle);
                    website.setTime(mDateFormat.format(new Date()));

                    getList().setValue(list);

                    break;
                }
            }
        }
    }
}
