/*
 * Feeds a list of fragments to a ViewPager and builds custom tab views from a parallel list of
 * titles. getPageTitle returns null, so tab text comes only from getTabView, which draws the title
 * with its underline and a bright colour when selected, and hides the underline and uses a
 * half-transparent colour otherwise.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseFragment;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;
    private List<String> mTitles;


    public MainAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of throwing.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored rather than passed on to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public View getTabView(final int position, boolean isSelect) {
        // Inflated with the application context and no parent; the title list must hold an entry
        // at this position.
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_main_tab, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        View  line = view.findViewById(R.id.view_line);

        title.setText(mTitles.get(position));
        if (isSelect) {
            line.setVisibility(View.VISIBLE);
            title.setTextColor(Color.parseColor("#fff000"));
        }else {
            line.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#80FFF32F"));
        }
        return view;
    }
}
