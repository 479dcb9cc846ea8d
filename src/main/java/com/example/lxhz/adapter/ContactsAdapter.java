/*
 * Shows contact-book rows, either folders or contacts, in a data-bound list and sends taps to a
 * BoxItemLickListener. createBinding inflates each row once and wires its row tap. bind then fills
 * in the row's marked, locked, icon, title and action-button state for the current item and wires
 * the action button again. notifyDataSetChanged(list) swaps in a new list and redraws every row.
 */
package com.example.lxhz.adapter;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.ContactsItemBinding;

import java.util.List;

//通讯录（包括联系人用）
public class ContactsAdapter extends DataBoundListAdapter<Contacts, ContactsItemBinding> {

    public ContactsAdapter(BoxItemLickListener<Contacts> observer) {
        mListener = observer;
    }

    @Override
    protected ContactsItemBinding createBinding(ViewGroup parent) {
        final ContactsItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.contacts_item,
                parent,
                false);
        // The row tap reads the item from the binding at click time instead of capturing one, so a
        // recycled row reports the contact it currently shows, and a row with nothing bound yet
        // ignores the tap.
        binding.getRoot().setOnClickListener(v -> {
            Contacts contacts = binding.getContacts();
            if (contacts != null && mListener != null) {
                mListener.onItemClick(contacts);
            }
        });
        return binding;
    }

    @Override
    protected void bind(ContactsItemBinding binding, Contacts item, int position) {
        binding.setContacts(item);

        String setindex = item.getSetindex();
        // Only a setindex equal to Constants.Box.marked sets the marked flag; null or any other
        // value clears it.
        binding.setSetIndex(TextUtils.equals(Constants.Box.marked, setindex));
        // parseBoolean gives true only for the text "true" in any letter case, so null or any
        // other pass value leaves the row unlocked.
        boolean locked = Boolean.parseBoolean(item.getPass());
        binding.setLocked(locked);
        String type = item.getType();
        String title = item.getTitle();
        // A null type would throw here, because switching on a String dereferences it.
        switch (type) {
            case Constants.TYPE_DIR:
                //判断是否固定文件夹，是则显示手机图标
                binding.ivType.setImageResource(item.isBackUp() ? R.drawable.ic_phone : R.drawable.ic_item_folder);
                binding.tvTitle.setText(title);
                binding.ivAction.setVisibility(View.INVISIBLE);
                break;
            default:
                // Plain contacts keep the menu button while TYPE_PHONE rows hide it; a contact
                // titled "Tom" with phone "123" is shown as "Tom - 123".
                binding.ivAction.setVisibility(TextUtils.equals(Constants.TYPE_PHONE, type) ?
                        View.INVISIBLE : View.VISIBLE);
                //拼接姓名和电话号显示
                binding.tvTitle.setText(title.concat(" - ").concat(item.getPhone()));
                binding.ivType.setImageResource(R.drawable.ic_contact_item);
                break;
        }
        // The menu listener is set again on each bind so that it captures the item this row now
        // shows.
        binding.ivAction.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemMenuClick(item);
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<Contacts> list) {
        // The given list reference replaces the old one as it is, and every row is rebound.
        items = list;
        notifyDataSetChanged();
    }
}
