/*
 * Shows the playlist of one offline magnet item handed in through the arguments, and plays an
 * entry when it is tapped. A tap shows a progress dialog and asks this fragment's own
 * OfflineViewModel for the m3u8 address; the observer then starts ExoPlayerActivity with that
 * address and title. If the server demands a verify code for that request, a dialog with a check
 * image collects it and resetOperate retries the call. mMaterialDialog is shared across these
 * steps: each observer dismisses it, and confirming a code shows it again.
 */
package com.example.lxhz.feature.box.offline;

import android.arch.lifecycle.LifecycleFragment;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.lxhz.R;
import com.example.lxhz.adapter.PlayListAdapter;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentPlayListBinding;
import com.example.lxhz.dto.OfflineOperate;
import com.example.lxhz.dto.OfflineOperateEnum;
import com.example.lxhz.feature.video.ExoPlayerActivity;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.extension.ProgressDialogExtension;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Random;

/**
 * 播放列表
 */

public class PlayListFragment extends LifecycleFragment implements BoxItemLickListener<PlayList>, ProgressDialogExtension {

    /**
     * Argument keys shared by newInstance, onViewCreated and onItemClick.
     */
    private static final String OFFLINE = "offline";

    private static final String PLAY_LIST = "playLists";

    private FragmentPlayListBinding mBinding;

    private OfflineViewModel mViewModel;

    private MaterialDialog mMaterialDialog;

    public static PlayListFragment newInstance(Offline offline, ArrayList<PlayList> playLists) {
        Bundle args = new Bundle();
        args.putParcelable(OFFLINE, offline);
        args.putParcelableArrayList(PLAY_LIST, playLists);

        PlayListFragment fragment = new PlayListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept because later snackbars anchor on its ivType view.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_play_list, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.layoutBackup.setOnClickListener(v -> getActivity().onBackPressed());
        ArrayList<PlayList> playLists = getArguments().getParcelableArrayList(PLAY_LIST);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        // Dividers are inset 56dp on the left and 0 on the right, and the last row also gets one.
        builder.margin(ConvertUtils.dp2px(56), 0);
        builder.showLastDivider();
        mBinding.rvPlayList.addItemDecoration(builder.build());

        PlayListAdapter adapter = new PlayListAdapter(this);
        mBinding.rvPlayList.setAdapter(adapter);

        // If the argument list is absent, the adapter is simply left empty.
        if (playLists != null) {
            adapter.notifyDataSetChanged(playLists);
        }

        initObserver();
    }

    private void initObserver() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is a different
        // instance from any other screen's OfflineViewModel. Only requests started here reach
        // these observers.
        mViewModel = ViewModelProviders.of(this).get(OfflineViewModel.class);
        mViewModel.getRequestError().observe(this, requestError -> {
            if (requestError != null) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                // Network errors show a fixed hint, server errors show the enum's own text, and
                // other errors show the message carried by the error.
                switch (requestError.getError()) {
                    case NET_WORK_ERROR:
                        SnackBarUtil.showShort(mBinding.ivType, getString(R.string.no_network_view_hint));
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.ivType, requestError.getError().getError());
                        break;
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.ivType, requestError.getMsg());
                        break;
                }
            }
        });

        mViewModel.getM3u8Url().observe(this, m3u8Result -> {
            // The progress dialog is closed before the null check, so even an empty result clears
            // it.
            if (mMaterialDialog != null) {
                mMaterialDialog.dismiss();
            }
            if (m3u8Result != null) {
                String url = m3u8Result.getUrl();
                String title = m3u8Result.getTitle();
                Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        mViewModel.getOfflineOperate().observe(this, offlineOperate -> {
            if (offlineOperate != null) {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                }
                // Only M3U8 operations open the code prompt; other kinds only close the progress
                // dialog.
                if (offlineOperate.getOperaEnum() == OfflineOperateEnum.M3U8) {
                    displayVerifyCodeDialog(offlineOperate);
                }
            }
        });
    }

    /**
     * Builds the prompt from a layout with a check image and a code field. Confirming reads the
     * field from the dialog's custom view.
     */
    private void displayVerifyCodeDialog(OfflineOperate offlineOperate) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_verify_code, null);
        ImageView ivCheckView = view.findViewById(R.id.iv_check_view);
        initCheckView(ivCheckView);
        new MaterialDialog.Builder(getActivity())
                .title("请填写验证码")
                .customView(view, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    View customView = dialog.getCustomView();
                    if (customView != null) {
                        TextInputEditText etVerifyCode = customView.findViewById(R.id.et_verify_code);
                        String verifyCode = etVerifyCode.getText().toString();
                        // An empty code shows a snackbar and sends nothing.
                        if (TextUtils.isEmpty(verifyCode)) {
                            SnackBarUtil.showShort(mBinding.ivType, "验证码不能为空");
                        } else {
                            // Shows again the progress dialog created by the original tap, because
                            // the retry is a new request that the observers will dismiss.
                            if (mMaterialDialog != null) {
                                mMaterialDialog.show();
                            }

                            mViewModel.resetOperate(offlineOperate, verifyCode);
                        }
                    }
                }).show();
    }

    private void initCheckView(ImageView imageView) {
        // Builds the image address from a random number between 0 and 9999 and loads it with
        // Glide.
        String imageUrl = Api.generateVerifyPiture(new Random().nextInt(10000));
        Glide.with(this).load(imageUrl).into(imageView);
    }

    @Override
    public void onItemClick(PlayList data) {
        // The Offline from the arguments supplies fid and hash, while the tapped entry supplies id
        // and title. Without an Offline the tap does nothing.
        Offline offline = getArguments().getParcelable(OFFLINE);
        if (offline != null) {
            // The dialog is created before the request and shown right after it; the result, error
            // or verify-code observers close it.
            mMaterialDialog = showProgress("获取播放地址", "请稍后,请求中....");
            mViewModel.getM3U8(data.getId(), offline.getFid(), offline.getHash(), data.getTitle());
            mMaterialDialog.show();
        }
    }

    /**
     * Menu clicks on entries are ignored.
     */
    @Override
    public void onItemMenuClick(PlayList data) {
    }

    @Override
    public Context getContexts() {
        return getActivity();
    }
}
