package com.example.lxhz.feature.box;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.lxhz.R;
import com.example.lxhz.common.Constants;

/**
 * The bottom sheet of item actions that BoxActivity shares between the items of a section:
 * rename, move, encrypt, the mark switch, delete and, for diaries, edit.
 */
public class BoxDialogViewHolder {
    public View layoutRename;
    public View layoutMove;
    public View layoutEncrypt;
    public View layoutDelete;
    public CompoundButton switchMark;
    public String operateID;
    public boolean isDir;
    public boolean isEncrypted;
    private final View layoutEdit;
    private final TextView tvTitle;
    private final BottomSheetDialog mDialog;

    public BoxDialogViewHolder(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_box_operate, null);
        tvTitle = view.findViewById(R.id.tv_title);
        layoutRename = view.findViewById(R.id.tv_rename);
        layoutMove = view.findViewById(R.id.tv_move);
        layoutEncrypt = view.findViewById(R.id.tv_encrypt);
        layoutDelete = view.findViewById(R.id.tv_delete);
        layoutEdit = view.findViewById(R.id.tv_edit);
        switchMark = view.findViewById(R.id.switch_mark);
        mDialog = new BottomSheetDialog(context);
        mDialog.setContentView(view);
    }

    /**
     * Fills the sheet for one item. The previous item's mark listener is detached first, so
     * setting the switch does not mark the new item.
     */
    public BottomSheetDialog setUp(String id, String title, boolean isDir, int type, boolean isMark, boolean isEncrypted) {
        operateID = id;
        this.isDir = isDir;
        this.isEncrypted = isEncrypted;
        tvTitle.setText(title);
        ((TextView) layoutEncrypt).setText(isEncrypted ? "修改密码" : "加密");
        switchMark.setOnCheckedChangeListener(null);
        switchMark.setChecked(isMark);
        // Offline items (type 2) can be neither marked nor encrypted.
        switchMark.setVisibility(type == Constants.Box.Type.offline ? View.GONE : View.VISIBLE);
        layoutEncrypt.setVisibility(type == Constants.Box.Type.offline ? View.GONE : View.VISIBLE);
        layoutEdit.setVisibility(type == Constants.Box.Type.diary && !isDir ? View.VISIBLE : View.GONE);
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public View getLayoutEdit() {
        return layoutEdit;
    }
}
