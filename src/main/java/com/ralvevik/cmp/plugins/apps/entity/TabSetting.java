/*
 * Holds the tab bar's button list and the path of its icon font file; both stay null until set.
 */
package com.ralvevik.cmp.plugins.apps.entity;

import java.util.List;

/**
 * 底部导航栏设置：各栏目按钮和图标字体文件
 */
public class TabSetting {
    private List<BarInfo> barButtons;
    private String ttfPath;

    public List<BarInfo> getBarButtons() {
        return barButtons;
    }

    public void setBarButtons(List<BarInfo> barButtons) {
        this.barButtons = barButtons;
    }

    public String getTtfPath() {
        return ttfPath;
    }

    public void setTtfPath(String ttfPath) {
        this.ttfPath = ttfPath;
    }
}
