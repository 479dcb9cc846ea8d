/*
 * Creates a new contact or edits an existing one as an editable list of key/value rows, then sends
 * it to the server. The first two rows are always name and phone: blank, added in onCreate when no
 * id was passed, or filled from the "contact" parcelable in initView when editing. The save action
 * reads the rows back, picks create or edit by whether an id extra exists, and waits on the view
 * model's createEditResult. On success it posts a ContactsEvent on RxBus so ContactsDetailActivity
 * reloads, then closes.
 */
package com.example.lxhz.feature.box.contacts.edit;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Switch;

import com.example.lxhz.R;
import com.example.lxhz.adapter.EditContactsAdapter;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.bean.event.ContactsEvent;
import com.example.lxhz.bean.event.RxEventHandler;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.callback.TwoInputCallback;
import com.example.lxhz.databinding.ActivityEditContactsBinding;
import com.example.lxhz.dto.contacts.ContactsData;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EditContractsActivity extends BaseActivity {

    private ActivityEditContactsBinding mBinding;

    private EditContractsViewModel mViewModel;
    private EditContactsAdapter mAdapter;

    private Switch switchMark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_contacts);
        // The view model must exist before initView runs, because initView calls mViewModel.parse
        // when a contact was passed in.
        mViewModel = ViewModelProviders.of(this).get(EditContractsViewModel.class);

        initView();

        initObserver();

        String id = getIntent().getStringExtra("id");
        // An empty id means create mode: two blank rows at positions 0 and 1, which the save
        // handler depends on.
        if (TextUtils.isEmpty(id)) {
            List<ContactsData> list = new ArrayList<>();
            list.add(new ContactsData("姓名",""));
            list.add(new ContactsData("电话",""));
            mAdapter.notifyDataSetChanged(list);
        }
    }

    private void initView() {

        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        mAdapter = new EditContactsAdapter();
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mBinding.recyclerView.addItemDecoration(decoration);
        mBinding.recyclerView.setAdapter(mAdapter);

        // 如果是修改 获取是否有传递 Contacts
        Contacts contacts = getIntent().getParcelableExtra("contact");
        // When editing, the caller passes both "contact" and "id"; the id decides edit versus
        // create on save, while this parcelable only fills the rows.
        if (contacts != null) {
            // 显示title
            String title = contacts.getTitle();
            // 显示电话
            String phone = contacts.getPhone();

            String data = contacts.getData();
            // 数据集合
            List<ContactsData> list = new ArrayList<>();
            // 默认加入姓名和电话
            list.add(new ContactsData("姓名",title));
            // Name sits at index 0 and phone at 1, then parse appends further pairs from the data
            // string; save reads title and phone from exactly these positions.
            list.add(new ContactsData("电话",phone));
            try {
                mViewModel.parse(data,list);
                mAdapter.notifyDataSetChanged(list);
            } catch (JSONException e) {
                // On a parse failure the adapter is never given the list, and the error is only
                // logged.
                KLog.e(e.getMessage());
            }
        }
    }

    private void initObserver() {
        mViewModel.getRequestError().observe(this, requestError -> {
            if (requestError != null) {
                switch (requestError.getError()){
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.recyclerView,requestError.getMsg());
                        break;
                    default:
                        SnackBarUtil.showShort(mBinding.recyclerView,requestError.getError().getError());
                        break;
                }
            }
        });

        mViewModel.getCreateEditResult().observe(this, result -> {
            // Boolean.TRUE.equals tolerates a null value, so only an explicit true posts the event
            // and finishes.
            if (Boolean.TRUE.equals(result)) {
                // This event is what makes ContactsDetailActivity request the contact again.
                RxBus.get().post(new RxEventHandler.Builder().buildContactsEvent());
                finish();
            }
        });
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onContactsEvent(ContactsEvent contractsEvent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_contact,menu);

        // switchMark exists only after the menu is built; the save handler reads it, and save can
        // be tapped only from this menu.
        switchMark = new Switch(this);
        switchMark.setText("星标");
        switchMark.setTextColor(Color.WHITE);
        Contacts contact = getIntent().getParcelableExtra("contact");
        switchMark.setChecked(contact != null && TextUtils.equals("1", contact.getSetindex()));

        // This untitled item only hosts the star switch in the toolbar.
        MenuItem item = menu.add("");
        item.setActionView(switchMark);

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // 保存 menu item id
        MenuItem save = menu.add(0, 4625, 0, "保存");
        // The id 4625 is the one matched in onOptionsItemSelected, so changing one requires
        // changing the other.
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean ret;

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            case R.id.action_add_item:
                if (mAdapter != null) {
                    DialogUtil.showAddContactItemDialog(this,new TwoInputCallback() {
                        @Override
                        public void onDialogConfirm(String text1, String text2) {
                            // Rejects a new row whose key is "姓名" or "电话", keeping those two rows
                            // unique at the top of the list; other pairs are appended through
                            // addItem.
                            if (TextUtils.equals(text1,"电话")
                                    || TextUtils.equals(text1,"姓名")
                                    || TextUtils.equals(text2,"电话")
                                    || TextUtils.equals(text2,"姓名")) {
                                SnackBarUtil.showShort(mBinding.recyclerView,"姓名或电话不可添加");
                            } else {
                                mAdapter.addItem(text1, text2);
                            }
                        }

                        @Override
                        public void onDialogCancel() {
                        }
                    });
                }
                ret = true;
                break;
            case 4625:
                try {
                    if (mAdapter != null) {

                        List<ContactsData> list = mAdapter.getList();

                        // Rows 0 and 1 are taken as name and phone, as set up in onCreate or
                        // initView; the rest are serialized by mAdapter.getData.
                        String title = list.get(0).getValue();

                        String phone = list.get(1).getValue();

                        String data = mAdapter.getData();

                        KLog.e(data);

                        Intent intent = getIntent();
                        String contactId = intent.getStringExtra("id");

                        String top_id = intent.getStringExtra("topid");
                        boolean isPhone = intent.getBooleanExtra("is_phone", false);
                        // is_phone overrides any topid extra with the fixed "phone".
                        if (isPhone) {
                            top_id = "phone";
                        }

                        // The star state goes to the server as "1" when checked and "0" otherwise.
                        boolean checked = switchMark.isChecked();

                        // No id means the screen was opened to create; create and edit take their
                        // arguments in different orders, so match each signature.
                        if (TextUtils.isEmpty(contactId)) {
                            mViewModel.create(title, phone, checked ? "1" : "0", data, top_id);
                        }else {
                            mViewModel.edit(contactId,top_id, title, phone, checked ? "1" : "0", data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other failure, such as a missing row, is shown to the user as a short
                    // snackbar with its message.
                    SnackBarUtil.showShort(mBinding.recyclerView, e.getMessage());
                }
                ret = true;
                break;
            default:
                // Items not handled above fall through to the base class.
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

}
