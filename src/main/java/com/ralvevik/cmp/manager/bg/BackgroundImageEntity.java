/*
 * Read-only holder for the launch background image path, filled from parsed data.
 */
package com.ralvevik.cmp.manager.bg;

/**
 * 启动页背景图，path为服务器上的相对路径
 */
public class BackgroundImageEntity {
    private String path;

    public String getPath() {
        return path;
    }
}
