/*
 * Shows modal Material dialogs built from a CMPDialogEntity or an item array, and maps the user's
 * choice back to an index in the caller's list. Every show method stores its new dialog in one
 * static field, replacing the previous reference without dismissing it. dismissDialog therefore
 * only reaches the most recently shown dialog.
 */
package com.ralvevik.cmp.utiles.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示框
 */
public class CMPDialogUtile {

    /**
     * 最近显示的提示框
     */
    private static MaterialDialog dialog;

    public interface DilagOnClickButton {
        /**
         * @param index 点击的按钮（或列表项）在传入的按钮列表中的位置
         */
        void buttonOnClick(int index);
    }

    /**
     * 按钮从左到右依次为 buttonTitles 的各项；多于三个时以列表显示。只能点按钮关闭
     */
    public static void showAlertView(Activity activity, CMPDialogEntity entity, final DilagOnClickButton onClickButton) {
        // A null button list is treated as empty.
        List<String> buttons = entity.getButtonTitles() != null ? entity.getButtonTitles() : new ArrayList<String>();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(entity.getTitle() == null ? "" : entity.getTitle())
                .content(entity.getMessage() == null ? "" : entity.getMessage())
                .cancelable(false);
        // More than three labels cannot fit the three dialog action slots, so they are shown as
        // list items, and each item's position is already its index in buttons.
        if (buttons.size() > 3) {
            builder.items(buttons).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    onClickButton.buttonOnClick(position);
                }
            });
        } else {
            // 右边是最后一个按钮：positive，其左 negative，再左 neutral
            final int size = buttons.size();
            // Labels are assigned from the end: for [A, B, C], C is positive, B negative and A
            // neutral; for [A, B], B is positive and A negative.
            if (size > 0) builder.positiveText(buttons.get(size - 1));
            if (size > 1) builder.negativeText(buttons.get(size - 2));
            if (size > 2) builder.neutralText(buttons.get(size - 3));
            builder.onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Converts the pressed action to its distance from the right end, then back to
                    // a list index. With size 3, NEUTRAL gives 3-1-2 = 0, NEGATIVE gives 1 and
                    // POSITIVE gives 2.
                    int fromRight = which == DialogAction.POSITIVE ? 0 : which == DialogAction.NEGATIVE ? 1 : 2;
                    onClickButton.buttonOnClick(size - 1 - fromRight);
                }
            });
        }
        // Keeps the shown dialog so that dismissDialog can close it later.
        dialog = builder.show();
    }

    /**
     * 会话失效提示：只有一个按钮（第一个按钮文字），点击后回调
     */
    public static void showSessionAlertView(Activity activity, CMPDialogEntity entity, MaterialDialog.SingleButtonCallback callback) {
        List<String> buttons = entity.getButtonTitles();
        // Only the first label is used; with no labels, the positive button gets empty text.
        dialog = new MaterialDialog.Builder(activity)
                .title(entity.getTitle() == null ? "" : entity.getTitle())
                .content(entity.getMessage() == null ? "" : entity.getMessage())
                .positiveText(buttons != null && !buttons.isEmpty() ? buttons.get(0) : "")
                .onPositive(callback)
                .cancelable(false)
                .show();
    }

    /**
     * 没有标题的选项列表
     */
    public static void showNoTitleList(Activity activity, final DilagOnClickButton onClickButton, String[] items) {
        // Tapping an item reports its position in items.
        dialog = new MaterialDialog.Builder(activity)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        onClickButton.buttonOnClick(position);
                    }
                })
                .show();
    }

    /**
     * isShow为true时关闭正在显示的提示框
     */
    public static void dismissDialog(boolean isShow) {
        // The stored reference is cleared in every case, so after a call with isShow false, a
        // dialog that is still visible can no longer be dismissed through this class.
        if (isShow && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
