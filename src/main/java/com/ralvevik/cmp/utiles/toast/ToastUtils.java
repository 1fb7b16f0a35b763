/*
 * Shows a short toast horizontally centered near the top of the screen, offset 200 pixels down
 * from the top edge instead of at the default position.
 */
package com.ralvevik.cmp.utiles.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {
    /**
     * 在屏幕上方显示提示
     */
    public static void showTopToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
