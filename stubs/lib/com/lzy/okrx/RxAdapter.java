package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for okrx's RxAdapter (com.lzy.okrx.RxAdapter): an RxJava 1 Observable that performs
 * the request on the subscribing thread when subscribed, emits the converted body and completes;
 * unsubscribing cancels the call.
 */
public class RxAdapter<T> implements CallAdapter<T, Observable<T>> {
    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @Override
    public Observable<T> adapt(BaseRequest<?> request, Converter<T> converter) {
        return Observable.unsafeCreate(subscriber -> {
            T result;
            try {
                Call call = request.newCall(null);
                subscriber.add(Subscriptions.create(call::cancel));
                result = BaseRequest.convert(call.execute(), converter);
            } catch (Throwable e) {
                if (!subscriber.isUnsubscribed()) subscriber.onError(e);
                return;
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
