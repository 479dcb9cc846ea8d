/*
 * Hosts one box section chosen by the ACTION_TYPE extra; the fragment shown also serves as
 * mPresenter for item actions. A shared BoxDialogViewHolder offers rename, move, encrypt, delete,
 * mark and diary edit. It collects the input and forwards it to mPresenter with the dialog's
 * current operateID. Upload tasks live in BoxUploadViewModel and fill a bottom sheet list.
 * Fragments call back through the BoxHandler methods to set the title and capacity, open the
 * dialog, add uploads or push a play list. Back presses go to the back stack first, then the
 * presenter, then a pending-upload check.
 */
package com.example.lxhz.feature.box;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.adapter.UploadAdapter;
import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.callback.TwoInputCallback;
import com.example.lxhz.databinding.ActivityBoxBinding;
import com.example.lxhz.dto.upload.UploadTask;
import com.example.lxhz.feature.box.contacts.ContactsFragment;
import com.example.lxhz.feature.box.diary.DiaryFragment;
import com.example.lxhz.feature.box.file.FileFragment;
import com.example.lxhz.feature.box.galary.GalaryFragment;
import com.example.lxhz.feature.box.offline.OfflineFragment;
import com.example.lxhz.feature.box.offline.PlayListFragment;
import com.example.lxhz.feature.box.upload.BoxUploadViewModel;
import com.example.lxhz.feature.box.website.WebsiteFragment;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.hwangjr.rxbus.RxBus;
import com.socks.library.KLog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BoxActivity extends BaseActivity implements BoxHandler {

    /**
     * Intent extra selecting the section; it indexes both toggleContainer's cases and the
     * box_titles array, and defaults to 3, the contacts section.
     */
    public static final String ACTION_TYPE = "type";
    private BoxDialogViewHolder mDialog;
    /**
     * Set by toggleContainer to the fragment it shows; stays null if the type matches no case, and
     * every use checks for that.
     */
    private BoxContentOperatePresenter mPresenter;//小功能执行
    private ActivityBoxBinding mBinding;
    private BoxUploadViewModel mViewModel;
    private UploadAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_box);
        String[] titleArray = getResources().getStringArray(R.array.box_titles);
        // Must be a valid index into box_titles, which is read before any fragment is chosen.
        int type = getIntent().getIntExtra(ACTION_TYPE, Constants.Box.Type.contacts);
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            toggleTitle(titleArray[type]);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The dialog must exist before initListener attaches click handlers to its views.
        mDialog = new BoxDialogViewHolder(this);
        initListener();
        toggleContainer(type);
        // initView creates mAdapter before initObserver registers the observer that calls it, so
        // this order is required.
        initView();
        initObserver();
    }

    private void initView() {
        mAdapter = new UploadAdapter(this);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // Indents each divider 56dp from the left, converted to pixels, and also draws one after
        // the last item.
        builder.margin(ConvertUtils.dp2px(56), 0);
        builder.showLastDivider();
        RecyclerView recyclerView = mBinding.uploadRecyclerView;
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(mAdapter);
        //uploadview
        mBinding.layoutUpload.setOnClickListener(v -> {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mBinding.layoutUpload);
            KLog.e("展开");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    private void initObserver() {
        mViewModel = ViewModelProviders.of(this).get(BoxUploadViewModel.class);
        // LiveData delivers the current list on every change. The title shows the count, so 3
        // tasks give "当前有3个任务". A null or empty list shows the no-task text and is still handed to
        // the adapter.
        mViewModel.getUploadTasks().observe(this, uploadTasks -> {
            if (uploadTasks != null && !uploadTasks.isEmpty()) {
                mBinding.tvUploadTitle.setText(String.format("当前有%s个任务", uploadTasks.size()));
            } else {
                mBinding.tvUploadTitle.setText("当前无上传任务");
            }
            mAdapter.notifyDataSetChanged(uploadTasks);
        });
        // Each upload error message from the view model is shown as a long snackbar on the sheet.
        mViewModel.getUploadError().observe(this, s -> SnackBarUtil.showLong(mBinding.layoutUpload, s));
    }

    private void toggleContainer(int type) {
        Fragment fragment = null;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every fragment is cast to BoxContentOperatePresenter, so each must implement it. Cases 0
        // and 1 show the upload sheet and capacity, 2 shows only capacity, and 3 and 4 hide
        // capacity. Case 5 leaves both views as the layout sets them, and any other type commits
        // an empty transaction.
        switch (type) {
            case Constants.Box.Type.file:
                fragment = FileFragment.newInstance();
                mPresenter = (BoxContentOperatePresenter) fragment;
                ft.replace(R.id.container_box, fragment);
                mBinding.layoutUpload.setVisibility(View.VISIBLE);
                mBinding.tvCapacity.setVisibility(View.VISIBLE);
                break;
            case Constants.Box.Type.galary:
                fragment = GalaryFragment.newInstance();
                mPresenter = (BoxContentOperatePresenter) fragment;
                ft.replace(R.id.container_box, fragment);
                mBinding.layoutUpload.setVisibility(View.VISIBLE);
                mBinding.tvCapacity.setVisibility(View.VISIBLE);
                break;
            case Constants.Box.Type.offline:
                fragment = OfflineFragment.newInstance();
                mPresenter = (BoxContentOperatePresenter) fragment;
                ft.replace(R.id.container_box, fragment);
                mBinding.tvCapacity.setVisibility(View.VISIBLE);
                break;
            case Constants.Box.Type.contacts:
                fragment = ContactsFragment.newInstance();
                mPresenter = (BoxContentOperatePresenter) fragment;
                ft.replace(R.id.container_box, fragment);
                mBinding.tvCapacity.setVisibility(View.GONE);
                break;
            case Constants.Box.Type.diary:
                fragment = DiaryFragment.newInstance();
                mPresenter = (BoxContentOperatePresenter) fragment;
                ft.replace(R.id.container_box, fragment);
                mBinding.tvCapacity.setVisibility(View.GONE);
                break;
            case Constants.Box.Type.website:
                fragment = WebsiteFragment.newInstance();
                mPresenter = (BoxContentOperatePresenter) fragment;
                ft.replace(R.id.container_box, fragment);
                break;
        }
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the shared dialog for one item and shows it; the mark switch listener is set again on
     * each call and passes the dialog's operateID and new state to markOperate.
     */
    @Override
    public void showBottomDialog(String title, boolean isDir, int type, String id, boolean isMark, boolean isEncrypted) {
        if (mDialog != null) {
            mDialog.setUp(id, title, isDir, type, isMark, isEncrypted).show();
            mDialog.switchMark.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mPresenter != null) {
                    mPresenter.markOperate(mDialog.operateID, isChecked);
                }
            });
            // Only non-directory items of type 4 get an edit action; it posts an edit-diary event
            // with the item id on RxBus and closes the dialog.
            if (!isDir && type == Constants.Box.Type.diary) {
                mDialog.getLayoutEdit().setOnClickListener(view -> {
                    RxBus.get().post(new RxEventHandler.Builder().buildEditDiaryEvent(id));
                    mDialog.dismiss();
                });
            }
        }
    }

    @Override
    public void toggleTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty or null title restores the section's default title from box_titles, using
            // the intent's type.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            } else {
                String[] titleArray = getResources().getStringArray(R.array.box_titles);
                int type = getIntent().getIntExtra(ACTION_TYPE, Constants.Box.Type.contacts);
                actionBar.setTitle(titleArray[type]);
            }
        }
    }

    @Override
    public void toggleCapacity(String capacity) {
        mBinding.tvCapacity.setText(capacity);
    }

    @Override
    public Observer<Capacity> provideCapacityObserver() {
        // Null capacity values are ignored; otherwise getKeyong's text is prefixed with the
        // available-capacity label and shown through toggleCapacity.
        return capacity -> {
            if (capacity != null) {
                String keyong = capacity.getKeyong();
                String result = "可用容量:".concat(keyong);
                toggleCapacity(result);
            }
        };
    }

    /*显示上传进度
    * @param list*/
    @Override
    public void addUploadData(List<UploadTask> list) {
        // Tasks go to the view model, whose LiveData observer refreshes the list and title; the
        // sheet is then expanded to show them.
        mViewModel.addTask(list);
        //展示任务
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mBinding.layoutUpload);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void hideUpload() {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mBinding.layoutUpload);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void showPlayList(Offline offline, List<PlayList> playList) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The play list fragment is added over the current section and put on the back stack under
        // "playlist", so back removes it first; the list must be an ArrayList or the cast throws.
        ft.add(R.id.container_box, PlayListFragment.newInstance(offline, (ArrayList<PlayList>) playList));
        ft.addToBackStack("playlist");
        ft.commit();
    }

    //缓存小功能点击事件
    private void initListener() {
        // Each dialog action closes the dialog first, then asks for input or confirmation, and
        // only then calls mPresenter with the dialog's operateID.
        mDialog.layoutRename.setOnClickListener(v -> {
            mDialog.dismiss();
            DialogUtil.showInputDialog(this, R.string.rename, "输入新标题", "", (dialog, input) -> {
                String content = input.toString();
                // Blank titles are refused with a snackbar and never reach the presenter.
                if (TextUtils.isEmpty(content)) {
                    SnackBarUtil.showShort(mBinding.toolbar, "标题不能为空!!");
                } else {
                    if (mPresenter != null) {
                        mPresenter.renameOperate(mDialog.isDir, mDialog.operateID, content);
                    }
                }
            });
        });

        mDialog.layoutMove.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mPresenter != null) {
                mPresenter.moveOperate(mDialog.operateID);
            }
        });

        mDialog.layoutEncrypt.setOnClickListener(v -> {
            mDialog.dismiss();
            // For an item not yet encrypted, one password is asked for and passed as the second
            // argument with an empty first. For an encrypted item, a two-field dialog passes both
            // values.
            if (!mDialog.isEncrypted) {
                DialogUtil.showInputDialog(this, R.string.encrypt, "请输入密码", "", (dialog, input) -> {
                    String content = input.toString();
                    if (TextUtils.isEmpty(content)) {
                        SnackBarUtil.showShort(mBinding.toolbar, "密码不能为空!!");
                    } else {
                        if (mPresenter != null) {
                            mPresenter.encryptOperate(mDialog.operateID, "", content);
                        }
                    }
                });
            } else {
                DialogUtil.showEditPasswordDialog(this, new TwoInputCallback() {
                    @Override
                    public void onDialogConfirm(String newPassword, String confirmPassword) {
                        // Only the first field is checked for emptiness; the second is passed on
                        // as typed.
                        if (TextUtils.isEmpty(newPassword)) {
                            SnackBarUtil.showShort(mBinding.toolbar, "密码不能为空");
                        } else {
                            if (mPresenter != null) {
                                mPresenter.encryptOperate(mDialog.operateID, newPassword, confirmPassword);
                            }
                        }
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
            }
        });
        mDialog.layoutDelete.setOnClickListener(v -> {
            mDialog.dismiss();
            // Deletion runs only on the positive button; dismissing the dialog does nothing.
            DialogUtil.showConfirmCancelDialog(
                    BoxActivity.this,
                    "删除",
                    "删除后将无法恢复,是否要继续")
                    .onPositive((dialog, which) -> {
                        if (mPresenter != null) {
                            mPresenter.deleteOperate(mDialog.operateID);
                        }
                    })
                    .show();
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling goes in order: pop a pushed fragment such as the play list, then let the
        // presenter consume the event when requestBackEvent returns true, then confirm leaving if
        // uploads are pending.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount > 0) {
            super.onBackPressed();
        } else if (mPresenter == null || !mPresenter.requestBackEvent()) {
            //执行业务
            final List<UploadTask> uploadTasks = mViewModel.getUploadTasks().getValue();
            //检测是否有任务
            if (uploadTasks == null || uploadTasks.isEmpty()) {
                super.onBackPressed();
            } else {
                // Pending uploads need confirmation; the negative button keeps the activity open,
                // and only the positive one closes it.
                new MaterialDialog.Builder(this)
                        .title(R.string.exit)
                        .content(R.string.has_task)
                        .negativeText("继续上传")
                        .positiveText(R.string.exit)
                        .onPositive((dialog, which) -> {
                            super.onBackPressed();
                        })
                        .show();
            }
        }
    }

}
