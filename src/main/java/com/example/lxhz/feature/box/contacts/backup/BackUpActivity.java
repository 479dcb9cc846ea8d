/*
 * Shows how many contacts are on the phone and on the server, and lets the user upload the missing
 * ones through LocalContactsViewModel. Loading runs as a chain: the local contacts are read first,
 * and their result starts the server fetch. The server result then moves the status view to
 * content and shows the backup panel. Pressing the backup button starts the view model's
 * one-at-a-time upload queue and opens an indeterminate progress dialog. The dialog follows the
 * remaining count and closes when it reaches "0".
 */
package com.example.lxhz.feature.box.contacts.backup;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityBackUpBinding;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.hwangjr.rxbus.RxBus;

public class BackUpActivity extends BaseActivity {

    private ActivityBackUpBinding mBinding;
    /**
     * Comes from ViewModelProviders, so it outlives configuration changes and keeps its queue and
     * LiveData state.
     */
    private LocalContactsViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_back_up);
        mViewModel = ViewModelProviders.of(this).get(LocalContactsViewModel.class);

        initView();
        initObserver();
    }

    private void initObserver() {
        // The loading state stays until the server result arrives or an error observer switches to
        // another state.
        mBinding.multipleStatusView.showLoading();
        mViewModel.getLocalContactsResult().observe(this, localContactsResult -> {
            // The server list is requested only after the local list exists, because the view
            // model's difference check reads the local result when the server data arrives.
            mViewModel.getServerContacts();

            String total = localContactsResult.getTotal();
            String content = String.format("本机: %s", total);
            mBinding.tvLocalTotal.setText(content);
        });

        mViewModel.getServerContactsResult().observe(this, serverContactsResult -> {
            String total = serverContactsResult.getTotal();
            String content = String.format("远程: %s", total);
            mBinding.tvServerTotal.setText(content);
            mBinding.multipleStatusView.showContent();
            mBinding.layoutBackup.setVisibility(View.VISIBLE);
        });

        // A network failure hides the backup panel, while server and other errors only show a
        // snackbar and leave the current view as it is.
        mViewModel.getRequestError().observe(this, result -> {
            if (result != null) {
                switch (result.getError()) {
                    case NET_WORK_ERROR:
                        mBinding.multipleStatusView.showNoNetwork();
                        mBinding.layoutBackup.setVisibility(View.INVISIBLE);
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.multipleStatusView, result.getError().getError());
                        break;
                    case OTHER_ERROR:
                        String msg = result.getMsg();
                        SnackBarUtil.showShort(mBinding.multipleStatusView, msg);
                        break;
                }
            }
        });

        mViewModel.getNeedUploadCount().observe(this, needUploadCount -> {
            if (!TextUtils.isEmpty(needUploadCount)) {
                // A count of "0" means every local name already exists on the server, so the start
                // button stops taking clicks.
                if (TextUtils.equals("0", needUploadCount)) {
                    mBinding.ivBeginBackup.setClickable(false);
                    mBinding.tvNeedUploadCount.setText(R.string.no_need_to_backup);
                } else {
                    String content = String.format("当前有%s需要备份", needUploadCount);
                    mBinding.tvNeedUploadCount.setText(content);
                }
            }
        });

        mViewModel.getBackupResult().observe(this, result -> {
            //如果全部备份完成
            if (result != null && result.isSuccess()) {
                // The dialog's confirm action posts the same backup event that the view model
                // already posts when the count reaches zero.
                DialogUtil.showConfirmDialog(this, R.string.tip, R.string.contacts_backup_coplete)
                        .onPositive((dialog, which) -> {
                            //刷新服务器列表
                            RxBus.get().post(new RxEventHandler.Builder().buildContactsBackUpEvent());
                        }).show();
            }

        });

        // Started last so that every observer above is registered before any result can be
        // delivered.
        mViewModel.getLocalContacts(this);

    }

    private void initView() {
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        mBinding.ivBeginBackup.setOnClickListener((v) -> {
            // The upload starts before the dialog is shown, and the dialog only reflects progress
            // through needUploadCount.
            mViewModel.beginUpload();
            new MaterialDialog.Builder(this)
                    .title("通讯录备份")
                    .content("备忘录上传")
                    .progress(true, 0)
                    .cancelListener(dialog -> {
                        // Cancelling drops the pending upload messages and the subscriptions, so
                        // no further contact is sent.
                        mViewModel.clear();
                        SnackBarUtil.showShort(mBinding.multipleStatusView, "取消备份");
                    })
                    .showListener(dialog -> {
                        MaterialDialog progressDialog = (MaterialDialog) dialog;
                        // Each time the dialog is shown, an observer is added that closes it when
                        // the count becomes "0" and otherwise shows the remaining number; it is
                        // removed when the dialog goes.
                        Observer<String> countObserver = (count) -> {
                            if (TextUtils.equals("0", count)) {
                                progressDialog.dismiss();
                            } else {
                                progressDialog.setContent("剩余" + count);
                            }
                        };
                        mViewModel.getNeedUploadCount().observe(this, countObserver);
                        progressDialog.setOnDismissListener(d -> mViewModel.getNeedUploadCount().removeObserver(countObserver));
                    })
                    .show();
        });

        mBinding.multipleStatusView.setOnRetryClickListener(v -> {
            // Retry only fetches the server list again, which works because the local result is
            // still held in the view model.
            mViewModel.getServerContacts();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //返回箭头点击
                onBackPressed();
                break;
            default:
                break;
        }
        // The superclass handler is still called after the home arrow is handled.
        return super.onOptionsItemSelected(item);
    }
}
