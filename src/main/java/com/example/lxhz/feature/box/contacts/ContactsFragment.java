/*
 * The contacts section of the box (BoxActivity type 3, its default): one folder level of folders,
 * the fixed folder of the phone's backed-up contacts (topid "phone") and contacts, with new
 * folder, new contact, backup of the phone's contacts, unlock, back and per-item operations. Built
 * like DiaryFragment: the ViewModel's observable results drive the screen, and RxBus events from
 * the backup and edit screens reload the current folder.
 */
package com.example.lxhz.feature.box.contacts;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.example.lxhz.adapter.ContactsAdapter;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.event.ContactsBackUpEvent;
import com.example.lxhz.bean.event.ContactsEvent;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentContactsBinding;
import com.example.lxhz.feature.box.BoxHandler;
import com.example.lxhz.feature.box.contacts.backup.BackUpActivity;
import com.example.lxhz.feature.box.contacts.display.ContactsDetailActivity;
import com.example.lxhz.feature.box.contacts.edit.EditContractsActivity;
import com.example.lxhz.util.AutoClearedValue;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.MultipleStatusView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * Serves both as the adapter's click listener and as the operations presenter. Each operate method
 * just forwards to mViewModel, and the results come back through the observers set in
 * initObserver.
 */
public class ContactsFragment extends BoxFragment
        implements BoxItemLickListener<Contacts>, BoxContentOperatePresenter<Contacts> {

    private AutoClearedValue<FragmentContactsBinding> mBinding;

    private AutoClearedValue<ContactsAdapter> adapter;

    /**
     * Assigned in onViewCreated, before initView, initObserver and firstGet use it.
     */
    private ContactsViewModel mViewModel;

    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
        // An empty argument bundle; nothing in this class reads it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentContactsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts, container, false);
        mBinding = new AutoClearedValue<>(this, binding);
        // Registers the @Subscribe methods below; unregistered in onDestroy.
        RxBus.get().register(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment and must exist before the three calls below,
        // which all read it.
        mViewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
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
        // Stays in the loading state until the first list or error arrives.
        multipleStatusView.showLoading();
        // Retry always reloads the root folder, whatever folder failed.
        multipleStatusView.setOnRetryClickListener(v -> getList(Constants.BASE_TOPID));

        ContactsAdapter contactsAdapter = new ContactsAdapter(this);
        adapter = new AutoClearedValue<>(this, contactsAdapter);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        // Dividers are inset 56dp on the left and none on the right; showLastDivider also draws
        // one below the last row.
        builder.margin(ConvertUtils.dp2px(56.0F), 0);
        builder.showLastDivider();

        RecyclerView recyclerView = mBinding.get().recyclerView;
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(contactsAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_contacts, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mkdir:
                DialogUtil.showMkdirDialog(getActivity(), (materialDialog, charSequence) -> {
                    String dirName = charSequence.toString();
                    // An empty name is dropped silently, and mkdir is not called.
                    if (!TextUtils.isEmpty(dirName))
                        mViewModel.mkdir(dirName);
                });
                break;
            case R.id.action_upload:
                // No "id": the editor creates a contact in the current folder.
                Intent intent = new Intent(getActivity(), EditContractsActivity.class);
                intent.putExtra(Constants.IntentAction.TOP_ID, mViewModel.getSaveTopID().getValue());
                startActivity(intent);
                break;
            case R.id.action_backup:
                // The backup screen reads the phone's contacts, so it opens only with READ_CONTACTS.
                new RxPermissions(getActivity()).request(Manifest.permission.READ_CONTACTS)
                        .subscribe(granted -> {
                            if (granted) {
                                startActivity(new Intent(getActivity(), BackUpActivity.class));
                            } else {
                                SnackBarUtil.showShort(mBinding.get().recyclerView, "无读取联系人权限");
                            }
                        }, Throwable::printStackTrace);
                break;
        }
        // Every item, handled or not, is also passed to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getList(@NonNull String topid) {
        mViewModel.getList(topid);
    }

    @Override
    public void initObserver() {
        // NET_WORK_ERROR swaps the list for the no-network view. SERVER_ERROR and OTHER_ERROR only
        // show a snackbar and leave the list as it is: the first with the enum's fixed text, the
        // second with the result's own message.
        mViewModel.getRequestError().observe(getViewLifecycleOwner(), result -> {
            if (result != null) {
                switch (result.getError()) {
                    case NET_WORK_ERROR:
                        mBinding.get().multipleStatusView.showNoNetwork();
                        mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, result.getError().getError());
                        break;
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, result.getMsg());
                        break;
                }
            }
        });
        // A null value is ignored. An empty list shows the empty view and returns before the
        // adapter is given the list.
        mViewModel.getList().observe(getViewLifecycleOwner(), contacts -> {
            if (contacts != null) {
                if (contacts.isEmpty()) {
                    mBinding.get().multipleStatusView.showEmpty();
                    mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                    return;
                }
                adapter.get().notifyDataSetChanged(contacts);
                mBinding.get().multipleStatusView.showContent();
                mBinding.get().recyclerView.setVisibility(View.VISIBLE);
            }
        });
        mViewModel.getDecodeResult().observe(getViewLifecycleOwner(), decodeResult -> {
            // Anything not decoded, or decoded without data, is ignored here; a decoded folder
            // opens as a folder and anything else as a contact.
            if (decodeResult != null && decodeResult.isDecoded() && decodeResult.getData() != null) {
                if (decodeResult.isDir()) {
                    openDir(decodeResult.getData());
                } else {
                    openBox(decodeResult.getData());
                }
            }
        });
        // Each value, requested through moveOperate, opens a picker of folder titles. For example,
        // with titles [A, B], tapping B moves the item with dirListResult.getId() into B's id. The
        // positive button only closes the dialog.
        mViewModel.getDirList().observe(getViewLifecycleOwner(), dirListResult -> {
            List<DirBean> dirList = dirListResult.getDirList();
            String[] titles = new String[dirList.size()];
            for (int i = 0; i < dirList.size(); i++) {
                titles[i] = dirList.get(i).getTitle();
            }
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.move)
                    .items(titles)
                    .itemsCallback((dialog, view, which, text) ->
                            mViewModel.moveOperate(dirListResult.getId(), dirList.get(which).getId()))
                    .positiveText(R.string.cancel)
                    .show();
        });
    }

    @Override
    public void onItemClick(Contacts contacts) {
        // True only for the text "true" in any letter case; null or any other text counts as not
        // encrypted.
        boolean pass = Boolean.parseBoolean(contacts.getPass());
        boolean isDir = TextUtils.equals(contacts.getType(), Constants.TYPE_DIR);
        // An encrypted item asks for its password first, whether it is a folder or a contact.
        if (pass) {
            decodeItem(contacts, isDir);
        } else if (isDir) {
            openDir(contacts);
        } else {
            openBox(contacts);
        }
    }

    @Override
    public void onItemMenuClick(Contacts contacts) {
        BoxHandler activity = (BoxHandler) getActivity();
        // Sends setindex "1" as the sheet's mark state and the parsed pass as isEncrypted, which
        // sets the encrypt row's text.
        if (activity != null && contacts != null)
            activity.showBottomDialog(contacts.getTitle(), TextUtils.equals(contacts.getType(), Constants.TYPE_DIR), Constants.Box.Type.contacts,
                    contacts.getId(), TextUtils.equals(contacts.getSetindex(), "1"), Boolean.parseBoolean(contacts.getPass()));
    }

    @Override
    public void decodeItem(@NonNull Contacts contacts, boolean isDir) {
        DialogUtil.showConfirmPasswordDialog(getActivity(), isDir ? R.string.decode_dir : R.string.decode_contacts, (materialDialog, charSequence) -> {
            String password = charSequence.toString();
            // An empty password shows a snackbar and sends no request.
            if (TextUtils.isEmpty(password)) {
                SnackBarUtil.showShort(mBinding.get().recyclerView, getString(R.string.password_not_null));
            } else {
                mViewModel.decodeItem(contacts, password, isDir);
            }
        });
    }

    /**
     * False at the root, so BoxActivity handles Back itself; elsewhere goes up to the topid of the
     * first row (the "返回上级" row the server puts first).
     */
    @Override
    public boolean requestBackEvent() {
        List<Contacts> list = mViewModel.getList().getValue();
        // Example: in folder X, if the first row's topid is the root, Back loads the root and
        // returns true. At the root, or when the list is missing, empty or its first row has no
        // topid, it returns false.
        if (TextUtils.equals(mViewModel.getSaveTopID().getValue(), Constants.BASE_TOPID)
                || list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).getTopid())) {
            return false;
        }
        getList(list.get(0).getTopid());
        return true;
    }

    @Override
    public void openDir(@NonNull Contacts contacts) {
        // The row titled Constants.TOP leads up to its topid; any other folder opens by its own
        // id.
        getList(TextUtils.equals(Constants.TOP, contacts.getTitle()) ? contacts.getTopid() : contacts.getId());
    }

    /**
     * Opens the contact; entries of the phone backup (type "phone") open read-only.
     */
    @Override
    public void openBox(@NonNull Contacts contacts) {
        Intent intent = new Intent(getActivity(), ContactsDetailActivity.class);
        // "id" and "title" are literal keys, unlike the Constants keys set beside them.
        intent.putExtra("id", contacts.getId());
        intent.putExtra("title", contacts.getTitle());
        // True when the type is TYPE_PHONE, which marks the contact as part of the phone backup.
        intent.putExtra(Constants.IntentAction.IS_PHONE, TextUtils.equals(contacts.getType(), Constants.TYPE_PHONE));
        intent.putExtra(Constants.IntentAction.TOP_ID, contacts.getTopid());
        startActivity(intent);
    }

    @Override
    public void moveOperate(String id) {
        // Only fetches the folder list; the move itself is sent from the dirList observer after
        // the user picks a target.
        mViewModel.getDirList(id);
    }

    @Override
    public void renameOperate(boolean isDir, @NonNull String id, @NonNull String newName) {
        mViewModel.renameOperate(isDir, id, newName);
    }

    @Override
    public void markOperate(String id, boolean isMarked) {
        mViewModel.markOperate(id, isMarked);
    }

    @Override
    public void encryptOperate(String id, String oldPass, String newPass) {
        mViewModel.encryptOperate(id, oldPass, newPass);
    }

    @Override
    public void deleteOperate(String id) {
        mViewModel.deleteOperate(id);
    }

    /** The phone's contacts were backed up: reload the current folder. */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onContactsBackUpEvent(ContactsBackUpEvent event) {
        getList(mViewModel.getSaveTopID().getValue());
    }

    /** A contact was created or edited: reload the current folder. */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onContactsEvent(ContactsEvent event) {
        getList(mViewModel.getSaveTopID().getValue());
    }
}
