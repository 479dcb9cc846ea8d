/*
 * Shows one folder of the gallery at a time and drives every change through GalaryViewModel. The
 * fragment calls the view model, and the view model's LiveData (list, errors, decode results,
 * folder lists, capacity, expand results) updates the views through observers bound to the view
 * lifecycle. Locked items go through a password dialog, and a successful decode comes back through
 * the decode observer to open the folder or photo. The host activity, cast to BoxHandler, handles
 * uploads, the item bottom sheet and the capacity display. An RxBus subscription, held from
 * onCreate to onDestroy, reloads the current folder after each upload.
 */
package com.example.lxhz.feature.box.galary;

import android.app.Activity;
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
import com.example.lxhz.adapter.GalaryAdapter;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.box.Photo;
import com.example.lxhz.bean.event.UploadSuccessEvent;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentGalaryBinding;
import com.example.lxhz.dto.upload.UploadTask;
import com.example.lxhz.dto.upload.UploadType;
import com.example.lxhz.feature.PhotoPreviewActivity;
import com.example.lxhz.feature.box.BoxHandler;
import com.example.lxhz.util.AutoClearedValue;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.MultipleStatusView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.vincent.filepicker.Constant;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery section of the box (BoxActivity type 1): lists the folders and photos under the
 * current top id with thumbnails, uploads picked images and opens a photo in PhotoPreviewActivity.
 */
public class GalaryFragment extends BoxFragment implements BoxItemLickListener<Photo>, BoxContentOperatePresenter<Photo> {

    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 256;

    private AutoClearedValue<GalaryAdapter> mAdapter;
    private AutoClearedValue<FragmentGalaryBinding> mBinding;
    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it outlives the view and
     * keeps the current folder id.
     */
    private GalaryViewModel mViewModel;

