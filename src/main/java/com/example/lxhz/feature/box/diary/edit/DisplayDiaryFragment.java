/*
 * Shows a loaded diary's HTML content read-only and offers an edit menu item. On view creation it
 * takes the shared DiaryDetailViewModel from the hosting DiaryEditHandler, observes its diary and
 * requests it by the id argument. Each delivered diary is rendered with RichText, and when the
 * fragment was made with is_edit true a delivered diary also asks the host to open the editor.
 */
package com.example.lxhz.feature.box.diary.edit;

import android.arch.lifecycle.LifecycleFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.databinding.FragmentDisplayDiaryBinding;
import com.zzhoujay.richtext.RichText;

/**
 * 显示日志数据的Fragment
 *
 */
public class DisplayDiaryFragment extends LifecycleFragment {

    private FragmentDisplayDiaryBinding mBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_display_diary,
                container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must implement DiaryEditHandler; the cast throws if it does not, and a null
        // activity skips all loading.
        final DiaryEditHandler handler = ((DiaryEditHandler)getActivity());
        if (handler != null) {
            final DiaryDetailViewModel viewModel = handler.provideViewModel();
            final String diaryId = getArguments().getString("id");
            viewModel.getData().observe(this, diary -> {
                if (diary != null) {
                    final String data = diary.getData();
                    RichText.fromHtml(data).bind(this).into(mBinding.tvDiaryContent);

                    // Re-enabled on every delivered diary, which brings back the edit item hidden
                    // when the editor opened, since a saved edit sets mData again.
                    setHasOptionsMenu(true);

                    final boolean isEdit = getArguments().getBoolean("is_edit", false);
                    if (isEdit) {
                        getArguments().putBoolean("is_edit", false);
                        handler.showEditFragment();
                    }
                }
            });
            if (diaryId != null) {
                viewModel.getDiaryDetail(diaryId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RichText work bound to this fragment in the fromHtml call.
        RichText.clear(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_display_diary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_diary) {
            final DiaryEditHandler handler = ((DiaryEditHandler)getActivity());
            if (handler != null) {
                // The edit item is hidden only when the host really added the editor, that is once
                // a diary has loaded.
                if (handler.showEditFragment()) {
                    setHasOptionsMenu(false);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both arguments are read back in onViewCreated, is_edit inside the diary observer.
     */
    public static DisplayDiaryFragment newInstance(String diaryId, boolean isEdit) {
        final Bundle args = new Bundle();
        args.putString("id", diaryId);
        args.putBoolean("is_edit", isEdit);
        final DisplayDiaryFragment fragment = new DisplayDiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
