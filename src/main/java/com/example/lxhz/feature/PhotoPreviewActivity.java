/*
 * Shows one image, given by URL in the ACTION_URL extra, inside a PhotoFragment under a toolbar,
 * and lets the user save it. The save menu item first asks for storage write permission. It then
 * loads the full-size bitmap through Glide on an IO thread, writes it as a timestamped JPEG on
 * external storage, and reports the path or a failure on the main thread. The save subscription is
 * kept in a field so onDestroy can cancel a save that is still running.
 */
package com.example.lxhz.feature;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.example.lxhz.R;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.PhotoFragment;
import com.example.lxhz.databinding.ActivityPhotoPreviewBinding;
import com.example.lxhz.util.BitmapUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Intent extra key whose value is the image URL, used both for display and for saving.
     */
    public static String ACTION_URL = "action_url";
    private ActivityPhotoPreviewBinding mBinding;
    private Subscription mSaveSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_photo_preview);
        String url = getIntent().getStringExtra(ACTION_URL);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The URL is handed to the fragment as read, null included when the extra is absent. After
        // a recreation the restored fragment stays and no second one is added.
        if (savedInstanceState == null) ft.add(R.id.container_photo, PhotoFragment.newInstance(url));
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending save so its callbacks no longer run after the activity is destroyed.
        if (mSaveSubscribe != null) {
            mSaveSubscribe.unsubscribe();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_save) {
            String url = getIntent().getStringExtra(ACTION_URL);
            //存储权限
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isGranted -> {
                        // Only an explicit TRUE grant starts the save; a denial or null shows the
                        // no-permission hint.
                        if (Boolean.TRUE.equals(isGranted)) {
                            // saveBitmap blocks while Glide fetches the image, so it runs on the
                            // IO scheduler and only the result is handled on the main thread.
                            mSaveSubscribe = Observable.just(url)
                                    .map(this::saveBitmap)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(path -> {
                                        KLog.e(path);
                                        // saveBitmap returns null on any failure, so an empty
                                        // result means nothing was written; otherwise path is the
                                        // absolute file path shown in the dialog.
                                        if (TextUtils.isEmpty(path)) {
                                            SnackBarUtil.showLong(mBinding.toolbar, "保存失败");
                                        } else {
                                            new MaterialDialog.Builder(this)
                                                    .title(R.string.image_save)
                                                    .content("图片保存在" + path)
                                                    .positiveText("确定")
                                                    .show();
                                        }
                                    }, throwable -> {
                                        // Errors thrown inside the chain get the same failure
                                        // message as a null result.
                                        SnackBarUtil.showLong(mBinding.toolbar, "保存失败");
                                    });
                        } else {
                            SnackBarUtil.showShort(mBinding.containerPhoto, R.string.hint_no_permission_storage);
                        }
                    }, throwable -> {
                        SnackBarUtil.showShort(mBinding.containerPhoto, R.string.hint_no_permission_storage);
                    });
        }
        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    //保存图片
    private String saveBitmap(String url) {
        // Loads the image at its original size, writes it to a new file from getTempImage and
        // returns that file's absolute path; path stays null when BitmapUtil.saveBitmap reports
        // false or a caught exception occurs.
        String path = null;
        try {
            // get() waits for Glide to finish, which is why this must stay off the main thread.
            Bitmap bitmap = Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            File file = getTempImage();
            boolean isSave = BitmapUtil.saveBitmap(bitmap, file);
            if (isSave) {
                path = file.getAbsolutePath();
            }
        } catch (InterruptedException | ExecutionException | IOException e) {
        }
        return path;
    }

    /**
     * Builds the path lixianhezi/image/save/export_ plus the current millisecond clock value plus
     * .jpg under external storage, creating the folders first; only the path is made here, not the
     * file.
     */
    private File getTempImage() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "lixianhezi");
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, "image" + File.separator + "save");
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        return new File(imageFile, "export_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the preview without a transition.
        overridePendingTransition(0, 0);
    }
}