    public static GalaryFragment newInstance() {
        GalaryFragment fragment = new GalaryFragment();
        // An empty arguments bundle; nothing is read from it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered for the whole fragment lifetime, not only while the view exists.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentGalaryBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_galary, container, false);
        mBinding = new AutoClearedValue<>(this, binding);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before initObserver, and the observers are attached before the
        // first load and the capacity request are started.
        mViewModel = ViewModelProviders.of(this).get(GalaryViewModel.class);
        initView();
        initObserver();
        firstGet();
        mViewModel.getAllSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_galary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void initView() {
        MultipleStatusView multipleStatusView = mBinding.get().multipleStatusView;
        multipleStatusView.showLoading();
        // Retry always reloads the root folder, not the folder that failed.
        multipleStatusView.setOnRetryClickListener(v -> getList(Constants.BASE_TOPID));

        GalaryAdapter galaryAdapter = new GalaryAdapter(this, getActivity());
        mAdapter = new AutoClearedValue<>(this, galaryAdapter);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        // Insets each divider 56dp on the left, so lines start after the thumbnail.
        builder.margin(ConvertUtils.dp2px(56), 0);
        builder.showLastDivider();

        RecyclerView recyclerView = mBinding.get().recyclerView;
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(galaryAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getActivity() is null once the fragment is detached, and the check below skips
                // that case; starting a drag hides the upload panel.
                BoxHandler boxHandler = (BoxHandler) getActivity();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && boxHandler != null) {
                    boxHandler.hideUpload();
                }
            }
        });
    }

    @Override
    public void initObserver() {
        // Maps each error kind to its display: other errors show the server message, network
        // errors replace the list with the no-network view, and server errors show the enum's own
        // text.
        mViewModel.getRequestError().observe(getViewLifecycleOwner(), requestError -> {
            if (requestError != null) {
                switch (requestError.getError()) {
                    case OTHER_ERROR:
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, requestError.getMsg());
                        break;
                    case NET_WORK_ERROR:
                        mBinding.get().multipleStatusView.showNoNetwork();
                        mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                        break;
                    case SERVER_ERROR:
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, requestError.getError().getError());
                        break;
                    default:
                        break;
                }
            }
        });
        // An empty list shows the empty view instead of an empty RecyclerView, and a null value is
        // ignored.
        mViewModel.getList().observe(getViewLifecycleOwner(), photos -> {
            if (photos != null) {
                if (photos.isEmpty()) {
                    mBinding.get().multipleStatusView.showEmpty();
                    mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    mAdapter.get().notifyDataSetChanged(photos);
                    mBinding.get().multipleStatusView.showContent();
                    mBinding.get().recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only a decoded result opens anything, and isDir picks folder or photo, the same choice
        // onItemClick makes for unlocked items.
        mViewModel.getDecodeResult().observe(getViewLifecycleOwner(), decodeResult -> {
            if (decodeResult != null && decodeResult.isDecoded()) {
                Photo photo = decodeResult.getData();
                if (photo != null) {
                    if (decodeResult.isDir()) {
                        openDir(photo);
                    } else {
                        openBox(photo);
                    }
                }
            }
        });
        // Opens the move dialog when a folder list arrives. Items are listed by title and position
        // maps back to the same index, so with folders [A, B] picking B moves
        // dirListResult.getId() into B's id.
        mViewModel.getDirList().observe(getViewLifecycleOwner(), dirListResult -> {
            if (dirListResult != null) {
                List<DirBean> dirList = dirListResult.getDirList();
                if (dirList != null) {
                    String[] dirListName = new String[dirList.size()];
                    for (int i = 0; i < dirList.size(); i++) {
                        dirListName[i] = dirList.get(i).getTitle();
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.move).items(dirListName).itemsCallback((dialog, itemView, position, text) ->
                            mViewModel.moveOperate(dirListResult.getId(), dirList.get(position).getId()))
                            .positiveText(R.string.cancel).show();
                }
            }
        });
        // The capacity observer comes from the host activity and is attached only while one is
        // present.
        BoxHandler boxHandler = (BoxHandler) getActivity();
        if (boxHandler != null) {
            mViewModel.getCapacity().observe(getViewLifecycleOwner(), boxHandler.provideCapacityObserver());
        }
        mViewModel.getExpandResult().observe(getViewLifecycleOwner(), expandResult -> {
            if (expandResult != null && !TextUtils.isEmpty(expandResult.getNum())) {
                // The message reads "expanded, the gallery was given N M more", with N the
                // requested amount.
                SnackBarUtil.showShort(mBinding.get().recyclerView, String.format("扩容成功,已为相册扩容%sM", expandResult.getNum()));
            }
        });
    }

    @Override
    public void getList(@NonNull String topid) {
        mViewModel.getList(topid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_upload:
                startActivityForResult(new Intent(getActivity(), ImagePickActivity.class), REQUEST_CODE_IMAGE);
                return true;
            case R.id.action_mkdir:
                DialogUtil.showMkdirDialog(getActivity(), (dialog, input) -> {
                    String dirName = input.toString();
                    // Empty folder names are dropped without a message.
                    if (!TextUtils.isEmpty(dirName)) {
                        mViewModel.mkdir(dirName);
                    }
                });
                return true;
            case R.id.action_expand:
                DialogUtil.showExpandDialog(getActivity(), R.string.expand_galary, R.string.hint_expand, (dialog, input) -> {
                    String num = input.toString();
                    // Only the exact string "0" is rejected here; any other input goes to the
                    // server as typed.
                    if (TextUtils.equals("0", num)) {
                        SnackBarUtil.showShort(mBinding.get().recyclerView, R.string.less_exchange_integral);
                    } else {
                        mViewModel.expand(num);
                    }
                });
                // Unlike upload and mkdir, this branch and the info branch fall through to the
                // superclass result.
                break;
            case R.id.action_info:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.tip).content(R.string.hint_upload_photo)
                        .positiveText(R.string.confirm).show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(Photo photo) {
        // Boolean.parseBoolean gives true only for "true" (any case), so any other pass value
        // counts as unlocked.
        boolean encrypted = Boolean.parseBoolean(photo.getPass());
        if (TextUtils.equals(photo.getType(), Constants.TYPE_DIR)) {
            if (encrypted) {
                decodeItem(photo, true);
            } else {
                openDir(photo);
            }
        } else {
            if (encrypted) {
                decodeItem(photo, false);
            } else {
                openBox(photo);
            }
        }
    }

    @Override
    public void onItemMenuClick(Photo photo) {
        BoxHandler boxHandler = (BoxHandler) getActivity();
        if (boxHandler != null && photo != null) {
            // Marked when setindex equals "1"; the lock flag uses the same parsing as onItemClick.
            boxHandler.showBottomDialog(photo.getTitle(), TextUtils.equals(photo.getType(), Constants.TYPE_DIR), Constants.Box.Type.galary, photo.getId(), TextUtils.equals(photo.getSetindex(), "1"), Boolean.parseBoolean(photo.getPass()));
        }
    }

    @Override
    public void decodeItem(@NonNull Photo photo, boolean isDir) {
        DialogUtil.showConfirmPasswordDialog(getActivity(), R.string.decode_photo, (dialog, input) -> {
            String password = input.toString();
            // An empty password is refused locally and never sent to the view model.
            if (TextUtils.isEmpty(password)) {
                SnackBarUtil.showShort(mBinding.get().recyclerView, getString(R.string.password_not_null));
            } else {
                mViewModel.decodeItem(photo, password, isDir);
            }
        });
    }

    @Override
    public void openDir(@NonNull Photo photo) {
        // The "返回上级" entry is the parent-folder link, so its topid is loaded instead of its id.
        if (TextUtils.equals(Constants.TOP, photo.getTitle())) {
            getList(photo.getTopid());
        } else {
            getList(photo.getId());
        }
    }

    @Override
    public void openBox(@NonNull Photo photo) {
        Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
        // The preview receives only a URL built from the photo id, and loads the image itself.
        intent.putExtra(PhotoPreviewActivity.ACTION_URL, Api.getPhoto(photo.getId()));
        startActivity(intent);
    }

    @Override
    public boolean requestBackEvent() {
        // At the root this returns false so the caller handles back; elsewhere it depends on
        // back().
        String saveTopID = mViewModel.getSaveTopID().getValue();
        return !TextUtils.equals(saveTopID, Constants.BASE_TOPID) && back();
    }

    /**
     * The first listed item's topid is taken as the parent folder: a listing whose first item has
     * topid "5" loads folder "5" and consumes the press. An empty listing or an empty topid leaves
     * back to the caller.
     */
    private boolean back() {
        List<Photo> value = mViewModel.getList().getValue();
        if (value != null && !value.isEmpty()) {
            Photo photo = value.get(0);
            if (photo != null && !TextUtils.isEmpty(photo.getTopid())) {
                getList(photo.getTopid());
                return true;
            }
        }
        return false;
    }

    @Override
    public void moveOperate(String id) {
        // This only requests the folder list; the move itself starts from the dialog shown by the
        // folder-list observer.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BoxHandler boxHandler = (BoxHandler) getActivity();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE && boxHandler != null) {
            List<UploadTask> list = new ArrayList<>();
            // Each picked image becomes one IMAGE upload task for the folder currently shown.
            String topid = mViewModel.getSaveTopID().getValue();
            ArrayList<ImageFile> imageFiles = data.getParcelableArrayListExtra(Constant.RESULT_PICK_IMAGE);
            for (ImageFile imageFile : imageFiles) {
                UploadTask uploadTask = new UploadTask();
                uploadTask.setType(UploadType.IMAGE);
                uploadTask.setFile(imageFile.getPath());
                uploadTask.setTopid(topid);
                list.add(uploadTask);
            }
            boxHandler.addUploadData(list);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUploadSuccessEvent(UploadSuccessEvent event) {
        // Reloads the folder being shown and the capacity, which the upload has changed.
        getList(mViewModel.getSaveTopID().getValue());
        mViewModel.getAllSize();
    }
}
