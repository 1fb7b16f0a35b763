/*
 * Shows the guide images one after another, moving on with each tap. After the last image, it
 * stores the current app version in Realm as a GuideInfo row. It then reports result 1 through
 * CMPGuidePagesPlugin to the callback set beforehand with setCallbackContext.
 */
package com.ralvevik.cmp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.database.GuideInfo;
import com.ralvevik.cmp.manager.updateapp.CMPCheckUpdateManager;
import com.rentedex.cmp.plugins.apps.CMPGuidePagesPlugin;

import io.realm.Realm;

import org.apache.cordova.CallbackContext;

/**
 * 引导页：点击翻页，看完最后一页后记下已看过的版本，关闭并告诉页面 (结果 1)
 */
public class GuideActivity extends Activity {

    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    /**
     * Static so the callback can be handed over before the activity starts. It has to be set
     * before the guide finishes.
     */
    private static CallbackContext callbackContext;

    /**
     * Index of the page being shown, starting at 0 for PAGES[0].
     */
    private int index;

    public static void setCallbackContext(CallbackContext callbackContext) {
        GuideActivity.callbackContext = callbackContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final ImageView page = findViewById(R.id.img_guide_page);
        page.setImageResource(PAGES[0]);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, the first and second taps show pages 2 and 3. The third tap
                // makes index 3, equal to the length, which finishes the guide.
                index++;
                if (index < PAGES.length) {
                    page.setImageResource(PAGES[index]);
                } else {
                    finishGuide();
                }
            }
        });
    }

    private void finishGuide() {
        Realm realm = Realm.getDefaultInstance();
        try {
            GuideInfo guideInfo = new GuideInfo();
            // The version is the value of CMPCheckUpdateManager.C_sCmpVersion at the moment the
            // guide ends.
            guideInfo.setVersion(CMPCheckUpdateManager.C_sCmpVersion);
            realm.beginTransaction();
            realm.copyToRealm(guideInfo);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
        // The result is sent only after the Realm write has been committed and closed.
        CMPGuidePagesPlugin.SendResult(1, this, callbackContext);
    }
}
