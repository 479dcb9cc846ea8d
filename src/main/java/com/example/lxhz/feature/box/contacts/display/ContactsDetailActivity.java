/*
 * Shows one contact's fields as a list and lets the user call its phone number or open the editor.
 * onCreate builds the view, gets the EditContractsViewModel in initObserver, then asks it for the
 * contact whose id came in the intent. Each loaded Contacts becomes a list of ContactsData rows:
 * the phone first, then pairs parsed from its data string, handed to the adapter. The activity
 * stays registered on RxBus for its whole life, so a ContactsEvent posted after a successful edit
 * makes it fetch the same id again.
 */
package com.example.lxhz.feature.box.contacts.display;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.example.lxhz.R;
import com.example.lxhz.adapter.ContactsDetailAdapter;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.bean.event.ContactsEvent;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.ActivityContactsDetailBinding;
import com.example.lxhz.dto.contacts.ContactsData;
import com.example.lxhz.feature.box.contacts.edit.EditContractsActivity;
import com.example.lxhz.feature.box.contacts.edit.EditContractsViewModel;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.SnackBarUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContactsDetailActivity extends BaseActivity {

    private ActivityContactsDetailBinding mBinding;

    private EditContractsViewModel mViewModel;

    private ContactsDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_contacts_detail);

        // This registration pairs with the unregister in onDestroy; without it onContactsEvent
        // never fires and the list stays stale after editing.
        RxBus.get().register(this);

        initView();

        // initObserver is what assigns mViewModel, so it has to run before detail is called below;
        // reversing these steps would call detail on a null view model.
        initObserver();

        String id = getIntent().getStringExtra("id");
        // With no id nothing is requested, so the list stays empty and only the intent title, if
        // any, is shown.
        if (!TextUtils.isEmpty(id)) {
            mViewModel.detail(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit menu is offered only when is_phone is false or absent.
        boolean isPhone = getIntent().getBooleanExtra("is_phone",false);
        if (!isPhone) {
            getMenuInflater().inflate(R.menu.menu_contact_detail, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }else if (id== R.id.action_edit){
            // This is the last contact the view model published, so it is null if the detail
            // request has not delivered a value yet.
            Contacts contacts = mViewModel.getContacts().getValue();
            Bundle bundles = new Bundle();
            bundles.putParcelable("contact", contacts);

            Intent intent = getIntent();

            boolean isPhone = intent.getBooleanExtra("is_phone",false);

            String topid = intent.getStringExtra("topid");
            // For is_phone entries the editor gets the fixed topid "phone" instead of the intent's
            // topid; the editor also reads the id put below to choose between edit and create.
            if (isPhone) {
                bundles.putString("topid", "phone");
            }else{
                bundles.putString("topid",topid);
            }

            bundles.putString("id",intent.getStringExtra("id"));

            Intent editIntent = new Intent(this, EditContractsActivity.class);

            editIntent.putExtras(bundles);

            startActivity(editIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    private void initView() {

        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // This title is shown only until the observer replaces it with the loaded contact's
            // own title.
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }

        mAdapter = new ContactsDetailAdapter(new BoxItemLickListener<ContactsData>() {
            @Override
            public void onItemMenuClick(ContactsData contactsData) {
            }

            @Override
            public void onItemClick(ContactsData contactsData) {
                // Only the row keyed "电话", which the observer always puts first, reacts to a tap;
                // other rows and the item menu callback do nothing.
                if (TextUtils.equals(contactsData.getKey(),"电话")) {
                    String phone = contactsData.getValue();

                    showDia(phone);
                }
            }
        });

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // Dividers are inset by 10 dp converted to pixels, and a divider is also drawn after the
        // last row.
        builder.margin(ConvertUtils.dp2px(10.0F));
        builder.showLastDivider();
        HorizontalDividerItemDecoration decoration = builder.build();

        mBinding.recyclerView.addItemDecoration(decoration);

        mBinding.recyclerView.setAdapter(mAdapter);
    }

    private void showDia(String phone) {
        // Asks for CALL_PHONE at runtime; on grant the dialer opens prefilled with a tel: URI of
        // the number, on denial a long snackbar explains why, and errors from the permission
        // stream are only printed.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }else {
                        SnackBarUtil.showLong(mBinding.recyclerView,getString(R.string.hint_no_permission_show_dia));
                    }
                },Throwable::printStackTrace);
    }

    private void initObserver() {
        mViewModel = ViewModelProviders.of(this).get(EditContractsViewModel.class);

        // Every new Contacts value rebuilds the whole row list; a null value is ignored.
        mViewModel.getContacts().observe(this, contacts -> {
            if (contacts != null) {
                // 显示title
                String title = contacts.getTitle();

                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }

                String phone = contacts.getPhone();

                String data = contacts.getData();

                List<ContactsData> list = new ArrayList<>();
                // The phone row goes in before parse appends the extra pairs, so it is always at
                // index 0, e.g. data ["qq","123"] yields the rows 电话→phone and qq→123.
                list.add(new ContactsData("电话",phone));
                try {
                    mViewModel.parse(data,list);
                    mAdapter.notifyDataSetChanged(list);
                } catch (JSONException e) {
                    // If parsing fails the adapter is not updated, so the previous rows stay on
                    // screen and the error is only logged.
                    KLog.e(e.getMessage());
                }
            }
        });

        mViewModel.getRequestError().observe(this, requestError -> {
            if (requestError != null) {
                // OTHER_ERROR carries its own message; every other kind shows the text stored on
                // the error value itself.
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
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onContactsEvent(ContactsEvent event) {
        // Reloads with the id from the original intent, picking up whatever the editor just saved.
        mViewModel.detail(getIntent().getStringExtra("id"));
    }


}
