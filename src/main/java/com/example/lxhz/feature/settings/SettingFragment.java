/*
 * Settings screen that shows the app version and turns taps on its rows into actions. initView
 * maps the five rows to event codes 0 to 4, and settingEvent dispatches them. The first two codes
 * open web pages in a WebViewDialog; the others open a report input, request an update check or
 * confirm a logout. Version, report, update and logout all go through the host activity cast to
 * MainModelHandler, so the hosting activity must implement that interface.
 */
package com.example.lxhz.feature.settings;

import android.arch.lifecycle.LifecycleFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.api.Api;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.databinding.FragmentSettingBinding;
import com.example.lxhz.feature.index.MainModelHandler;
import com.example.lxhz.feature.index.MainViewModel;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.WebViewDialog;

public class SettingFragment extends LifecycleFragment {
    private FragmentSettingBinding mBinding;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
        return mBinding.getRoot();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initObserver();
    }
    
    
    private void initView() {
        // The cast throws if the host does not implement MainModelHandler; the null check only
        // covers a fragment with no activity.
        MainModelHandler handler = (MainModelHandler) getActivity();
        if (handler != null) {
            String version = handler.getVersion();
            // An empty or null version leaves tvVersion with the text it already has.
            if (!TextUtils.isEmpty(version)) {
                mBinding.tvVersion.setText(String.format("当前版本: %s", version));
            }
        }
        
        mBinding.layoutAboutUs.setOnClickListener(v -> {
            settingEvent(0);
        });
        mBinding.layoutRule.setOnClickListener(v -> {
            settingEvent(1);
        });
        mBinding.layoutReport.setOnClickListener(v -> {
            settingEvent(2);
        });
        mBinding.layoutCheckUpdate.setOnClickListener(v -> {
            settingEvent(3);
        });
        mBinding.layoutLogout.setOnClickListener(v -> {
            settingEvent(4);
        });
    }
    
    private void initObserver() {
    
    }
    
    /**
     * Returns a fragment with an empty argument bundle; this class reads no arguments.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Codes outside 0 to 4 match no case and do nothing.
     */
    public void settingEvent(int event) {
        switch (event) {
            case 0: {
                // Both pages are built from Api.ANDROID_API with an op query value, and the tag
                // passed to show names the dialog in the child fragment manager.
                WebViewDialog.create("关于我们", Api.ANDROID_API + "?op=about")
                        .show(getChildFragmentManager(), "about_us");
                break;
            }
            case 1: {
                WebViewDialog.create("服务协议", Api.ANDROID_API + "?op=fuwuxieyi")
                        .show(getChildFragmentManager(), "rule");
                break;
            }
            case 2: {
                showReportDialog();
                break;
            }
            case 3: {
                checkUpdate();
                break;
            }
            case 4: {
                MaterialDialog.Builder builder = DialogUtil.showConfirmCancelDialog(getActivity(),
                        getResources().getString(R.string.tip),
                        getResources().getString(R.string.confirm_to_logout));
                // Logout runs only on the positive button, and is skipped if the host is gone or
                // provides no MainViewModel.
                builder.onPositive((materialDialog, dialogAction) -> {
                    MainModelHandler handler = (MainModelHandler) getActivity();
                    if (handler != null) {
                        MainViewModel mainViewModel = handler.provideViewModel();
                        if (mainViewModel != null) {
                            mainViewModel.logout();
                        }
                    }
                });
                builder.show();
                break;
            }
        }
    }
    
    
    private void showReportDialog() {
        DialogUtil.showInputDialog(getActivity(), R.string.wei_gui_ju_bao,
                "文本磁力链接", "",
                (dialog, input) -> {
                    String link = input.toString();
                    // Empty input is rejected with a snackbar anchored on tvVersion, and no report
                    // is sent.
                    if (TextUtils.isEmpty(link)) {
                        SnackBarUtil.showShort(mBinding.tvVersion, R.string.no_empty_offline_url);
                    } else {
                        MainModelHandler handler = (MainModelHandler) getActivity();
                        if (handler != null) {
                            handler.doReport(link);
                        }
                    }
                });
    }
    
    private void checkUpdate() {
        MainModelHandler handler = (MainModelHandler) getActivity();
        if (handler != null) {
            // The update check itself is left to the host activity.
            handler.manualCheckUpdate();
        }
    }
    
}
