/*
 * Builds MaterialDialogs for confirmations, text input and two-field forms. The showConfirm*
 * methods only return a configured Builder. The input helpers show their dialog at once and report
 * the text through the caller's InputCallback. The named helpers pass fixed titles, hints or
 * layouts into showInputDialog or showTwoInputDialog, and showTwoInputDialog reads its two fields
 * when confirm is pressed.
 */
package com.example.lxhz.util;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.common.callback.TwoInputCallback;

public class DialogUtil {

    /**
     * Despite the name, nothing is shown here: the Builder has cancel and confirm buttons but no
     * callbacks, so the caller attaches handlers and calls show().
     */
    public static MaterialDialog.Builder showConfirmCancelDialog(Context context,
                                                                 String title, String content){
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm);
    }

    /**
     * Same as the String version, but title and content are string resource ids.
     */
    public static MaterialDialog.Builder showConfirmCancelDialog(Context context,
                                                                 @StringRes int title, @StringRes int content){
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm);
    }


    /**
     * Has only a confirm button; the caller must still call show().
     */
    public static MaterialDialog.Builder showConfirmDialog(Context context,
                                                            String title, String content){
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.confirm);
    }

    public static MaterialDialog.Builder showConfirmDialog(Context context,
                                                           @StringRes int title, @StringRes int content){
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.confirm);
    }

    /**
     * Shows the dialog immediately; prefill sets the field's starting text and the callback
     * receives the entered text.
     */
    public static void showInputDialog(Context context, @StringRes int title, String hint,
                                       String prefill, MaterialDialog.InputCallback inputCallback){
        new MaterialDialog.Builder(context).title(title)
                .input(hint, prefill, inputCallback)
                .show();
    }

    public static void showMkdirDialog(Context context, MaterialDialog.InputCallback inputCallback){
        // Uses an empty prefill and a literal hint string rather than a resource.
        showInputDialog(context, R.string.mkdir, "文件夹名称", "", inputCallback);
    }

    public static void showAddGroupDialog(Context context, MaterialDialog.InputCallback inputCallback){
        showInputDialog(context, R.string.add_group, "分组名称", "", inputCallback);
    }

    /**
     * Same shape as showInputDialog with a fixed hint and an empty prefill;
     * showConfrimDirPasswordDialog below differs only by fixing the title to R.string.decode_dir.
     */
    public static void showConfirmPasswordDialog(Context context, @StringRes int title,
                                                 MaterialDialog.InputCallback inputCallback){
        new MaterialDialog.Builder(context).title(title).input("请输入密码", "", inputCallback)
                .show();
    }

    public static void showConfrimDirPasswordDialog(Context context,
                                                    MaterialDialog.InputCallback inputCallback){
        new MaterialDialog.Builder(context)
                .title(R.string.decode_dir)
                .input("请输入密码", "", inputCallback)
                .show();
    }

    /**
     * These three helpers differ only in title and layout; each layout must hold the two field ids
     * that showTwoInputDialog reads.
     */
    public static void showHyperLinkDialog(Context context, TwoInputCallback callback){
        showTwoInputDialog(context, "超链接", R.layout.layout_input_hyper_link, callback);
    }

    public static void showAddContactItemDialog(Context context, TwoInputCallback callback){
        showTwoInputDialog(context, "添加联系人信息", R.layout.layout_input_add_contact_item, callback);
    }

    public static void showEditPasswordDialog(Context context, TwoInputCallback callback){
        // The title is resolved from a resource here because showTwoInputDialog takes a String
        // title.
        showTwoInputDialog(context, context.getResources().getString(R.string.modify_password),
                           R.layout.layout_input_change_password, callback);
    }

    /**
     * Inflates the layout, sets it as the dialog body and wires both buttons; the callback may be
     * null, in which case neither button reports anything.
     */
    public static void showTwoInputDialog(Context context, String title, @LayoutRes int layout,
                                          TwoInputCallback callback){
        View view = LayoutInflater.from(context).inflate(layout, null);

        // false keeps the custom view out of a scroll wrapper.
        new MaterialDialog.Builder(context).title(title).customView(view, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onNegative(((materialDialog, dialogAction) -> {
                    // Cancel reports no text, only that the dialog was cancelled.
                    if(callback != null)callback.onDialogCancel();
                }))
                .onPositive((materialDialog, dialogAction) -> {
                    // The layout must contain TextInputEditText views with ids et_input_1 and
                    // et_input_2; otherwise findViewById returns null and getText throws.
                    View customView = materialDialog.getCustomView();
                    TextInputEditText etInput1
                            = customView.findViewById(R.id.et_input_1);
                    TextInputEditText etInput2
                            = customView.findViewById(R.id.et_input_2);
                    if(callback != null){
                        // The texts are read only at confirm time, field 1 first, and passed as
                        // Strings, which are empty when a field is left blank.
                        callback.onDialogConfirm(etInput1.getText().toString(),
                                                etInput2.getText().toString());
                    }
                }).show();
    }

    /**
     * Same flow as the overload above, with a content line shown as well as the custom view.
     */
    public static void showTwoInputDialog(Context context, String title, String content,
                                          @LayoutRes int layout,
                                          TwoInputCallback callback){
        View view = LayoutInflater.from(context).inflate(layout, null);

        new MaterialDialog.Builder(context).title(title).content(content).customView(view, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onNegative(((materialDialog, dialogAction) -> {
                    if(callback != null)callback.onDialogCancel();
                }))
                .onPositive((materialDialog, dialogAction) -> {
                    View customView = materialDialog.getCustomView();
                    TextInputEditText etInput1
                            = customView.findViewById(R.id.et_input_1);
                    TextInputEditText etInput2
                            = customView.findViewById(R.id.et_input_2);
                    if(callback != null){
                        callback.onDialogConfirm(etInput1.getText().toString(),
                                                etInput2.getText().toString());
                    }
                }).show();
    }

    /**
     * Accepts numbers only, and the hint and prefill come from resources; the callback gets the
     * digits as text and must parse them itself.
     */
    public static void showExpandDialog(Context context, @StringRes int title,
                                        @StringRes int content, MaterialDialog.InputCallback callback){
        new MaterialDialog.Builder(context)
                .title(title)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .content(content)
                .input(R.string.hint_expand, R.string.default_expand, callback)
                .show();
    }
}
