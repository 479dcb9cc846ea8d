/*
 * Binds the diary-editing layout: the constructor walks the inflated view tree once with
 * mapBindings and copies each slot into a public final field. The slots are found through
 * sViewsWithIds and hold the title field, the RichEditor and 25 toolbar ImageButtons. Every static
 * inflate and bind overload ends in bind(View, component), which checks the root tag before
 * constructing the object. mDirtyFlags is read and written under the lock on this and only records
 * whether a full invalidation is pending, because executeBindings pushes nothing to the views.
 */
package com.example.lxhz.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.lxhz.R;

import jp.wasabeef.richeditor.RichEditor;

public class FragmentEditDiaryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the array returned by mapBindings. Slot 0 is the
     * root, which has no entry here, so the indices run from 1 to 27 and the size 28 passed in the
     * constructor must stay one larger than the highest index. Adding a view means adding an entry
     * here, raising that size and reading the new slot in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_title, 1);
        sViewsWithIds.put(R.id.rich_edit, 2);
        sViewsWithIds.put(R.id.action_undo, 3);
        sViewsWithIds.put(R.id.action_redo, 4);
        sViewsWithIds.put(R.id.action_bold, 5);
        sViewsWithIds.put(R.id.action_italic, 6);
        sViewsWithIds.put(R.id.action_subscript, 7);
        sViewsWithIds.put(R.id.action_superscript, 8);
        sViewsWithIds.put(R.id.action_strikethrough, 9);
        sViewsWithIds.put(R.id.action_underline, 10);
        sViewsWithIds.put(R.id.action_heading1, 11);
        sViewsWithIds.put(R.id.action_heading2, 12);
        sViewsWithIds.put(R.id.action_heading3, 13);
        sViewsWithIds.put(R.id.action_heading4, 14);
        sViewsWithIds.put(R.id.action_heading5, 15);
        sViewsWithIds.put(R.id.action_heading6, 16);
        sViewsWithIds.put(R.id.action_indent, 17);
        sViewsWithIds.put(R.id.action_outdent, 18);
        sViewsWithIds.put(R.id.action_align_left, 19);
        sViewsWithIds.put(R.id.action_align_center, 20);
        sViewsWithIds.put(R.id.action_align_right, 21);
        sViewsWithIds.put(R.id.action_insert_bullets, 22);
        sViewsWithIds.put(R.id.action_insert_numbers, 23);
        sViewsWithIds.put(R.id.action_blockquote, 24);
        sViewsWithIds.put(R.id.action_insert_image, 25);
        sViewsWithIds.put(R.id.action_insert_link, 26);
        sViewsWithIds.put(R.id.action_insert_checkbox, 27);
    }
    // views
    @NonNull
    public final ImageButton actionAlignCenter;
    @NonNull
    public final ImageButton actionAlignLeft;
    @NonNull
    public final ImageButton actionAlignRight;
    @NonNull
    public final ImageButton actionBlockquote;
    @NonNull
    public final ImageButton actionBold;
    @NonNull
    public final ImageButton actionHeading1;
    @NonNull
    public final ImageButton actionHeading2;
    @NonNull
    public final ImageButton actionHeading3;
    @NonNull
    public final ImageButton actionHeading4;
    @NonNull
    public final ImageButton actionHeading5;
    @NonNull
    public final ImageButton actionHeading6;
    @NonNull
    public final ImageButton actionIndent;
    @NonNull
    public final ImageButton actionInsertBullets;
    @NonNull
    public final ImageButton actionInsertCheckbox;
    @NonNull
    public final ImageButton actionInsertImage;
    @NonNull
    public final ImageButton actionInsertLink;
    @NonNull
    public final ImageButton actionInsertNumbers;
    @NonNull
    public final ImageButton actionItalic;
    @NonNull
    public final ImageButton actionOutdent;
    @NonNull
    public final ImageButton actionRedo;
    @NonNull
    public final ImageButton actionStrikethrough;
    @NonNull
    public final ImageButton actionSubscript;
    @NonNull
    public final ImageButton actionSuperscript;
    @NonNull
    public final ImageButton actionUnderline;
    @NonNull
    public final ImageButton actionUndo;
    @NonNull
    public final TextInputEditText etTitle;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RichEditor richEdit;

    public FragmentEditDiaryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks root once and returns the views by slot: etTitle lands at 1, richEdit at 2 and the
        // toolbar buttons at 3 to 27. Each cast below must match the view type behind that id, or
        // construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.actionAlignCenter = (android.widget.ImageButton) bindings[20];
        this.actionAlignLeft = (android.widget.ImageButton) bindings[19];
        this.actionAlignRight = (android.widget.ImageButton) bindings[21];
        this.actionBlockquote = (android.widget.ImageButton) bindings[24];
        this.actionBold = (android.widget.ImageButton) bindings[5];
        this.actionHeading1 = (android.widget.ImageButton) bindings[11];
        this.actionHeading2 = (android.widget.ImageButton) bindings[12];
        this.actionHeading3 = (android.widget.ImageButton) bindings[13];
        this.actionHeading4 = (android.widget.ImageButton) bindings[14];
        this.actionHeading5 = (android.widget.ImageButton) bindings[15];
        this.actionHeading6 = (android.widget.ImageButton) bindings[16];
        this.actionIndent = (android.widget.ImageButton) bindings[17];
        this.actionInsertBullets = (android.widget.ImageButton) bindings[22];
        this.actionInsertCheckbox = (android.widget.ImageButton) bindings[27];
        this.actionInsertImage = (android.widget.ImageButton) bindings[25];
        this.actionInsertLink = (android.widget.ImageButton) bindings[26];
        this.actionInsertNumbers = (android.widget.ImageButton) bindings[23];
        this.actionItalic = (android.widget.ImageButton) bindings[6];
        this.actionOutdent = (android.widget.ImageButton) bindings[18];
        this.actionRedo = (android.widget.ImageButton) bindings[4];
        this.actionStrikethrough = (android.widget.ImageButton) bindings[9];
        this.actionSubscript = (android.widget.ImageButton) bindings[7];
        this.actionSuperscript = (android.widget.ImageButton) bindings[8];
        this.actionUnderline = (android.widget.ImageButton) bindings[10];
        this.actionUndo = (android.widget.ImageButton) bindings[3];
        this.etTitle = (android.support.design.widget.TextInputEditText) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind() checked once the root has been read from slot 0;
        // setRootTag then links root back to this binding object.
        this.mboundView0.setTag(null);
        this.richEdit = (jp.wasabeef.richeditor.RichEditor) bindings[2];
        setRootTag(root);
        // Runs only after every field is assigned, since it schedules a rebind that may reach
        // executeBindings. It also replaces the all-ones initial value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentEditDiaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditDiaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_edit_diary and hands back the binding for its root,
        // typed as this class.
        return android.databinding.DataBindingUtil.<FragmentEditDiaryBinding>inflate(inflater, com.example.lxhz.R.layout.fragment_edit_diary, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEditDiaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditDiaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's XML layout parameters are not resolved against a
        // container, then passes the view through the tag check in bind.
        return bind(inflater.inflate(com.example.lxhz.R.layout.fragment_edit_diary, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentEditDiaryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditDiaryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_edit_diary_0. A view from another layout, or
        // one with a null tag, throws RuntimeException before any cast is attempted.
        if (!"layout/fragment_edit_diary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditDiaryBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
