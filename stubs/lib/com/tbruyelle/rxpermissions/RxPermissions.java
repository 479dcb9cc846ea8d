package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Stand-in for RxPermissions (RxJava 1, com.tbruyelle.rxpermissions): request(...) emits true when
 * every permission is granted. Permissions already granted answer at once; the others are asked
 * of the system through a headless fragment, which answers from the user's choice.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(subscriber -> {
            final List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                PermissionsFragment fragment = new PermissionsFragment();
                fragment.mPermissions = missing.toArray(new String[0]);
                fragment.mSubscriber = subscriber;
                mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            });
        });
    }

    /** Asks for the permissions when attached, answers the subscriber and removes itself. */
    public static class PermissionsFragment extends Fragment {
        String[] mPermissions;
        Subscriber<? super Boolean> mSubscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) remove(); // recreated after the request was lost
            else requestPermissions(mPermissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length == mPermissions.length;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(granted);
                mSubscriber.onCompleted();
            }
            remove();
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
