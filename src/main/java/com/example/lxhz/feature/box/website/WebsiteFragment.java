/*
 * Shows a directory tree of saved websites and passes user actions to WebsiteViewModel.
 * onViewCreated gets the view model, builds the list, subscribes to its LiveData and then loads
 * the first listing. Every later change (navigation, create, move, rename, lock) goes through the
 * view model and comes back through those observers. Tapping an item either reloads the list for a
 * directory id or opens the site's URL in a Custom Tab, with a password dialog first when the item
 * is locked. Back navigation climbs to the parent until the saved top id is "0".
 */
package com.example.lxhz.feature.box.website;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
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
import com.example.lxhz.adapter.WebsiteAdapter;
import com.example.lxhz.bean.box.DirBean;
import com.example.lxhz.bean.box.Website;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.databinding.FragmentWebsiteBinding;
import com.example.lxhz.feature.box.BoxHandler;
import com.example.lxhz.util.AutoClearedValue;
import com.example.lxhz.util.ConvertUtils;
import com.example.lxhz.util.DialogUtil;
import com.example.lxhz.util.SnackBarUtil;
import com.example.lxhz.widgets.MultipleStatusView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class WebsiteFragment extends BoxFragment implements BoxItemLickListener<Website>, BoxContentOperatePresenter<Website>
{
    private WebsiteViewModel mViewModel;

    /**
     * The adapter and the binding are wrapped in AutoClearedValue tied to this fragment and read
     * through get().
     */
    private AutoClearedValue<WebsiteAdapter> mAdapter;

    private AutoClearedValue<FragmentWebsiteBinding> mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only inflated here. Wiring waits for onViewCreated, after the view model exists.
        FragmentWebsiteBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_website, container, false);
        mBinding = new AutoClearedValue<>(this, binding);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the list and the saved top id belong to this screen.
        mViewModel = ViewModelProviders.of(this).get(WebsiteViewModel.class);

        initView();
        initObserver();

        firstGet();
    }

    public static WebsiteFragment newInstance()
    {
        Bundle args = new Bundle();
        WebsiteFragment fragment = new WebsiteFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView() {

        MultipleStatusView multipleStatusView = mBinding.get().multipleStatusView;
        // The loading state stays until the list or error observer replaces it. Retry reloads the
        // root id "0".
        multipleStatusView.showLoading();
        multipleStatusView.setOnRetryClickListener(v -> getList(Constants.BASE_TOPID));

        WebsiteAdapter adapter = new WebsiteAdapter(this);
        mAdapter = new AutoClearedValue<>(this, adapter);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getActivity());
        // Dividers are inset 56dp on the left, and showLastDivider draws one under the final row
        // too.
        builder.margin(ConvertUtils.dp2px(56.0f), 0);
        builder.showLastDivider();
        HorizontalDividerItemDecoration itemDecoration = builder.build();

        RecyclerView recyclerView = mBinding.get().recyclerView;
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initObserver() {

        // Maps error kinds to the UI. OTHER_ERROR shows the server message, NET_WORK_ERROR
        // switches to the no-network state and hides the list, and SERVER_ERROR shows the text of
        // the error kind. Any other kind is ignored.
        mViewModel.getRequestError().observe(getViewLifecycleOwner(), result -> {

            if (result != null)
            {
                switch (result.getError())
                {
                    case OTHER_ERROR:

                        String msg = result.getMsg();

                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, msg);
                        break;
                    case NET_WORK_ERROR:

                        mBinding.get().multipleStatusView.showNoNetwork();
                        mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                        break;
                    case SERVER_ERROR:

                        SnackBarUtil.showShort(mBinding.get().multipleStatusView, result.getError().getError());
                        break;
                }
            }
        });

        // A null value is ignored. An empty list shows the empty state. A non-empty list goes to
        // the adapter and makes the list visible.
        mViewModel.getList().observe(getViewLifecycleOwner(), websites -> {

            if (websites != null)
            {
                if (websites.isEmpty())
                {
                    mBinding.get().multipleStatusView.showEmpty();
                    mBinding.get().recyclerView.setVisibility(View.INVISIBLE);
                }else
                {
                    mAdapter.get().notifyDataSetChanged(websites);

                    mBinding.get().multipleStatusView.showContent();
                    mBinding.get().recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Arrives after a password check. Only a decoded result with data goes on, and isDir picks
        // between openDir and openBox, mirroring onItemClick.
        mViewModel.getDecodeResult().observe(getViewLifecycleOwner(), decodeResult -> {

            if (decodeResult != null && decodeResult.isDecoded())
            {
                Website data = decodeResult.getData();

                if (data != null)
                {
                    if (decodeResult.isDir())
                    {
                        openDir(data);
                    }else
                    {
                        openBox(data);
                    }
                }
            }
        });

        // A move starts here. The result carries the id of the item being moved plus the candidate
        // directories, and the titles array keeps their order. Picking row 2, for example, maps to
        // dirList.get(2).getId() as the target.
        mViewModel.getDirList().observe(getViewLifecycleOwner(), dirListResult -> {

            if (dirListResult != null)
            {
                List<DirBean> dirList = dirListResult.getDirList();

                if (dirList != null)
                {
                    String[] titles = new String[dirList.size()];
                    for (int i = 0 ; i < dirList.size() ; i ++)
                    {
                        titles[i] = dirList.get(i).getTitle();
                    }

                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.move)
                            .items(titles)
                            .itemsCallback((dialog, view, which, text) -> {

                                String topID = dirList.get(which).getId();

                                mViewModel.moveOperate(dirListResult.getId(), topID);

                            })
                            .positiveText(R.string.cancel)
                            .show();
                }
            }

        });
    }

    @Override
    public void getList(String topid) {
        mViewModel.getList(topid);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_box, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.action_mkdir:

                DialogUtil.showMkdirDialog(getActivity(), (materialDialog, charSequence) -> {

                    String dirName = charSequence.toString();

                    if (!TextUtils.isEmpty(dirName))
                    {
                        mViewModel.mkdir(dirName);
                    }
                });
                break;
            case R.id.action_upload:

                DialogUtil.showInputDialog(getActivity(), R.string.add_website, "Http地址", "http://", (materialDialog, charSequence) -> {

                    String url = charSequence.toString();

                    if ( !TextUtils.isEmpty(url))
                    {

                        mViewModel.create(url);
                    }else
                    {
                        SnackBarUtil.showShort(mBinding.get().recyclerView, "网址不能为空!");
                    }
                });
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The type and the pass flag choose among four paths. Boolean.parseBoolean yields true only
     * for "true", ignoring case, so null or any other text counts as unlocked. For example, type
     * "dir" with pass "true" asks for a password and then opens the directory.
     */
    @Override
    public void onItemClick(Website website) {
        String type = website.getType();
        boolean pass = Boolean.parseBoolean(website.getPass());

        if (TextUtils.equals(type, Constants.TYPE_DIR))
        {
            if (pass)
            {
                decodeItem(website, true);
            }else
            {
                openDir(website);
            }
        }else
        {
            if (pass)
            {
                decodeItem(website, false);
            }else
            {
                openBox(website);
            }
        }
    }

    /**
     * The activity is cast to BoxHandler. A detached fragment (null activity) or a null item
     * returns without a dialog. An item is marked when setindex is "1", and it is locked by the
     * same pass parsing as onItemClick.
     */
    @Override
    public void onItemMenuClick(Website website) {
        BoxHandler handler = (BoxHandler) getActivity();

        if (handler == null || website == null)
        {
            return;
        }

        handler.showBottomDialog(website.getTitle(),
                TextUtils.equals(website.getType(), Constants.TYPE_DIR),
                Constants.Box.Type.website,
                website.getId(),
                TextUtils.equals(website.getSetindex(), "1"),
                Boolean.parseBoolean(website.getPass()));
    }

    /**
     * Any exception thrown while building or launching the tab, including a null URL or no app
     * able to handle it, ends in a snackbar.
     */
    @Override
    public void openBox(Website website) {

        try
        {
            String url = website.getData();
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            builder.setShowTitle(true);
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
        }catch (Exception e)
        {
            SnackBarUtil.showShort(mBinding.get().recyclerView, "未安装浏览器!");
        }
    }

    /**
     * The entry titled with the fixed parent label loads its topid. Every other directory loads
     * its own id.
     */
    @Override
    public void openDir(Website website) {

        String title = website.getTitle();

        if (TextUtils.equals(Constants.TOP, title))
        {
            getList(website.getTopid());
        }else
        {
            getList(website.getId());
        }
    }

    /**
     * An empty password is rejected with a snackbar. Otherwise isDir travels with the request, so
     * the decode observer knows which way to open the item.
     */
    @Override
    public void decodeItem(Website website, boolean isDir) {

        DialogUtil.showConfirmPasswordDialog(getActivity(), R.string.decode_website, (materialDialog, charSequence) -> {

            String password = charSequence.toString();

            if (TextUtils.isEmpty(password))
            {
                SnackBarUtil.showShort(mBinding.get().recyclerView, getString(R.string.password_not_null));
            }else
            {
                mViewModel.decodeItem(website, password, isDir);
            }
        });
    }

    /**
     * At the root ("0") this returns false, so the host handles back itself. A null top id does
     * not equal "0", so back() is tried.
     */
    @Override
    public boolean requestBackEvent() {

        String topID = mViewModel.getSaveTopID().getValue();

        return TextUtils.equals(topID, Constants.BASE_TOPID) ? false : back();
    }

    /**
     * Loads the topid of the first listed item as the parent and consumes the back press. It
     * returns false for an empty list, a null first item or an empty topid.
     */
    private boolean back()
    {
        List<Website> list = mViewModel.getList().getValue();

        if (list != null && !list.isEmpty())
        {
            Website item = list.get(0);

            if (item != null)
            {
                String topid = item.getTopid();

                if (!TextUtils.isEmpty(topid))
                {
                    getList(topid);

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void renameOperate(boolean isDir, String id, String title) {
        mViewModel.renameOperate(isDir, id, title);
    }

    /**
     * Only fetches the directory list. The actual move happens in the getDirList observer after
     * the user picks a target.
     */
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
}
