/*
 * Shows the file list of one cloud-box folder and handles folder navigation, downloads, upload
 * picking and the per-item rename, move, mark, encrypt and delete actions, passing each request to
 * FileViewModel. onViewCreated sets up the fragment in a fixed order: initView builds the list and
 * adapter, initObserver connects the ViewModel's LiveData results to the screen, and then firstGet
 * and getAllSize start loading. The host activity is cast to BoxHandler for the upload panel, the
 * bottom action sheet, the capacity display and the upload queue. The id of the folder on screen
 * is kept in the ViewModel's saved top id, which back navigation, uploads and refreshes all read.
 * The fragment listens on RxBus from onCreate to onDestroy, so an upload success event reloads the
 * folder and the capacity.
 */
package com.example.lxhz.feature.box.file;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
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
import com.example.lxhz.adapter.FileAdapter;
import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.box.FileBean;
import com.example.lxhz.bean.event.UploadSuccessEvent;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentFileBinding;
import com.example.lxhz.dto.upload.UploadTask;
import com.example.lxhz.dto.upload.UploadType;
import com.example.lxhz.feature.box.BoxHandler;
import com.example.lxhz.util.AutoClearedValue;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.FileUtil;
import com.example.lxhz.util.NetworkUtils;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.MultipleStatusView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileFragment extends BoxFragment implements BoxItemLickListener<FileBean>, BoxContentOperatePresenter<FileBean> {

    /**
     * onActivityResult uses these request codes to tell which picker returned, and so which result
     * extra key and UploadType apply.
     */
    private static final int REQUEST_CODE_VIDEO = 512;
    private static final int REQUEST_CODE_AUDIO = 768;
    private static final int REQUEST_CODE_FILE = 1024;

    /**
     * Both wrappers are read through get(), so they must be set before use: the binding in
     * onCreateView and the adapter in initView.
     */
    private AutoClearedValue<FileAdapter> mAdapter;
    private AutoClearedValue<FragmentFileBinding> mBinding;
    private FileViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // The registration stays in place until the unregister in onDestroy, so upload events
        // reach onUploadSuccessEvent while the fragment exists, even when it has no view.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentFileBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file, container, false);
        mBinding = new AutoClearedValue<>(this, binding);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment, so it survives view recreation; the observers
        // below are bound to the view lifecycle, so a recreated view does not add a second set.
        mViewModel = ViewModelProviders.of(this).get(FileViewModel.class);
        // initView creates the adapter that the list observer uses, so it must run before
        // initObserver; the first request is sent only after the observers are attached.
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
        // The loading page stays up until the first list or error result arrives. Retry always
        // reloads the root folder (BASE_TOPID), not the folder that failed.
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(v -> getList(Constants.BASE_TOPID));

        FileAdapter fileAdapter = new FileAdapter(this, getActivity());
        mAdapter = new AutoClearedValue<>(this, fileAdapter);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        // The dividers are inset 56dp on the left and not at all on the right, and one is also
        // drawn below the last row.
        builder.margin(ConvertUtils.dp2px(56), 0);
        builder.showLastDivider();

        RecyclerView recyclerView = mBinding.get().recyclerView;
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setAdapter(fileAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag hides the upload panel; settling and idle states
                // leave it unchanged. getActivity() can be null once the fragment is detached,
                // which is why it is checked.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        BoxHandler boxHandler = (BoxHandler) getActivity();
                        if (boxHandler != null) {
                            boxHandler.hideUpload();
                        }
                        break;
                    default:
                        break;
                }

            }
        });

    }

    @Override
    public void initObserver() {
        // Each error kind has its own display: OTHER_ERROR shows the server message,
        // NET_WORK_ERROR swaps the list for the no-network page, and SERVER_ERROR shows the text
        // stored on the enum constant. A null value is ignored.
        mViewModel.getRequestError().observe(getViewLifecycleOwner(), requestError -> {
            if (requestError != null) {
                switch (requestError.getError()) {
                    case OTHER_ERROR:
                        String errorMsg = requestError.getMsg();
                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, errorMsg);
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
        // An empty list shows the empty page and hides the RecyclerView without passing the list
        // to the adapter. A non-empty list replaces the adapter's data and brings the content back
        // into view.
        mViewModel.getList().observe(getViewLifecycleOwner(), fileBeans -> {
            if (fileBeans != null) {
                if (fileBeans.isEmpty()) {
                    mBinding.get().multipleStatusView.showEmpty();
                    mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    mAdapter.get().notifyDataSetChanged(fileBeans);
                    mBinding.get().multipleStatusView.showContent();
                    mBinding.get().recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // This result comes from a password check started by decodeItem. It opens the item only
        // when the check passed and the item is present, as a folder or as a download depending on
        // isDir.
        mViewModel.getDecodeResult().observe(getViewLifecycleOwner(), decodeResult -> {
            if (decodeResult != null) {
                boolean isDecoded = decodeResult.isDecoded();
                if (isDecoded) {
                    FileBean fileBean = decodeResult.getData();
                    if (fileBean != null) {
                        if (decodeResult.isDir()) {
                            openDir(fileBean);
                        } else {
                            openBox(fileBean);
                        }
                    }
                }
            }
        });
        mViewModel.getDirList().observe(getViewLifecycleOwner(), dirListResult -> {
            if (dirListResult != null) {
                List<DirBean> dirList = dirListResult.getDirList();
                if (dirList != null) {
                    // The names array uses the same indexes as dirList, so the position picked in
                    // the dialog maps directly back to the target DirBean.
                    String[] dirListName = new String[dirList.size()];
                    for (int i = 0; i < dirList.size(); i++) {
                        DirBean dirBean = dirList.get(i);
                        String title = dirBean.getTitle();
                        dirListName[i] = title;
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.move).items(dirListName).itemsCallback((dialog, itemView, position, text) -> {
                        // The item being moved is the id that moveOperate asked about, which the
                        // result carries. The chosen folder's id becomes the move destination.
                        String destDirId = dirList.get(position).getId();
                        String id = dirListResult.getId();
                        mViewModel.moveOperate(id, destDirId);
                    })
                            .positiveText(R.string.cancel).show();
                }
            }
        });
        // The capacity observer comes from the activity, so the capacity display lives there. When
        // the fragment is not attached, no capacity observer is registered.
        BoxHandler boxHandler = (BoxHandler) getActivity();
        if (boxHandler != null) {
            Observer<Capacity> capacityObserver = boxHandler.provideCapacityObserver();
            mViewModel.getCapacity().observe(getViewLifecycleOwner(), capacityObserver);
        }
        // A success message is shown only when the server returned a non-empty amount.
        mViewModel.getExpandResult().observe(getViewLifecycleOwner(), expandResult -> {
            if (expandResult != null) {
                String num = expandResult.getNum();
                if (!TextUtils.isEmpty(num)) {
                    SnackBarUtil.showShort(mBinding.get().recyclerView, String.format("扩容成功,已为文件扩容%sM", num));
                }
            }
        });

    }

    @Override
    public void getList(String topid) {
        mViewModel.getList(topid);
    }

    /**
     * The arguments bundle is empty; the fragment needs no start parameters.
     */
    public static FileFragment newInstance() {
        Bundle args = new Bundle();
        FileFragment fragment = new FileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Upload and mkdir consume the click and return true. Expand and info open their dialog
        // and then return whatever the superclass returns.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_upload:
                showUploadTypeDialog();
                break;
            case R.id.action_mkdir:
                DialogUtil.showMkdirDialog(getActivity(), (dialog, input) -> {
                    String dirName = input.toString();
                    // An empty folder name is ignored and no request is sent.
                    if (!TextUtils.isEmpty(dirName)) {
                        mViewModel.mkdir(dirName);
                    }
                });
                break;
            case R.id.action_expand:
                DialogUtil.showExpandDialog(getActivity(), R.string.expand_file, R.string.hint_expand, (dialog, input) -> {
                    String num = input.toString();
                    // Only the exact text "0" is refused here; any other input, such as "00" or an
                    // empty string, goes to the ViewModel unchanged.
                    if (TextUtils.equals("0", num)) {
                        SnackBarUtil.showShort(mBinding.get().recyclerView, R.string.less_exchange_integral);
                    } else {
                        mViewModel.expand(num);
                    }
                });
                result = super.onOptionsItemSelected(item);
                break;
            case R.id.action_info:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.tip).content(R.string.hint_upload_file)
                        .positiveText(R.string.confirm).show();
                result = super.onOptionsItemSelected(item);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showUploadTypeDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.file_upload)
                .items(R.array.file_upload_type)
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Position 0 opens the video picker, 1 the audio picker, and any other
                    // position the general file picker. The order must match the entries of
                    // R.array.file_upload_type.
                    switch (position) {
                        case 0:
                            requestVideo();
                            break;
                        case 1:
                            requestAudio();
                            break;
                        default:
                            requestFile();
                            break;
                    }
                })
                .show();
    }

    private void requestFile() {
        Intent intent = new Intent(getActivity(), NormalFilePickActivity.class);
        String[] suffix = getResources().getStringArray(R.array.file_type);
        // The suffix list from R.array.file_type limits which files the general picker offers.
        intent.putExtra("Suffix", suffix);
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    private void requestAudio() {
        Intent intent = new Intent(getActivity(), AudioPickActivity.class);
        startActivityForResult(intent, REQUEST_CODE_AUDIO);
    }

    private void requestVideo() {
        Intent intent = new Intent(getActivity(), VideoPickActivity.class);
        startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    @Override
    public void onItemClick(FileBean fileBean) {
        // The pass field counts as encrypted only when it parses as "true" (case ignored); any
        // other text, or null, counts as unencrypted. Folders are recognised by type equal to
        // TYPE_DIR, and encrypted items ask for a password first.
        String type = fileBean.getType();
        boolean encrypted = Boolean.parseBoolean(fileBean.getPass());
        if (TextUtils.equals(type, Constants.TYPE_DIR)) {
            if (encrypted) {
                decodeItem(fileBean, true);
            } else {
                openDir(fileBean);
            }
        } else {
            if (encrypted) {
                decodeItem(fileBean, false);
            } else {
                openBox(fileBean);
            }
        }
    }

    @Override
    public void onItemMenuClick(FileBean fileBean) {
        BoxHandler boxHandler = (BoxHandler) getActivity();
        if (boxHandler != null && fileBean != null) {
            // The item counts as marked when setindex equals Constants.Box.marked. The last
            // argument repeats the encryption test used in onItemClick.
            boxHandler.showBottomDialog(fileBean.getTitle(), TextUtils.equals(fileBean.getType(), Constants.TYPE_DIR), Constants.Box.Type.file, fileBean.getId(), TextUtils.equals(fileBean.getSetindex(), Constants.Box.marked), Boolean.parseBoolean(fileBean.getPass()));
        }
    }

    @Override
    public void openBox(FileBean fileBean) {
        // Unencrypted files are downloaded with an empty password.
        openBox(fileBean, "");
    }

    private void openBox(FileBean fileBean, String pwd) {
        // Off Wi-Fi, the user must confirm before continuing; both paths end in showFileInfoDialog
        // with the same file and password.
        if (!NetworkUtils.isWifiConnected()) {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.tip).content(R.string.wifi_no_connect)
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.continue_download)
                    .onPositive((dialog, which) -> {
                        showFileInfoDialog(fileBean, pwd);
                    }).show();
        } else {
            showFileInfoDialog(fileBean, pwd);
        }
    }

    private void showFileInfoDialog(FileBean fileBean, String pwd) {
        // Storage permission is requested on every download attempt. Denial and a request error
        // both show the same message, and the download starts only from the dialog's positive
        // button.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                            if (Boolean.TRUE.equals(granted)) {
                                String content = String.format("文件名: %s\r\n大小: %s", fileBean.getTitle(), fileBean.getSize());
                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.download_file).content(content)
                                        .negativeText(R.string.cancel)
                                        .positiveText(R.string.download)
                                        .onPositive((dialog, which) -> {
                                            downloadFile(fileBean, pwd);
                                        })
                                        .show();
                            } else {
                                SnackBarUtil.showShort(mBinding.get().recyclerView, R.string.hint_no_permission_storage);
                            }
                        },
                        throwable -> {
                            SnackBarUtil.showShort(mBinding.get().recyclerView, R.string.hint_no_permission_storage);
                        });
    }

    private void downloadFile(FileBean fileBean, String pwd) {
        File parentDir = FileUtil.getFileDir();
        // The local name is title plus "." plus type; for example, title "report" and type "pdf"
        // give "report.pdf". A name that resolves outside the download directory, such as a title
        // beginning with "../", fails isInsideDir and the download stops here.
        String fileName = fileBean.getTitle() + "." + fileBean.getType();
        File destFile = new File(parentDir, fileName);
        if (!isInsideDir(parentDir, destFile)) {
            SnackBarUtil.showLong(mBinding.get().recyclerView, "下载失败" + fileName);
            return;
        }
        // Any older file with the same name is deleted, so the new download takes its place.
        if (destFile.exists()) {
            destFile.delete();
        }
        // The progress dialog starts as determinate with a maximum of 100 and shows min/max
        // numbers. Closing it in any way cancels OkGo requests tagged "file".
        new MaterialDialog.Builder(getActivity())
                .title(R.string.file_download)
                .content(fileName)
                .progress(false, 100, true)
                .dismissListener(dialog -> OkGo.getInstance().cancelTag("file"))
                .showListener(dialog -> {
                    final MaterialDialog progressDialog = (MaterialDialog) dialog;
                    // The callback writes into parentDir under fileName, the same path that was
                    // checked and cleared above.
                    mViewModel.downloadFile(fileBean.getId(), pwd, new FileCallback(parentDir.getAbsolutePath(), fileName) {

                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            // An answer from an address containing "stack" is read as the sign of
                            // a wrong password; that file is deleted and not kept.
                            if (response.request().url().toString().contains("stack")) {
                                SnackBarUtil.showLong(mBinding.get().recyclerView, "密码错误");
                                file.delete();
                            } else {
                                SnackBarUtil.showLong(mBinding.get().recyclerView, "下载完成,文件存放在" + file.getAbsolutePath());
                            }
                            // Dismissing the dialog also fires the dismiss listener, which cancels
                            // requests tagged "file".
                            progressDialog.dismiss();
                        }

                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            // The maximum is set again on every callback from the reported total
                            // size, so the bar uses byte counts rather than the initial 100.
                            progressDialog.setMaxProgress((int) totalSize);
                            progressDialog.setProgress((int) currentSize);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On failure the error is logged and the user sees the file name.
                            // Dismissing the dialog also triggers the tag cancel.
                            super.onError(call, response, e);
                            KLog.e(e.getMessage());
                            SnackBarUtil.showLong(mBinding.get().recyclerView, "下载失败" + fileName);
                            progressDialog.dismiss();
                        }

                    });
                })
                .show();
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The added separator stops a sibling
     * folder such as "/dl2/x" from matching "/dl". An IOException counts as outside, so the
     * download is refused.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void openDir(FileBean fileBean) {
        String title = fileBean.getTitle();
        if (TextUtils.equals(Constants.TOP, title)) {
            String topid = fileBean.getTopid();
            getList(topid);
        } else {
            String id = fileBean.getId();
            getList(id);
        }
    }

    @Override
    public void decodeItem(FileBean fileBean, boolean isDir) {
        DialogUtil.showConfirmPasswordDialog(getActivity(), R.string.download_encrypted_file, (dialog, input) -> {
            String password = input.toString();
            if (TextUtils.isEmpty(password)) {
                SnackBarUtil.showShort(mBinding.get().recyclerView, getString(R.string.password_not_null));
            } else {
                if (isDir) {
                    mViewModel.decodeItem(fileBean, password, isDir);
                } else {
                    openBox(fileBean, password);
                }
            }
        });
    }

    @Override
    public boolean requestBackEvent() {
        String saveTopID = mViewModel.getSaveTopID().getValue();
        return !TextUtils.equals(saveTopID, Constants.BASE_TOPID) && back();
    }

    private boolean back() {
        // The folder to return to is the topid of the first entry in the current list. An empty
        // list, a null first entry or an empty topid returns false and loads nothing.
        List<FileBean> value = mViewModel.getList().getValue();
        if (value != null && !value.isEmpty()) {
            FileBean fileBean = value.get(0);
            if (fileBean != null) {
                String topid = fileBean.getTopid();
                if (!TextUtils.isEmpty(topid)) {
                    getList(topid);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void renameOperate(boolean isDir, String id, String newName) {
        mViewModel.renameOperate(isDir, id, newName);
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
    public void encryptOperate(String id, String oldPass, String newPass) {
        mViewModel.encryptOperate(id, oldPass, newPass);
    }

    @Override
    public void deleteOperate(String id) {
        KLog.e(id);
        mViewModel.deleteOperate(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            BoxHandler boxHandler = (BoxHandler) getActivity();
            List<UploadTask> list = new ArrayList<>();
            String topid = mViewModel.getSaveTopID().getValue();
            if (boxHandler != null) {
                switch (requestCode) {
                    case REQUEST_CODE_VIDEO:
                        ArrayList<VideoFile> videoFiles = data.getParcelableArrayListExtra("ResultPickVideo");
                        for (VideoFile videoFile : videoFiles) {
                            UploadTask uploadTask = new UploadTask();
                            uploadTask.setType(UploadType.VIDEO);
                            uploadTask.setFile(videoFile.getPath());
                            uploadTask.setTopid(topid);
                            list.add(uploadTask);
                        }
                        break;
                    case REQUEST_CODE_AUDIO:
                        ArrayList<AudioFile> audioFiles = data.getParcelableArrayListExtra("ResultPickAudio");
                        for (AudioFile audioFile : audioFiles) {
                            UploadTask uploadTask = new UploadTask();
                            uploadTask.setType(UploadType.AUDIO);
                            uploadTask.setFile(audioFile.getPath());
                            uploadTask.setTopid(topid);
                            list.add(uploadTask);
                        }

                        break;
                    case REQUEST_CODE_FILE:
                        ArrayList<NormalFile> normalFiles = data.getParcelableArrayListExtra("ResultPickFILE");
                        for (NormalFile normalFile : normalFiles) {
                            UploadTask uploadTask = new UploadTask();
                            uploadTask.setType(UploadType.FILE);
                            uploadTask.setFile(normalFile.getPath());
                            uploadTask.setTopid(topid);
                            list.add(uploadTask);
                        }
                        break;
                }
                boxHandler.addUploadData(list);
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUploadSuccessEvent(UploadSuccessEvent event) {
        KLog.e();
        getList(mViewModel.getSaveTopID().getValue());
        mViewModel.getAllSize();
    }
}
