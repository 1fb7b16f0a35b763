/*
 * Pager adapter for the main screen's bottom tabs, with one page per BarInfo in the order the bars
 * were added. The pager asks getItem for a Fragment the first time a page is needed.
 * instantiateItem records each Fragment so getItem(int, int), getTargetFragment and removeFragment
 * can reach it. Tab buttons are built by getTabView and restyled by setTabSelected and
 * setTabUnSelected, which draw the icon as a glyph of the optional icon font. clearAllData empties
 * the bars, fragments and tab views and resets the selection to the first tab.
 */
package com.ralvevik.cmp.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevik.cmp.R;
import com.ralvevik.cmp.plugins.apps.entity.BarInfo;
import com.ralvevik.cmp.plugins.apps.entity.TabSetting;
import com.ralvevik.cmp.plugins.offlinecontacts.activity.ContactFragment;
import com.ralvevik.cmp.ui.fragment.main.FragmentMsg;
import com.ralvevik.cmp.ui.fragment.main.FragmentWeb;
import com.ralvevik.cmp.ui.fragment.main.utile.ConversationAppUtils;
import com.ralvevik.uc.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面底部栏目：每个 BarInfo 一页，ViewPager 显示到时才创建。classType 为 FragmentMsg、
 * ContactFragment 的是原生页面，其它是加载其 url 的网页；默认栏目的网页创建后即加载
 */
public class MainTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Colours for the icon and title, unselected and selected.
     */
    private static final int C_iColorNormal = Color.parseColor("#8A8A8A");
    private static final int C_iColorSelected = Color.parseColor("#3AADFB");

    /**
     * Kept for removeFragment, which opens its own transaction.
     */
    private final FragmentManager fragmentManager;
    private final List<BarInfo> barInfos = new ArrayList<>();
    /**
     * Fragments by position, filled in instantiateItem. A position is absent until the pager has
     * instantiated it.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Tab buttons by position, so showTab can restyle a button that getTabView built earlier.
     */
    private final SparseArray<View> tabViews = new SparseArray<>();
    /**
     * Null means the icon views keep their default font.
     */
    private Typeface typeface;
    private TabSetting tabSetting;
    private String defAppID;
    /**
     * Position of the selected tab. getTabView uses it to style a newly built button.
     */
    private int selected = 0;

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * 栏目图标的字体文件；读不出时用系统字体
     */
    public void setTypeface(String ttfPath) {
        try {
            typeface = Typeface.createFromFile(ttfPath);
        } catch (Exception e) {
            typeface = null;
        }
    }

    public void setTabSetting(TabSetting tabSetting) {
        this.tabSetting = tabSetting;
    }

    public void setDefAppID(String defAppID) {
        this.defAppID = defAppID;
    }

    public void addFragment(BarInfo barInfo) {
        barInfos.add(barInfo);
    }

    /**
     * Protected so a subclass can map other classTypes to native pages. Any other classType
     * becomes a web page for the bar's URL, with isFirst passed on to it.
     */
    protected Fragment createFragment(BarInfo barInfo, boolean isFirst) {
        if ("FragmentMsg".equals(barInfo.getClassType())) {
            return new FragmentMsg();
        } else if ("ContactFragment".equals(barInfo.getClassType())) {
            return new ContactFragment();
        }
        return new FragmentWeb().setUrl(barInfo.getUrl()).setFirst(isFirst);
    }

    public BarInfo getItemBarInfo(int position) {
        return barInfos.get(position);
    }

    /**
     * ViewPager 要显示这一页时创建
     */
    @Override
    public Fragment getItem(int position) {
        BarInfo barInfo = barInfos.get(position);
        // A bar counts as the default only when its appId is non-null and equals defAppID.
        // setDefAppID therefore has to be called before the pager creates pages.
        return createFragment(barInfo, barInfo.getAppId() != null && barInfo.getAppId().equals(defAppID));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment it already added for this position and calls
        // getItem only otherwise. Either way, the map ends up holding the fragment that is
        // actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * 页面上的 Fragment；这一页还没有创建时为null
     */
    public Fragment getItem(int containerViewId, int position) {
        // containerViewId is not used; the lookup is by position only.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return barInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return barInfos.get(position).getLocatTitle();
    }

    /**
     * 栏目按钮：图标、标题、红点（main_tab_tv_dot）
     */
    public View getTabView(int position) {
        // Inflated without a parent, so the caller attaches it.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.view_main_tab, null);
        ((TextView) view.findViewById(R.id.tab_tv_title)).setText(getPageTitle(position));
        if (typeface != null) {
            ((TextView) view.findViewById(R.id.tab_tv_icon)).setTypeface(typeface);
        }
        // Recorded so later selection changes restyle this same view. Calling again for a position
        // replaces the stored view.
        tabViews.put(position, view);
        // Styled right away, so a tab built while it is the selected one appears selected.
        showTab(position, position == selected);
        return view;
    }

    public void setTabSelected(int position) {
        // Only the new tab is restyled. If the previous tab is not passed to setTabUnSelected, it
        // keeps its selected look too.
        selected = position;
        showTab(position, true);
    }

    public void setTabUnSelected(int position) {
        showTab(position, false);
    }

    private void showTab(int position, boolean isSelected) {
        View view = tabViews.get(position);
        // A position without a built view has nothing to style yet; getTabView styles it when it
        // builds the view.
        if (view == null) {
            return;
        }
        BarInfo barInfo = barInfos.get(position);
        TextView tvIcon = view.findViewById(R.id.tab_tv_icon);
        // The image fields hold character codes, and glyph turns them into the text drawn with the
        // icon font.
        tvIcon.setText(glyph(isSelected ? barInfo.getSelectedImage() : barInfo.getNormalImage()));
        tvIcon.setTextColor(isSelected ? C_iColorSelected : C_iColorNormal);
        ((TextView) view.findViewById(R.id.tab_tv_title)).setTextColor(isSelected ? C_iColorSelected : C_iColorNormal);
    }

    /**
     * 图标为字体中的字符（十六进制编码）
     */
    private static String glyph(String code) {
        try {
            // A code that cannot be parsed gives an empty icon instead of an exception.
            return ConversationAppUtils.parse2UnicodeStr(code);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前选中的栏目
     */
    public int getTagetCount() {
        // Returns the selected position, not a count.
        return selected;
    }

    public Fragment getTargetFragment() {
        // Null while the selected page has not been instantiated.
        return fragments.get(selected);
    }

    public void removeFragment() {
        // Removes every fragment the pager has instantiated. commitAllowingStateLoss lets this run
        // even after the activity's state was saved, and the removal may be lost if that state is
        // later restored.
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.remove(fragments.valueAt(i));
        }
        transaction.commitAllowingStateLoss();
    }

    public void clearAllData() {
        barInfos.clear();
        // Only the map is cleared here. Fragments already added stay in the FragmentManager unless
        // removeFragment runs first.
        fragments.clear();
        tabViews.clear();
        selected = 0;
        // Tells the pager that the page count is now zero.
        notifyDataSetChanged();
    }
}
