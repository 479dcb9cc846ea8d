/*
 * Builds the user-centre screen, which has five tappable rows mapped to event ids 0–4. Each event
 * reads the logged-in user from the MainViewModel that the host activity supplies through
 * MainModelHandler. It then opens the data-editing, point-buying or password screen, or a VIP
 * bottom sheet. The sheet writes the chosen month count (1, 3, 6 or 12) into MainViewModel's vip
 * LiveData and highlights that option. Confirming calls becomeVip, which reads that shared value.
 * The host activity must implement MainModelHandler, or the casts throw ClassCastException.
 */
package com.example.lxhz.feature.usercenter;

import android.arch.lifecycle.LifecycleFragment;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.User;
import com.example.lxhz.databinding.DialogBecomeVipBinding;
import com.example.lxhz.databinding.FragmentUserCenterBinding;
import com.example.lxhz.feature.index.MainModelHandler;
import com.example.lxhz.feature.index.MainViewModel;
import com.example.lxhz.feature.usercenter.buy.BuyPointActivity;
import com.example.lxhz.feature.usercenter.modify.data.ModifyActivity;
import com.example.lxhz.feature.usercenter.modify.password.ModifyPasswordActivity;

public class UserCenterFragment extends LifecycleFragment {
    private FragmentUserCenterBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_center, container, false);
        return mBinding.getRoot();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initObserver();
    }

    private void initObserver() {

    }


    private void initView() {
        // Row-to-id mapping: 0 edit data, 1 buy points, 2 become VIP, 3 change password, 4 change
        // security code. userEvent's switch depends on these numbers.
        mBinding.layoutModifyData.setOnClickListener(v -> userEvent(0));
        mBinding.layoutModifyBuyPoint.setOnClickListener(v -> userEvent(1));
        mBinding.layoutModifyBecomeVip.setOnClickListener(v -> userEvent(2));
        mBinding.layoutModifyModifyPassword.setOnClickListener(v -> userEvent(3));
        mBinding.layoutModifyModifySecurityCode.setOnClickListener(v -> userEvent(4));
    }

    /**
     * Arguments are an empty Bundle, so the fragment needs no input.
     */
    public static UserCenterFragment newInstance() {
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void userEvent(int eventId) {
        // getActivity() is null while the fragment is detached, so clicks then do nothing.
        MainModelHandler handler = (MainModelHandler) getActivity();
        if (handler != null) {
            MainViewModel mainViewModel = handler.provideViewModel();
            if (mainViewModel != null) {
                // The user may be null before login data arrives. Case 0 then does nothing, while
                // case 1 still opens without a user id.
                User user = mainViewModel.getLoginUser().getValue();
                switch (eventId) {
                    case 0:
                        /*
                         * 编辑用户资料
                         */
                        if (user != null) {
                            String nickName = user.getNickname();
                            String mobile = user.getMobile();
                            String email = user.getEmail();
                            String idBind = user.getMobilecheck();
                            Bundle bundle = new Bundle();
                            bundle.putString("nick_name", nickName);
                            bundle.putString("email", email);
                            bundle.putString("mobile", mobile);
                            // Only the exact string "1" counts as bound. For example, "0", "" or
                            // null all give false.
                            bundle.putBoolean("id_bind", TextUtils.equals("1", idBind));
                            Intent intent = new Intent(getActivity(), ModifyActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        /*
                         * 购点，充值
                         */
                        Bundle bundle = new Bundle();
                        if (user != null) {
                            String userId = user.getUserid();
                            if (!TextUtils.isEmpty(userId)) {
                                bundle.putString("user_id", userId);
                            }
                        }
                        Intent intent = new Intent(getActivity(), BuyPointActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 2:
                        /*
                         * 开通VIP
                         */
                        showVipDialog();
                        break;
                    case 3:
                        /*
                         * 修改密码
                         */
                        Intent mdPwdIntent = new Intent(getActivity(), ModifyPasswordActivity.class);
                        mdPwdIntent.putExtra("modify_password", true);
                        startActivity(mdPwdIntent);
                        break;
                    case 4:
                        /*
                         * 修改查询密码
                         */
                        Intent mdCodeIntent = new Intent(getActivity(), ModifyPasswordActivity.class);
                        mdCodeIntent.putExtra("modify_password", false);
                        startActivity(mdCodeIntent);
                        break;
                }
            }
        }
    }

    private void showVipDialog() {
        MainModelHandler handler = (MainModelHandler) getActivity();
        if (handler != null) {
            MainViewModel mainViewModel = handler.provideViewModel();
            if (mainViewModel != null) {
                // Each time the dialog opens, the shared value is reset to one month, so an
                // earlier choice does not carry over to becomeVip.
                mainViewModel.getVip().setValue(1);
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                // The root is null and attach is false because the BottomSheetDialog takes
                // ownership of the view via setContentView.
                DialogBecomeVipBinding vipBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                        R.layout.dialog_become_vip, null, false);
                dialog.setContentView(vipBinding.getRoot());
                vipBinding.ivClose.setOnClickListener(v -> dialog.dismiss());
                // 1个月
                vipBinding.layoutVip1.setOnClickListener(v -> {
                    mainViewModel.getVip().setValue(1);
                    toggleView(1, vipBinding);
                });
                // 3个月
                vipBinding.layoutVip3.setOnClickListener(v -> {
                    mainViewModel.getVip().setValue(3);
                    toggleView(3, vipBinding);
                });
                // 6个月
                vipBinding.layoutVip6.setOnClickListener(v -> {
                    mainViewModel.getVip().setValue(6);
                    toggleView(6, vipBinding);
                });
                // 12个月
                vipBinding.layoutVip12.setOnClickListener(v -> {
                    mainViewModel.getVip().setValue(12);
                    toggleView(12, vipBinding);
                });
                // 确认开通
                vipBinding.btnBecomeVip.setOnClickListener(v -> {
                    // becomeVip acts on whatever month count is in the ViewModel at that moment: 1
                    // by default, or the last option tapped.
                    mainViewModel.becomeVip();
                    dialog.dismiss();
                });
                dialog.show();
            }
        }
    }

    /**
     * Exactly one row gets the selected shape when vip is 1, 3, 6 or 12. For example, vip 6
     * highlights only layoutVip6 and resets the other three to normal.
     */
    private void toggleView(int vip, DialogBecomeVipBinding vipBinding) {
        setUpVipView(vipBinding.layoutVip1, vip == 1);
        setUpVipView(vipBinding.layoutVip3, vip == 3);
        setUpVipView(vipBinding.layoutVip6, vip == 6);
        setUpVipView(vipBinding.layoutVip12, vip == 12);
    }

    private void setUpVipView(View view, boolean selected) {
        int res = selected ? R.drawable.shape_vip_select : R.drawable.shape_vip_normal;
        view.setBackgroundResource(res);
    }
}
