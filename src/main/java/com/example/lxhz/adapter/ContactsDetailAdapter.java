/*
 * Lists a contact's detail fields as data-bound rows. A row tap passes the field bound at click
 * time to the listener, and the call icon is shown only for values made purely of digits.
 */
package com.example.lxhz.adapter;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.ContactsDetailItemBinding;
import com.example.lxhz.dto.contacts.ContactsData;

import java.util.List;

//联系人内容界面使用的adapter
public class ContactsDetailAdapter extends DataBoundListAdapter<ContactsData, ContactsDetailItemBinding> {

    public ContactsDetailAdapter(BoxItemLickListener<ContactsData> observer) {
        mListener = observer;
    }

    @Override
    protected ContactsDetailItemBinding createBinding(ViewGroup parent) {
        final ContactsDetailItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.contacts_detail_item,
                parent,
                false);
        binding.getRoot().setOnClickListener(v -> {
            ContactsData contacts = binding.getBean();
            if (mListener != null) {
                mListener.onItemClick(contacts);
            }
        });
        return binding;
    }

    @Override
    protected void bind(ContactsDetailItemBinding binding, ContactsData item, int position) {
        binding.setBean(item);
        final String value = item.getValue();
        // Both checks are needed because isDigitsOnly also accepts an empty value. "12345" shows
        // the call icon, while "123-45" or "+1 2" hide it, since '-', '+' and spaces are not
        // digits.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            binding.ivCall.setVisibility(View.VISIBLE);
        } else {
            binding.ivCall.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void notifyDataSetChanged(List<ContactsData> list) {
        // The list reference is swapped in unchanged and all rows are rebound.
        items = list;
        notifyDataSetChanged();
    }
}
