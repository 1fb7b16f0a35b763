package com.ralvevik.cmp.plugins.barcode;

import com.ralvevik.cmp.ui.WebViewActivity;

/**
 * 扫一扫：加载 extra "url" 的扫描页面（type 1025）。这里没有相机，不返回扫描结果
 * （扫描结果以 resultCode 1018、extra "SCAN_RESULT" 返回给打开它的界面）
 */
public class BarcodeScanActivity2 extends WebViewActivity {
}
