/*
 * Edits a diary's title and rich HTML body, either as a new diary under a topid or as a change to
 * an existing one whose title, body and id arrive as arguments. The topid argument picks the mode:
 * without it the fields are prefilled and saving updates by id, with it the editor starts empty
 * and saving creates. It shares the host's DiaryDetailViewModel, shows that model's errors in a
 * snackbar and, when the model's save flag turns true, tells the host to pop the editor or finish.
 * A formatting toolbar drives the rich editor directly.
 */
package com.example.lxhz.feature.box.diary.edit;

import android.arch.lifecycle.LifecycleFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.common.callback.TwoInputCallback;
import com.example.lxhz.databinding.FragmentEditDiaryBinding;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;

/**
 * 编辑日志的Fragment
 *
 */
public class EditDiaryFragment extends LifecycleFragment {

    private FragmentEditDiaryBinding mBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_diary,
                container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle arguments = getArguments();
        final String topid = arguments.getString("topid");
        initRichEdit();
        // An empty topid means an existing diary: its title and HTML body fill the fields, and
        // success later pops the editor back to the display view.
        if (TextUtils.isEmpty(topid)) {
            final String title = arguments.getString("title");
            final String data = arguments.getString("data");
            mBinding.etTitle.setText(title);
            mBinding.richEdit.setHtml(data);
            initRichEdit();
            initObserver(false);
        } else {
            // Create mode starts from an empty document.
            mBinding.richEdit.setHtml("");
            initObserver(true);
        }
    }

    private void initObserver(boolean isCreateMode) {
        final DiaryEditHandler handler = ((DiaryEditHandler)getActivity());

        if (handler != null) {
            final DiaryDetailViewModel viewModel = handler.provideViewModel();
            if (viewModel != null) {
                // Besides the activity's own error observer, this one anchors its snackbar on a
                // toolbar button of this fragment; OTHER_ERROR shows the message carried with it,
                // other kinds the enum's own text.
                viewModel.getRequestError().observe(this, requestError -> {
                    switch (requestError.getError()) {
                        case OTHER_ERROR:
                            SnackBarUtil.showShort(mBinding.actionAlignCenter, requestError.getMsg());
                            break;
                        default:
                            SnackBarUtil.showShort(mBinding.actionAlignCenter, requestError.getError().getError());
                            break;
                    }
                });

                viewModel.getIsEditSuccess().observe(this, success -> {
                    // Boolean.TRUE.equals treats a null or false value as no success.
                    if (Boolean.TRUE.equals(success)) {
                        viewModel.getIsEditSuccess().setValue(false);
                        // isCreateMode is fixed when observing: create ends the activity through
                        // onDiaryCreate, edit pops the back stack through onDiaryEdited.
                        if (isCreateMode) {
                            handler.onDiaryCreate();
                        } else {
                            handler.onDiaryEdited();
                        }
                    }
                });
            }
        }
    }

    /**
     * Wires each formatting button to the matching rich editor command; the six heading buttons
     * pass levels 1 to 6.
     */
    private void initRichEdit() {
        mBinding.actionUndo.setOnClickListener(v -> mBinding.richEdit.undo());
        mBinding.actionRedo.setOnClickListener(v -> mBinding.richEdit.redo());
        mBinding.actionBold.setOnClickListener(v -> mBinding.richEdit.setBold());
        mBinding.actionItalic.setOnClickListener(v -> mBinding.richEdit.setItalic());
        mBinding.actionSubscript.setOnClickListener(v -> mBinding.richEdit.setSubscript());
        mBinding.actionSuperscript.setOnClickListener(v -> mBinding.richEdit.setSuperscript());
        mBinding.actionStrikethrough.setOnClickListener(v -> mBinding.richEdit.setStrikeThrough());
        mBinding.actionUnderline.setOnClickListener(v -> mBinding.richEdit.setUnderline());
        mBinding.actionHeading1.setOnClickListener(v -> mBinding.richEdit.setHeading(1));
        mBinding.actionHeading2.setOnClickListener(v -> mBinding.richEdit.setHeading(2));
        mBinding.actionHeading3.setOnClickListener(v -> mBinding.richEdit.setHeading(3));
        mBinding.actionHeading4.setOnClickListener(v -> mBinding.richEdit.setHeading(4));
        mBinding.actionHeading5.setOnClickListener(v -> mBinding.richEdit.setHeading(5));
        mBinding.actionHeading6.setOnClickListener(v -> mBinding.richEdit.setHeading(6));
        mBinding.actionIndent.setOnClickListener(v -> mBinding.richEdit.setIndent());
        mBinding.actionOutdent.setOnClickListener(v -> mBinding.richEdit.setOutdent());
        mBinding.actionAlignLeft.setOnClickListener(v -> mBinding.richEdit.setAlignLeft());
        mBinding.actionAlignCenter.setOnClickListener(v -> mBinding.richEdit.setAlignCenter());
        mBinding.actionAlignRight.setOnClickListener(v -> mBinding.richEdit.setAlignRight());
        mBinding.actionBlockquote.setOnClickListener(v -> mBinding.richEdit.setBlockquote());
        mBinding.actionInsertBullets.setOnClickListener(v -> mBinding.richEdit.setBullets());
        mBinding.actionInsertNumbers.setOnClickListener(v -> mBinding.richEdit.setNumbers());

        // Asks for an image address and inserts it as typed, with an empty string as the second
        // argument.
        mBinding.actionInsertImage.setOnClickListener(v -> {
            new MaterialDialog.Builder(getActivity())
                    .title("插入图片")
                    .input("请输入网络图片路径", "",
                            (materialDialog, charSequence) -> {
                                final String url = charSequence.toString();
                                mBinding.richEdit.insertImage(url, "");
                            })
                    .show();
        });

        mBinding.actionInsertLink.setOnClickListener(v -> {
            DialogUtil.showHyperLinkDialog(getActivity(), new TwoInputCallback() {
                @Override
                public void onDialogConfirm(String text1, String text2) {
                    // Going by the messages shown, text1 is the link address and text2 its display
                    // text; both must be non-empty before insertLink runs.
                    if (TextUtils.isEmpty(text1)) {
                        SnackBarUtil.showShort(mBinding.actionAlignCenter, "超链接地址不能为空");
                    } else if (TextUtils.isEmpty(text2)) {
                        SnackBarUtil.showShort(mBinding.actionAlignCenter, "连接文字不能为空");
                    } else {
                        mBinding.richEdit.insertLink(text1, text2);
                    }
                }

                @Override
                public void onDialogCancel() {

                }
            });
        });

        mBinding.actionInsertCheckbox.setOnClickListener(v -> {
            mBinding.richEdit.insertTodo();
        });
    }

    /**
     * 开始编辑一篇旧的日志
     */
    public static EditDiaryFragment newInstance(String title, String data, String id) {
        // The id stored here is what onOptionsItemSelected later reads to choose updateDiary over
        // createDiary.
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("data", data);
        args.putString("id", id);
        final EditDiaryFragment fragment = new EditDiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 在指定的topid下新建日志
     */
    public static EditDiaryFragment newInstance(String topid) {
        // Only topid is set, so onViewCreated takes create mode and saving finds no id.
        final Bundle args = new Bundle();
        args.putString("topid", topid);
        final EditDiaryFragment fragment = new EditDiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_diary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving reads the current title and HTML body; a missing id means create under topid,
        // otherwise update by id.
        if (item.getItemId() == R.id.action_save_diary) {
            final DiaryEditHandler handler = ((DiaryEditHandler)getActivity());
            if (handler != null) {
                final DiaryDetailViewModel viewModel = handler.provideViewModel();
                if (viewModel != null) {
                    final String title = mBinding.etTitle.getText().toString();
                    final String data = mBinding.richEdit.getHtml();
                    final String id = getArguments().getString("id");
                    final String topid = getArguments().getString("topid");
                    if (TextUtils.isEmpty(id)) {
                        viewModel.createDiary(title, data, topid);
                    } else {
                        viewModel.updateDiary(title, data, id);
                    }
                }
            }
            // The save item is reported as handled even when no host or model was found.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
