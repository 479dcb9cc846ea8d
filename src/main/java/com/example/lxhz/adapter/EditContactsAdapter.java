/*
 * Edits a contact's fields as key/value rows of text boxes, and every change is written straight
 * back into the list given to notifyDataSetChanged(list). The fixed name and phone rows keep their
 * key locked and cannot be deleted. Other rows can be renamed or deleted, and addItem adds new
 * ones. getData turns the custom rows into a JSON string for submission, and getList hands back
 * the same edited list.
 */
package com.example.lxhz.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lxhz.R;
import com.example.lxhz.common.callback.TextWatchers;
import com.example.lxhz.dto.contacts.ContactsData;

import java.util.List;

import org.json.JSONArray;

//在详情页编辑联系人时使用
public class EditContactsAdapter extends RecyclerView.Adapter<EditContactsAdapter.ViewHolder> {

    /**
     * The caller's own list, with no copy made here: edits, removals and additions all change it
     * in place.
     */
    private List<ContactsData> mList;

    public static final String KEY_NAME = "姓名";
    public static final String KEY_PHONE = "电话";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.edit_contacts_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void notifyDataSetChanged(List<ContactsData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ContactsData bean = mList.get(position);
        final String key = bean.getKey();
        final String value = bean.getValue();
        //姓名电话不能修改栏目名称
        if (TextUtils.equals(key, KEY_PHONE) || TextUtils.equals(key, KEY_NAME)) {
            viewHolder.ivDelete.setVisibility(View.INVISIBLE);
            viewHolder.etKey.setEnabled(false);
        } else {
            viewHolder.etKey.setEnabled(true);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }
        // The watcher of an earlier bind is removed before the texts are set, so a recycled row
        // writes only to the position it now shows.
        viewHolder.etKey.removeTextChangedListener(viewHolder.watcher);
        viewHolder.etValue.removeTextChangedListener(viewHolder.watcher);
        viewHolder.etKey.setText(key);
        viewHolder.etValue.setText(value);
        // Each watcher is tied to the position of this bind and is kept in the holder so that the
        // next bind can detach it.
        viewHolder.watcher = new TextWatchers(position) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both key and value are copied back on an edit of either.
                ContactsData bean = mList.get(getPosition());
                bean.setValue(viewHolder.etValue.getText().toString());
                bean.setKey(viewHolder.etKey.getText().toString());
                mList.set(getPosition(),bean);
            }
        };
        viewHolder.etKey.addTextChangedListener(viewHolder.watcher);
        viewHolder.etValue.addTextChangedListener(viewHolder.watcher);
        // The position captured at bind time is removed and the whole list is rebound, which gives
        // every remaining row a fresh position and watcher.
        viewHolder.ivDelete.setOnClickListener(v -> {
            mList.remove(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Until a list is set, the view shows no rows.
        return mList != null ? mList.size() : 0;
    }

    //新增列
    public void addItem(String key, String value) {
        // Without a list, the new row is dropped silently.
        if (mList != null) {
            mList.add(new ContactsData(key, value));
            notifyDataSetChanged();
        }
    }

    //将自定义栏目拼成提交用的字符串
    public String getData() throws Exception {
        String result;
        if (mList != null) {
            final JSONArray jsonArray = new JSONArray();
            for (ContactsData bean : mList) {
                JSONArray column = new JSONArray();
                final String key = bean.getKey();
                //姓名电话不能修改，不用修改原数据
                if (TextUtils.equals(KEY_NAME, key) || TextUtils.equals(KEY_PHONE, key)) {
                    continue;
                }
                final String value = bean.getValue();
                if (TextUtils.isEmpty(key)) {
                    throw new Exception("栏目名称不能为空");
                }
                column.put(key).put(value);
                jsonArray.put(column);
            }
            //每列为[栏目名称,内容]数组
            result = jsonArray.toString();
        } else {
            result = "[]";
        }
        return result;
    }

    /**
     * Holds the row's views plus the watcher attached on its last bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        EditText etKey;
        EditText etValue;
        TextWatchers watcher;

        ViewHolder(View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            etKey = itemView.findViewById(R.id.et_key);
            etValue = itemView.findViewById(R.id.et_value);
        }
    }

    /**
     * Returns the live list, including any edits typed into the rows.
     */
    public List<ContactsData> getList() {
        return mList;
    }
}
