/*
 * Base ViewModel that owns the Rx subscriptions for its requests and cancels them when the
 * ViewModel is cleared. It reads the "status" and "data" fields of JSON responses, with "200" as
 * the success status, and publishes failures as RequestError values through one LiveData.
 */
package com.example.lxhz.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.example.lxhz.api.result.RequestError;
import com.example.lxhz.common.callback.ResultMapProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NetworkViewModel extends ViewModel implements ResultMapProtocol {
   /**
    * Shared by subclasses. addSub may replace it with a new instance, so hold no separate
    * reference to it.
    */
   protected CompositeSubscription mSubscription = new CompositeSubscription();
    private MutableLiveData<RequestError> requestError = new MutableLiveData<>();

    protected NetworkViewModel() {
    }

    /**
     * An unsubscribed CompositeSubscription unsubscribes anything added to it right away, so a new
     * one is created first to keep later requests alive.
     */
    public void addSub(Subscription sub) {
        if(mSubscription.isUnsubscribed()){
            mSubscription = new CompositeSubscription();
        }
        mSubscription.add(sub);
    }

    /**
     * Called from onCleared. If nothing was ever added, the composite is left as it is.
     */
    protected void unsubscribe(){
        if (mSubscription.hasSubscriptions()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        unsubscribe();
    }

    /**
     * The match is exact on the string "200": a null status, or "200 " with a trailing space,
     * counts as failure.
     */
    @Override
    public boolean checkStatus(String status) {
        return TextUtils.equals(status, "200") ;
    }

    public MutableLiveData<RequestError> getRequestError() {
        return requestError;
    }

    @Override
    public String getStatus(JSONObject result) throws JSONException {
        return result.getString("status");
    }

    @Override
    public String getData(JSONObject result) throws JSONException {

        // getString returns "data" as text. A nested object or array comes back as its JSON text,
        // which has to be parsed again.
        return result.getString("data");
    }

    @Override
    public JSONObject toJsonObject(String result) throws JSONException {
        return new JSONObject(result);
    }


    /**
     * LiveData.setValue must be called on the main thread, so these three helpers can only be used
     * from there. Each call replaces the previous error value.
     */
    protected void serverError(){
        requestError.setValue(new RequestError.Builder().serverError());
    }

    protected void networkError(){
        requestError.setValue(new RequestError.Builder().networdError());
    }

    protected  void otherError(String msg){
        requestError.setValue(new RequestError.Builder().otherError(msg));

    }

}
