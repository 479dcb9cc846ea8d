/*
 * Hosts the diary screen: the intent extras choose whether a DisplayDiaryFragment loads an
 * existing diary by id or an EditDiaryFragment starts a new one under a topid. The activity owns
 * the DiaryDetailViewModel and hands it to both fragments through provideViewModel, so they share
 * one loaded Diary, one error stream and one save-result flag. Editing an existing diary adds an
 * EditDiaryFragment over the display fragment with a back-stack entry. A finished edit pops that
 * entry, a finished create closes the activity, and a back press while an entry exists first asks
 * for confirmation.
 */
package com.example.lxhz.feature.box.diary.edit;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.bean.box.Diary;
import com.example.lxhz.common.BaseActivity;
import com.example.lxhz.databinding.ActivityEditDiaryBinding;
import com.example.lxhz.util.SnackBarUtil;
import com.socks.library.KLog;

/**
 * 显示日志的Activity
 *
 */
public class DiaryDetailActivity extends BaseActivity implements DiaryEditHandler {

    private ActivityEditDiaryBinding mBinding;

    private DiaryDetailViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_diary);
        // Scoped to this activity, so every fragment asking through provideViewModel receives this
        // same instance.
        mViewModel = ViewModelProviders.of(this).get(DiaryDetailViewModel.class);

        initView();
        initObserver();
    }

    private void initView() {
        setSupportActionBar(mBinding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        final Intent intent = getIntent();
        final String diaryId = intent.getStringExtra("id");
        final boolean isEdit = intent.getBooleanExtra("is_edit", false);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // Fragments restored after a recreation stay as they are, and no new one is added.
        final boolean restored = fragmentManager.findFragmentById(R.id.container_diary) != null;
        // A non-empty id wins over topid: the display fragment loads that diary and, if is_edit
        // was true, opens the editor once it arrives. With neither extra the container stays
        // empty.
        if (!TextUtils.isEmpty(diaryId)) {
            if (!restored) ft.add(R.id.container_diary, DisplayDiaryFragment.newInstance(diaryId, isEdit));
            ft.commit();
        } else {
            final String topid = intent.getStringExtra("topid");
            KLog.e(topid);
            if (!TextUtils.isEmpty(topid)) {
                if (actionBar != null) {
                    actionBar.setTitle(R.string.create_diary);
                }
                // Create mode is added without a back-stack entry, so onBackPressed finds a count
                // of 0 and leaves without the discard prompt.
                if (!restored) ft.add(R.id.container_diary, EditDiaryFragment.newInstance(topid));
                ft.commit();
            }
        }
    }

    private void initObserver() {
        mViewModel.getRequestError().observe(this, result -> {
            if (result != null) {
                // OTHER_ERROR carries its own message in getMsg; every other kind shows the text
                // tied to the error enum itself.
                switch (result.getError()) {
                    case OTHER_ERROR:
                        final String msg = result.getMsg();
                        SnackBarUtil.showShort(mBinding.toolbar, msg);
                        break;
                    default:
                        SnackBarUtil.showShort(mBinding.toolbar, result.getError().getError());
                }
            }
        });

        // An empty title leaves the toolbar title as it was, such as the create title set in
        // initView.
        mViewModel.getData().observe(this, diary -> {
            if (diary != null) {
                final String title = diary.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    final ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(title);
                    }
                }
            }
        });
    }

    @Override
    public DiaryDetailViewModel provideViewModel() {
        return mViewModel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it gets the same discard prompt as the
            // system back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean showEditFragment() {
        // A diary exists only after getDiaryDetail has delivered one; before that nothing is added
        // and false tells DisplayDiaryFragment to keep its menu.
        final Diary diary = mViewModel.getData().getValue();
        if (diary != null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final EditDiaryFragment fragment = EditDiaryFragment.newInstance(
                    diary.getTitle(), diary.getData(), diary.getId());
            ft.add(R.id.container_diary, fragment);
            // This entry is what onDiaryEdited pops and what makes onBackPressed ask before
            // discarding edits.
            ft.addToBackStack("edit");
            ft.commit();
            return true;
        }
        return false;
    }

    @Override
    public void onDiaryCreate() {
        finish();
    }

    @Override
    public void onDiaryEdited() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Reveals the display fragment again, which already shows the new content because
        // updateDiary set mData anew.
        fragmentManager.popBackStack();
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final int count = fragmentManager.getBackStackEntryCount();
        // An entry exists only while an editor opened by showEditFragment is showing, so only then
        // is the user asked whether to discard the edit; confirming runs the default back
        // handling, which pops that entry.
        if (count > 0) {
            final String content = "当前有日志在编辑,是否舍弃当前编辑的内容";
            (new MaterialDialog.Builder(this))
                    .title("提示")
                    .content(content)
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive((materialDialog, dialogAction) -> super.onBackPressed())
                    .show();
        } else {
            super.onBackPressed();
        }
    }
}
