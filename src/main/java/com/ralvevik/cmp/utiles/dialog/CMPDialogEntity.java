/*
 * Plain data holder for a dialog's title, message and ordered button labels, read by
 * CMPDialogUtile to build alert dialogs. Any field may be null, and the readers substitute
 * defaults.
 */
package com.ralvevik.cmp.utiles.dialog;

import java.util.List;

/**
 * 提示框内容：标题、信息和按钮文字（以json在广播中传递）
 */
public class CMPDialogEntity {
    private String title;
    private String message;
    private List<String> buttonTitles;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getButtonTitles() {
        return buttonTitles;
    }

    public void setButtonTitles(List<String> buttonTitles) {
        this.buttonTitles = buttonTitles;
    }
}
