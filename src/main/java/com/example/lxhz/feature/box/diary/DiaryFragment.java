/*
 * Shows one folder level of the diary box: a list of folders and entries, with create, upload,
 * open, unlock, back and per-item operations. onCreateView inflates the binding and subscribes to
 * RxBus. onViewCreated must then fetch the ViewModel before initView, initObserver and firstGet,
 * because all three use it. User actions call the ViewModel, and its observable results (errors,
 * list, decode result, folder list) drive what the screen shows. RxBus events from the detail
 * screen patch or reload the list, and onDestroy ends the subscription.
 */
package com.example.lxhz.feature.box.diary;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.adapter.DiaryAdapter;
import com.example.lxhz.bean.box.Diary;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.event.DiaryCreatedEvent;
import com.example.lxhz.bean.event.EditDiaryEvent;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentDiaryBinding;
import com.example.lxhz.feature.box.BoxHandler;
import com.example.lxhz.feature.box.diary.edit.DiaryDetailActivity;
import com.example.lxhz.util.AutoClearedValue;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.MultipleStatusView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.socks.library.KLog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class DiaryFragment extends BoxFragment
        implements BoxItemLickListener<Diary>, BoxContentOperatePresenter<Diary> {

    /**
     * Binding wrapped in an AutoClearedValue tied to this fragment; every view access goes through
     * mBinding.get().
     */
    private AutoClearedValue<FragmentDiaryBinding> mBinding;

    /**
     * Adapter wrapped the same way; the list observer pushes each new non-empty list into it.
     */
    private AutoClearedValue<DiaryAdapter> adapter;

    /**
     * Fragment-scoped ViewModel, assigned only in onViewCreated, so nothing that touches it may
     * run earlier.
     */
    private DiaryViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentDiaryBinding diaryBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_diary, container, false);
        mBinding = new AutoClearedValue<>(this, diaryBinding);
        // Subscribes the @Subscribe handlers at the bottom of the class; the matching unregister
        // is in onDestroy.
        RxBus.get().register(this);
        return diaryBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, initObserver and firstGet, which all read mViewModel.
        mViewModel = ViewModelProviders.of(this).get(DiaryViewModel.class);
        initView();
        initObserver();
        firstGet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    protected void initView() {
        MultipleStatusView multipleStatusView = mBinding.get().multipleStatusView;
        // The loading state stays until an observer switches it to content, empty or no-network.
        multipleStatusView.showLoading();

        // Retry always reloads the root folder "0", the same id requestBackEvent treats as top
        // level.
        multipleStatusView.setOnRetryClickListener(v -> getList("0"));

        DiaryAdapter diaryAdapter = new DiaryAdapter(DiaryFragment.this);
        this.adapter = new AutoClearedValue<>(this, diaryAdapter);

        HorizontalDividerItemDecoration.Builder builder = new
                HorizontalDividerItemDecoration.Builder(getActivity());
        // Dividers start 56dp from the left edge and run to the right edge with no right margin;
        // showLastDivider also draws one under the last row.
        builder.margin(ConvertUtils.dp2px(56.0F), 0);
        builder.showLastDivider();

        RecyclerView recyclerView = mBinding.get().recyclerView;
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(diaryAdapter);
    }

    public static DiaryFragment newInstance() {
        Bundle args = new Bundle();
        DiaryFragment fragment = new DiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_box, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only starts the load; the result reaches the screen later through the list and error
     * observers in initObserver.
     */
    @Override
    public void getList(String topid) {
        mViewModel.getList(topid);
    }

    @Override
    public void initObserver() {
        // 加载失败
        mViewModel.getRequestError().observe(getViewLifecycleOwner(), result -> {
            // Null results are ignored. A network error swaps to the no-network view and hides the
            // list. Server and other errors only show a snackbar and leave the current list as it
            // is.
            if (result != null) {
                switch (result.getError()){
                    case NET_WORK_ERROR:
                        mBinding.get().multipleStatusView.showNoNetwork();
                        mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, result.getError().getError());
                        break;
                    case OTHER_ERROR:
                        String msg = result.getMsg();
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, msg);
                        break;
                }
            }
        });
        // 数据源
        mViewModel.getList().observe(getViewLifecycleOwner(), diaries -> {
            // An empty list shows the empty state and hides the RecyclerView without updating the
            // adapter. A non-empty list replaces the adapter data and makes the list visible
            // again.
            if (diaries != null) {
                if (diaries.isEmpty()){
                    mBinding.get().multipleStatusView.showEmpty();
                    mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                    return;
                }
                adapter.get().notifyDataSetChanged(diaries);
                mBinding.get().multipleStatusView.showContent();
                mBinding.get().recyclerView.setVisibility(View.VISIBLE);
            }
        });
        // 解密结果
        mViewModel.getDecodeResult().observe(getViewLifecycleOwner(), diaryDecodeResult -> {
            // This finishes the step onItemClick put off for password-protected items. Only a
            // decoded result with data continues, and isDir picks openDir or openBox. A failed
            // decode does nothing here.
            if (diaryDecodeResult.isDecoded()){
                Diary data = diaryDecodeResult.getData();
                if (data != null){
                    if (diaryDecodeResult.isDir()) {
                        openDir(data);
                    }else {
                        openBox(data);
                    }
                }
            }
        });
        // 目录列表
        mViewModel.getDirList().observe(getViewLifecycleOwner(), diaryDirListResult -> {
            // The titles array is filled in the same order as dirList, so the clicked index
            // `which` maps straight back to its DirBean. That folder's id becomes the target topID
            // for moving the item whose id came with the result. The positive button has no
            // callback.
            List<DirBean> dirList = diaryDirListResult.getDirList();
            String[] titles = new String[dirList.size()];
            for (int i = 0; i < dirList.size(); i++) {
                titles[i] = dirList.get(i).getTitle();
            }
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.move)
                    .items(titles)
                    .itemsCallback((dialog, view, which, text) -> {
                        String topID = dirList.get(which).getId();
                        mViewModel.moveOperate(diaryDirListResult.getId(), topID);
                    })
                    .positiveText(R.string.cancel)
                    .show();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mkdir:
                // An empty folder name is dropped without calling the ViewModel.
                DialogUtil.showMkdirDialog(getActivity(), (materialDialog, charSequence) -> {
                    String dirName = charSequence.toString();
                    if (!TextUtils.isEmpty(dirName))
                        mViewModel.mkdir(dirName);
                });
                break;
            case R.id.action_upload:
                Bundle bundle = new Bundle();
                // Upload starts the detail screen with the current folder id under "topid".
                // openBox passes "id", and the edit event passes "id" plus is_edit=true.
                bundle.putString("topid", mViewModel.getSaveTopID().getValue());
                Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
        // Both handled menu ids still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    // item主体事件
    @Override
    public void onItemClick(Diary bean) {
        // pass is a string. Boolean.parseBoolean makes only "true" (in any case) count as locked,
        // so null or any other text opens the item directly. Example: type "dir" with pass "true"
        // calls decodeItem(bean, true), and after a correct password the decode observer calls
        // openDir.
        String type = bean.getType();
        boolean pass = Boolean.parseBoolean(bean.getPass());
        if (TextUtils.equals(type, "dir")) { // 文件夹
            if (pass){
                decodeItem(bean, true);
            }else {
                openDir(bean);
            }
        } else { // 文件
            if (pass){
                decodeItem(bean, false);
            }else {
                openBox(bean);
            }
        }
    }

    // item菜单事件
    @Override
    public void onItemMenuClick(Diary bean) {
        // The host activity is cast to BoxHandler. The sheet learns whether the item is a folder,
        // whether setindex is "1" (marked) and whether pass parses as true.
        BoxHandler activity = (BoxHandler) getActivity();
        if (activity != null && bean != null)
            activity.showBottomDialog(bean.getTitle(), TextUtils.equals(bean.getType(), "dir"), Constants.Box.Type.diary, bean.getId(),
                    TextUtils.equals(bean.getSetindex(), "1"), Boolean.parseBoolean(bean.getPass()));
    }

    // item解密事件
    @Override
    public void decodeItem(Diary bean, boolean isDir) {
        // An empty password only shows a snackbar; anything else is sent to the ViewModel, whose
        // answer comes back through the decode observer.
        DialogUtil.showConfirmPasswordDialog(getActivity(), R.string.decode_diary, (materialDialog, charSequence) -> {
            String password = charSequence.toString();
            if (TextUtils.isEmpty(password)) {
                SnackBarUtil.showShort(mBinding.get().recyclerView, getString(R.string.password_not_null));
            } else {
                mViewModel.decodeItem(bean, password, isDir);
            }
        });
    }

    // 全局返回事件
    @Override
    public boolean requestBackEvent() {
        // Returns false at the root "0" so the caller handles Back itself. Anywhere else, back()
        // decides.
        return TextUtils.equals(mViewModel.getSaveTopID().getValue(),"0") ? false : back();
    }

    /**
     * Goes up by taking the topid of the first item in the current list. Example: the first item
     * has topid "12", so getList("12") runs and true is returned. With an empty list or a blank
     * topid it returns false.
     */
    private boolean back(){
        List<Diary> list = mViewModel.getList().getValue();
        if (list != null && !list.isEmpty()){
            Diary diary = list.get(0);
            if (diary != null) {
                String topid = diary.getTopid();
                if (!TextUtils.isEmpty(topid)){
                    getList(topid);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These operation callbacks forward straight to the ViewModel, except moveOperate: it only
     * asks for the folder list, and the dir-list observer then shows the picker and performs the
     * move.
     */
    @Override
    public void renameOperate(boolean isDir, String id, String title) {
        mViewModel.renameOperate(isDir, id, title);
    }

    @Override
    public void moveOperate(String id) {
        mViewModel.getDirList(id);
    }

    @Override
    public void markOperate(String id, boolean isMarked) {
        mViewModel.markOperate(id, isMarked);
    }

    @Override
    public void encryptOperate(String id, String old_pass, String new_pass) {
        mViewModel.encryptOperate(id, old_pass, new_pass);
    }

    @Override
    public void deleteOperate(String id) {
        mViewModel.deleteOperate(id);
    }

    @Override
    public void openBox(Diary bean) {
        // Opens the detail screen with only the item id and no is_edit flag.
        String id = bean.getId();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openDir(Diary bean) {
        // An entry titled "返回上级" is a link upward, so its topid is loaded. Any other folder loads
        // its own id as the new level.
        String title = bean.getTitle();
        if (TextUtils.equals("返回上级", title)) {
            String topid = bean.getTopid();
            getList(topid);
        } else {
            String id = bean.getId();
            getList(id);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onDiaryUpdateEvent(Diary event){
        // Replaces the first entry with the same id in place, then sets the list again so the
        // observers redraw. If no id matches, the unchanged list is still set again.
        KLog.e();
        List<Diary> list = mViewModel.getList().getValue();
        if (list != null){
            for (int i = 0; i < list.size(); i++) {
                Diary cDiary = list.get(i);
                if (TextUtils.equals(cDiary.getId(), event.getId())){
                    list.set(i, event);
                    break;
                }
            }
            mViewModel.getList().setValue(list);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onDiaryCreatedEvent(DiaryCreatedEvent event){
        // A newly created diary makes the current folder (saveTopID) reload from the repository.
        if (event != null){
            String saveTopID = mViewModel.getSaveTopID().getValue();
            getList(saveTopID);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onDiaryEditEvent(EditDiaryEvent editDiaryEvent){
        // Opens the detail screen for the event's id with is_edit set to true.
        String id = editDiaryEvent.getId();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("is_edit", true);
        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
