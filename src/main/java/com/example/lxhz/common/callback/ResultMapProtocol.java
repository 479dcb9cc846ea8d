package com.example.lxhz.common.callback;

import com.example.lxhz.dto.Result;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Reads the server's {"status": .., "data": ..} replies.
 */
public interface ResultMapProtocol {

    boolean checkStatus(String status);

    String getStatus(JSONObject result) throws JSONException;

    String getData(JSONObject result) throws JSONException;

    JSONObject toJsonObject(String result) throws JSONException;

    /**
     * Status "200" gives a successful result holding data; any other status a failed result whose
     * message is the status text. A reply that cannot be read maps to null.
     */
    default Func1<String, Result<String>> mapResult() {
        return json -> {
            try {
                JSONObject jsonObject = toJsonObject(json);
                String status = getStatus(jsonObject);
                return checkStatus(status) ? new Result<>(true, getData(jsonObject), status)
                        : new Result<>(false, null, status);
            } catch (JSONException e) {
                return null;
            }
        };
    }
}
