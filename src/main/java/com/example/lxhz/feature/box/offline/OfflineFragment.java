/*
 * Shows the offline download tasks and their folders, turning menu choices and item clicks into
 * OfflineViewModel calls. It turns the view model's LiveData results into list content, status
 * views, snackbars and dialogs. The hosting activity is cast to BoxHandler, which supplies the
 * capacity observer and shows play lists and the item bottom sheet, so the host must implement it.
 * Folder navigation is driven by item ids and topids, with "0" treated as the root.
 */
package com.example.lxhz.feature.box.offline;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.lxhz.R;
import com.example.lxhz.adapter.OfflineAdapter;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentOfflineBinding;
import com.example.lxhz.dto.OfflineOperate;
import com.example.lxhz.feature.box.BoxHandler;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.MultipleStatusView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Random;

/**
 * @description 离线下载
 */
public class OfflineFragment extends BoxFragment
        implements BoxContentOperatePresenter<Offline>, BoxItemLickListener<Offline> {
    private FragmentOfflineBinding mBinding;
    private OfflineViewModel mViewModel;
    private OfflineAdapter mAdapter;

    public static OfflineFragment newInstance() {
        Bundle args = new Bundle();
        OfflineFragment fragment = new OfflineFragment();
        // The arguments Bundle is empty; nothing is passed in.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_offline, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // mViewModel is assigned only inside initObserver, and getAllSize below uses it, so
        // initObserver must run before any request.
        initObserver();
        firstGet();
        // 获取扩容空间
        mViewModel.getAllSize();
    }

    @Override
    protected void initView() {
        MultipleStatusView multipleStatusView = mBinding.multipleStatusView;
        // 首次进入程序,默认显示正在加载
        multipleStatusView.showLoading();
        // Retry reloads from the root folder id "0"; the lambda only runs on click, after
        // initObserver has set mViewModel.
        multipleStatusView.setOnRetryClickListener(v -> getList("0"));

        mAdapter = new OfflineAdapter(this, getActivity());
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        // Dividers start 56dp in from the left edge, and the last row gets one too.
        builder.margin(ConvertUtils.dp2px(56), 0);
        builder.showLastDivider();
        RecyclerView recyclerView = mBinding.recyclerView;
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initObserver() {
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(OfflineViewModel.class);
        // 请求异常
        mViewModel.getRequestError().observe(getViewLifecycleOwner(), result -> {
            if (result != null) {
                switch (result.getError()) {
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.multipleStatusView, result.getMsg());
                        break;
                    // Only a network failure replaces the list with the no-network view; the retry
                    // button on that view calls getList("0").
                    case NET_WORK_ERROR:
                        mBinding.multipleStatusView.showNoNetwork();
                        mBinding.recyclerView.setVisibility(View.INVISIBLE);
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.multipleStatusView, result.getError().getError());
                        break;
                    default:
                        break;
                }
            }
        });
        // 离线列表
        mViewModel.getList().observe(getViewLifecycleOwner(), offlines -> {
            if (offlines != null) {
                // A null value is ignored, while an empty list shows the empty state and hides the
                // list.
                if (offlines.isEmpty()) {
                    mBinding.multipleStatusView.showEmpty();
                    mBinding.recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    mAdapter.notifyDataSetChanged(offlines);
                    mBinding.multipleStatusView.showContent();
                    mBinding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // 移动目标目录
        mViewModel.getDirList().observe(getViewLifecycleOwner(), dirListResult -> {
            if (dirListResult != null) {
                List<DirBean> dirList = dirListResult.getDirList();
                if (dirList != null) {
                    // titles is built in dirList order, so the dialog's which index maps straight
                    // back to the chosen DirBean.
                    String[] titles = new String[dirList.size()];
                    for (int i = 0; i < dirList.size(); i++) {
                        titles[i] = dirList.get(i).getTitle();
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.move)
                            .items(titles)
                            .itemsCallback((dialog, view, which, text) -> {
                                String topID = dirList.get(which).getId();
                                // Moves the item whose id came with the result into the chosen
                                // folder.
                                mViewModel.moveOperate(dirListResult.getId(), topID);
                            })
                            .positiveText(R.string.cancel)
                            .show();
                }
            }
        });
        // The host must implement BoxHandler or this cast throws ClassCastException. The same
        // reference is captured below for the play-list observer.
        BoxHandler handler = (BoxHandler) getActivity();
        if (handler != null) {
            Observer<Capacity> observer = handler.provideCapacityObserver();
            mViewModel.getCapacity().observe(getViewLifecycleOwner(), observer);
        }
        // 扩容成功
        mViewModel.getExpandResult().observe(getViewLifecycleOwner(), expandResult -> {
            if (expandResult != null) {
                String num = expandResult.getNum();
                if (!TextUtils.isEmpty(num)) {
                    // num must be a decimal integer string for parseInt; the message shows num
                    // times 200, so num "3" gives 600.
                    SnackBarUtil.showShort(mBinding.recyclerView, String.format("扩容成功,已为云盘扩容%sM", ((Integer.parseInt(num)) * 200)));
                }
            }
        });
        // 添加磁力链结果
        mViewModel.getAddMagnetResult().observe(getViewLifecycleOwner(), isAdded -> {
            // Boolean.TRUE.equals treats null and false alike, so only a confirmed add shows the
            // snackbar.
            if (Boolean.TRUE.equals(isAdded)) {
                SnackBarUtil.showShort(mBinding.recyclerView, R.string.offline_task_running_in_server);
            }
        });
        // 播放列表
        mViewModel.getPlayListResult().observe(getViewLifecycleOwner(), playListResult -> {
            if (playListResult != null) {
                List<PlayList> playList = playListResult.getPlayList();
                Offline offline = playListResult.getOffline();
                // handler is the reference captured at setup, so this stays null-checked.
                if (handler != null) {
                    handler.showPlayList(offline, playList);
                }
            }
        });
        // 请求验证码
        mViewModel.getOfflineOperate().observe(getViewLifecycleOwner(), offlineOperate -> {
            if (offlineOperate != null) {
                // Each emitted operate opens the verify-code dialog, which resubmits it through
                // resetOperate.
                displayVerifyCodeDialog(offlineOperate);
            }
        });
    }

    /**
     * Confirming with an empty code only shows a snackbar. A non-empty code is sent back together
     * with the original operate via resetOperate.
     */
    private void displayVerifyCodeDialog(OfflineOperate offlineOperate) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_verify_code, null);
        ImageView ivCheckView = view.findViewById(R.id.iv_check_view);
        // nextInt(10000) gives a value from 0 to 9999, so the image URL changes from call to call.
        String imageUrl = Api.generateVerifyPiture(new Random().nextInt(10000));
        Glide.with(this).load(imageUrl).into(ivCheckView);
        new MaterialDialog.Builder(getActivity())
                .title("请填写验证码")
                .customView(view, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    // The custom view set above is read back from the dialog to reach the input
                    // field.
                    View customView = dialog.getCustomView();
                    if (customView != null) {
                        TextInputEditText etVerifyCode = customView.findViewById(R.id.et_verify_code);
                        String verifyCode = etVerifyCode.getText().toString();
                        if (TextUtils.isEmpty(verifyCode)) {
                            SnackBarUtil.showShort(mBinding.recyclerView, "验证码不能为空");
                        } else {
                            mViewModel.resetOperate(offlineOperate, verifyCode);
                        }
                    }
                })
                .show();
    }


    @Override
    public void getList(String topid) {
        // Retry, folder navigation and back all route through here with a folder id.
        mViewModel.getList(topid);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_galary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mkdir and add-task report the item as handled. Expand, info and unknown items return
        // whatever the superclass returns.
        boolean handled;
        switch (item.getItemId()) {
            // 新建文件夹
            case R.id.action_mkdir:
                DialogUtil.showMkdirDialog(getActivity(), (materialDialog, charSequence) -> {
                    String dirName = charSequence.toString();
                    // A blank folder name is dropped without a message.
                    if (!TextUtils.isEmpty(dirName)) {
                        mViewModel.mkdir(dirName);
                    }
                });
                handled = true;
                break;
            // 新增离线任务
            case R.id.action_upload:
                DialogUtil.showInputDialog(getActivity(), R.string.title_add_offline, "添加磁力链接", "", (materialDialog, charSequence) -> {
                    String url = charSequence.toString();
                    // An empty link shows a warning instead of reaching the view model.
                    if (!TextUtils.isEmpty(url)) {
                        mViewModel.addUrl(url);
                    } else {
                        SnackBarUtil.showShort(mBinding.recyclerView, R.string.no_empty_offline_url);
                    }
                });
                handled = true;
                break;
            // 扩容
            case R.id.action_expand:
                DialogUtil.showExpandDialog(getActivity(), R.string.expand_offline, R.string.hint_offline_expand,
                        (materialDialog, charSequence) -> {
                            String num = charSequence.toString();
                            // Only the exact text "0" is stopped here with a snackbar; any other
                            // text is passed to expand unchanged.
                            if (TextUtils.equals("0", num)) {
                                SnackBarUtil.showShort(mBinding.recyclerView, R.string.less_exchange_integral);
                            } else {
                                mViewModel.expand(num);
                            }
                        });
                handled = super.onOptionsItemSelected(item);
                break;
            // 离线说明
            case R.id.action_info:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.tip)
                        .content(R.string.hint_upload_offline)
                        .positiveText(R.string.confirm)
                        .show();
                handled = super.onOptionsItemSelected(item);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void openBox(Offline offline) {
        // jindu "100" counts as finished and fetches the play list, any value containing "-"
        // counts as failed, and anything else as still converting. OfflineParseProtocol.parse
        // fills jindu from optString, which gives "" rather than null when absent, and the
        // contains call needs a non-null value.
        String jindu = offline.getJindu();
        if (TextUtils.equals("100", jindu)) {
            mViewModel.playList(offline);
        } else {
            if (jindu.contains("-")) {
                SnackBarUtil.showShort(mBinding.recyclerView, "资源离线失败");
            } else {
                SnackBarUtil.showShort(mBinding.recyclerView, "该资源正在离线转码");
            }
        }
    }

    @Override
    public void openDir(Offline bean) {
        String title = bean.getTitle();
        // The "返回上级" entry goes up to its topid; any other folder opens by its own id.
        if (TextUtils.equals("返回上级", title)) {
            getList(bean.getTopid());
        } else {
            getList(bean.getId());
        }
    }

    @Override
    public void decodeItem(Offline bean, boolean isDir) {
    }

    @Override
    public boolean requestBackEvent() {
        // At the root id "0" this returns false, so the back press isn't consumed here.
        String saveTopID = mViewModel.getSaveTopID().getValue();
        if (TextUtils.equals(saveTopID, "0")) {
            return false;
        } else {
            return back();
        }
    }

    /**
     * Goes up by taking the first listed item's topid as the parent. An empty list or empty topid
     * leaves the folder unchanged and returns false.
     */
    private boolean back() {
        boolean wentUp = false;
        List<Offline> list = mViewModel.getList().getValue();
        if (list != null && !list.isEmpty()) {
            Offline offline = list.get(0);
            if (offline != null) {
                String topid = offline.getTopid();
                if (!TextUtils.isEmpty(topid)) {
                    getList(topid);
                    wentUp = true;
                }
            }
        }
        return wentUp;
    }

    @Override
    public void renameOperate(boolean isDir, String id, String title) {
        mViewModel.renameOperate(isDir, id, title);
    }

    @Override
    public void moveOperate(String id) {
        // Moving starts by fetching the folder list; the dir list observer then shows the picker
        // and calls moveOperate with the choice.
        mViewModel.getDirList(id);
    }

    @Override
    public void markOperate(String id, boolean toMark) {
    }

    @Override
    public void encryptOperate(String id, String old_pass, String new_pass) {
    }

    @Override
    public void deleteOperate(String id) {
        mViewModel.deleteOperate(id);
    }

    @Override
    public void onItemClick(Offline offline) {
        String type = offline.getType();
        // Type "1" and "-1" both count as folders; everything else is opened as a task.
        boolean oneType = TextUtils.equals(type, "1");
        boolean negOneType = TextUtils.equals(type, "-1");
        if (oneType || negOneType) {
            openDir(offline);
        } else {
            openBox(offline);
        }
    }

    @Override
    public void onItemMenuClick(Offline offline) {
        BoxHandler handler = (BoxHandler) getActivity();
        if (handler != null && offline != null) {
            // isDir uses the same "1" or "-1" type test as onItemClick.
            boolean oneType = TextUtils.equals(offline.getType(), "1");
            boolean negOneType = TextUtils.equals(offline.getType(), "-1");
            handler.showBottomDialog(offline.getTitle(),
                    oneType || negOneType,
                    Constants.Box.Type.offline, offline.getId(), false, false);
        }
    }
}
